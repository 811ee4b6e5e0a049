/*
 * Checks what MainActivity shows on launch: the empty text with no PDFs, the saved PDFs with their
 * page counts, and the result of refusing or granting the storage permission request. Permission
 * answers are given by replying to the request intent that the shadow activity records, so the
 * app's own result handling runs.
 */
package com.pribetec.jppntopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The start, the permission and the list of saved PDFs. */
public class StartTest extends AppTest {

    @Test
    public void noFolderShowsTheEmptyText() {
        // No pdf() call comes before the launch, so the app folder holds no PDFs; only the empty
        // text shows and the list layout stays gone.
        MainActivity activity = launch();
        assertTrue(screen(activity).contains("No any PDF created!"));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclelayout).getVisibility());
    }

    @Test
    public void savedPdfsAreListedWithPageCountsAndCompressIsRemoved() throws Exception {
        pdf("two.pdf", 2);
        pdf("one.pdf", 1);
        // compress.pdf is made like the others, but the launch must delete it and keep it out of
        // the list.
        File compress = pdf("compress.pdf", 1);
        ArrayList<String> texts = screen(launch());
        assertFalse(compress.exists());
        // The screen texts serve as the failure message; page counts read "N pages", even for one
        // page.
        assertTrue(texts.toString(), texts.contains("two.pdf") && texts.contains("2 pages"));
        assertTrue(texts.contains("one.pdf") && texts.contains("1 pages"));
        assertFalse(texts.contains("compress.pdf"));
        assertFalse(texts.contains("No any PDF created!"));
        // Reading the page counts leaves no file open.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            // Canonical paths resolve each descriptor link to its open file, so any descriptor
            // still pointing into the app folder fails the test; this needs a Linux /proc
            // filesystem.
            assertFalse(descriptor.getCanonicalPath().startsWith(folder.getCanonicalPath()));
        }
    }

    @Test
    public void refusalShowsTheSettingsMessageAndLeavesTheListUnbuilt() {
        // Denying both storage permissions makes the launch request them, and that request is what
        // answerPermissions replies to.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // After a refusal the RecyclerView gets no adapter, and a dialog sends the user to the app
        // settings.
        assertNull(((RecyclerView) activity.findViewById(R.id.savepdfrecycle)).getAdapter());
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("Grant All the Permission Inside Your App setting."));
    }

    @Test
    public void grantingTheRequestBuildsTheList() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pdf("one.pdf", 1);
        MainActivity activity = launch();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        idle();
        assertTrue(screen(activity).contains("one.pdf"));
    }

    private void answerPermissions(MainActivity activity, int answer) {
        // A permission request shows up as an ACTION_REQUEST_PERMISSIONS intent started for
        // result, and the requested names are read from it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested name, all set to the same answer, so every permission is
        // granted or every one is denied.
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // The reply goes back with the request's own intent and RESULT_OK, which delivers the
        // answers to the activity as its permission result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }
}
