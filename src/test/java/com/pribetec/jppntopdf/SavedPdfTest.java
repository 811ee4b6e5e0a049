/*
 * Exercises the actions on MainActivity's saved PDF list: tapping a row, the row menu (preview 0,
 * share 1, rename 2, delete 3) and multi-selection with the top-bar delete button. PDFs are made
 * in the app folder before launch, and rows are then found by the name they show. File results are
 * checked on disk, and started intents are compared with the content URI the provider is expected
 * to give.
 */
package com.pribetec.jppntopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.activity.MainActivity;
import com.pribetec.jppntopdf.activity.PreviewActivity;
import com.pribetec.jppntopdf.dataclass.PdfFileData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The saved PDFs' actions. */
public class SavedPdfTest extends AppTest {

    /**
     * Rows are matched by this shown text, not by their position.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.pdfname)).getText().toString();
    }

    /**
     * Searches only the children the RecyclerView has laid out, so a name scrolled off screen
     * fails with the same AssertionError as one that was never listed.
     */
    private View row(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.savepdfrecycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name(row).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Opens the row's own more menu, not the overflow menu, and picks the entry at the given
     * index.
     */
    private void menu(MainActivity activity, String name, int entry) {
        row(activity, name).findViewById(R.id.morepdf).performClick();
        choose(entry);
    }

    /**
     * The folder name is percent-encoded (%20 for a space, %2C for a comma), but the file name is
     * appended as is, so this only fits names that need no encoding, such as one.pdf.
     */
    private Uri providerUri(File file) {
        return Uri.parse("content://com.pribetec.jppntopdf.provider/external/Convert%20JPG%2C%20PNG%20to%20PDF/" + file.getName());
    }

    @Test
    public void tappingARowOpensThePdfThroughTheProvider() throws Exception {
        File file = pdf("one.pdf", 1);
        MainActivity activity = launch();
        // A plain tap with no selection active opens the file in a viewer picked through a
        // chooser.
        row(activity, "one.pdf").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(providerUri(file), view.getData());
        assertEquals("application/pdf", view.getType());
        // The read grant flag lets the chosen viewer open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void previewShowsTheFileAndItsDeleteRemovesIt() throws Exception {
        File file = pdf("one.pdf", 1);
        MainActivity activity = launch();
        // The preview is built from the intent the list started, so it receives the extras the
        // list passed.
        menu(activity, "one.pdf", 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("one.pdf", ((TextView) preview.findViewById(R.id.filename)).getText().toString());
        preview.findViewById(R.id.share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(providerUri(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete in the preview removes the file with no confirm step and finishes the screen.
        preview.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewBackWithoutAnAdCloses() throws Exception {
        // The intent is built by hand with the modelvalue extra, so no MainActivity is needed; the
        // PdfFileData gets the name, a size text, an empty string and the file's path.
        Intent intent = new Intent(app, PreviewActivity.class)
                .putExtra("modelvalue", new PdfFileData("one.pdf", "1 KB", "", pdf("one.pdf", 1).getPath()));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // With no ad shown first, back is expected to finish the preview at once.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareSendsThePdfThroughTheProvider() throws Exception {
        File file = pdf("one.pdf", 1);
        MainActivity activity = launch();
        menu(activity, "one.pdf", 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(providerUri(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameGivesTheFileItsNewName() throws Exception {
        File file = pdf("one.pdf", 1);
        MainActivity activity = launch();
        menu(activity, "one.pdf", 2);
        // The new name is entered without an extension; rename adds .pdf, so report becomes
        // report.pdf on disk and in the list.
        enterName("report");
        assertFalse(file.exists());
        assertTrue(new File(folder, "report.pdf").exists());
        assertTrue(screen(activity).contains("report.pdf"));
    }

    @Test
    public void renameRefusesAnEmptyOrExistingName() throws Exception {
        File file = pdf("one.pdf", 1);
        pdf("two.pdf", 1);
        MainActivity activity = launch();
        menu(activity, "one.pdf", 2);
        // An empty name and then the other file's name are both refused; each refusal is read from
        // the latest toast, and the original file must still exist afterwards.
        enterName("");
        assertEquals("Please Enter File Name", ShadowToast.getTextOfLatestToast());
        enterName("two");
        assertEquals("File is already exist", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
    }

    @Test
    public void deleteRemovesTheFileAfterTheConfirm() throws Exception {
        File file = pdf("one.pdf", 1);
        MainActivity activity = launch();
        menu(activity, "one.pdf", 3);
        // The row menu's delete asks first; the file goes only after the delete button inside the
        // dialog is clicked, and the emptied list shows the empty text.
        clickInDialog(R.id.delete);
        assertFalse(file.exists());
        assertTrue(screen(activity).contains("No any PDF created!"));
    }

    @Test
    public void severalSelectedAreDeletedWithTheTopBarButton() throws Exception {
        File one = pdf("one.pdf", 1), two = pdf("two.pdf", 1), three = pdf("three.pdf", 1);
        MainActivity activity = launch();
        View delete = activity.findViewById(R.id.delete);
        // A long press starts selection with this row picked and shows the top-bar delete; while
        // selecting, a plain tap picks another row instead of opening it.
        row(activity, "one.pdf").performLongClick();
        idle();
        assertEquals(View.VISIBLE, delete.getVisibility());
        row(activity, "two.pdf").performClick();
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the two picked files go, and selection then ends, hiding the top-bar delete again.
        idle();
        assertFalse(one.exists() || two.exists());
        assertTrue(three.exists());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void selectedRowsKeepTheirColourWhenTheListScrolls() throws Exception {
        // Twelve files, so that scrolling to the last position and back can make the RecyclerView
        // rebind recycled row views to other files.
        for (int i = 0; i < 12; i++) {
            pdf("file" + i + ".pdf", 1);
        }
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.savepdfrecycle);
        String first = name(list.getChildAt(0));
        String second = name(list.getChildAt(1));
        list.getChildAt(0).performLongClick();
        idle();
        list.getChildAt(1).performClick();
        // After each scroll, every laid-out row must show the select colour exactly when it is one
        // of the two picked files, whichever row view now holds it.
        for (int position : new int[]{11, 0}) {
            list.scrollToPosition(position);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                String name = name(list.getChildAt(i));
                int colour = name.equals(first) || name.equals(second) ? R.color.select : R.color.unselect;
                assertEquals(name, app.getColor(colour), ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
            }
        }
    }

    @Test
    public void deselectingTheLastRowEndsSelection() throws Exception {
        pdf("one.pdf", 1);
        MainActivity activity = launch();
        row(activity, "one.pdf").performLongClick();
        idle();
        // A second long press on the picked row doesn't pick it twice.
        row(activity, "one.pdf").performLongClick();
        idle();
        // A plain tap on the only picked row unpicks it; with nothing picked, selection ends, the
        // top-bar delete hides and the row's more button shows again.
        row(activity, "one.pdf").performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, row(activity, "one.pdf").findViewById(R.id.morepdf).getVisibility());
    }
}
