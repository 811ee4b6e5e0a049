/*
 * Checks which activity each overflow menu entry and the back press of MainActivity start, by
 * reading the intents the shadow activity records. Entries are picked by position, so 0 is share,
 * 1 is rate us and 2 is the privacy policy, and reordering the menu breaks these tests. Target
 * activities are then built from the recorded intent, so they get the same extras a real start
 * would pass.
 */
package com.pribetec.jppntopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pribetec.jppntopdf.activity.ActivityPrivacyPolicy;
import com.pribetec.jppntopdf.activity.ExitActivity;
import com.pribetec.jppntopdf.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The overflow menu and the exit screen. */
public class MenuTest extends AppTest {
    /**
     * The share text must contain this web page, and rate us falls back to it when nothing
     * resolves the market URI.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.pribetec.jppntopdf";

    /**
     * Launches MainActivity, opens the overflow menu with the more button and hands the entry
     * index to choose; the activity is returned so the caller can read the intents it started.
     */
    private MainActivity openMenu(int entry) {
        MainActivity activity = launch();
        activity.findViewById(R.id.more).performClick();
        choose(entry);
        return activity;
    }

    @Test
    public void shareAppSendsItsLinkThroughAChooser() {
        // Share is wrapped in a chooser, so the ACTION_SEND intent has to be read from the
        // chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(openMenu(0)).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateUsOpensTheWebPageWithoutAStoreApp() {
        // No ResolveInfo is registered here, so nothing answers the market URI and rate us must
        // start the plain web page.
        MainActivity activity = openMenu(1);
        clickInDialog(R.id.rateus);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE_PAGE), intent.getData());
    }

    @Test
    public void rateUsOpensTheStoreAppWhenOneResolves() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering this ResolveInfo makes the package manager resolve the market intent, which
        // switches rate us to the store app; the started intent must then name that package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribetec.jppntopdf")), store);
        MainActivity activity = openMenu(1);
        clickInDialog(R.id.rateus);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pribetec.jppntopdf", intent.getDataString());
        assertEquals("com.android.vending", intent.getComponent().getPackageName());
    }

    @Test
    public void privacyPolicyShowsItsText() {
        Intent intent = shadowOf(openMenu(2)).getNextStartedActivity();
        assertEquals(ActivityPrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        ActivityPrivacyPolicy policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class, intent).setup().get();
        assertTrue(screen(policy).contains(app.getString(R.string.privacy_policy)));
    }

    @Test
    public void backOpensTheExitScreenWhoseAnswersLeaveOrStay() {
        MainActivity activity = launch();
        // Back must not finish MainActivity itself; it only starts ExitActivity.
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The same intent builds two separate ExitActivity instances so each answer is checked on
        // a fresh screen; both no and yes end with ExitActivity finishing.
        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        stay.findViewById(R.id.exitno).performClick();
        assertTrue(stay.isFinishing());

        ExitActivity leave = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        leave.findViewById(R.id.exityes).performClick();
        assertTrue(leave.isFinishing());
    }
}
