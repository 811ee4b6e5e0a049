/*
 * Robolectric tests of building a PDF. They cover picking images from the main screen; reordering,
 * swiping and deleting pages; cropping through a registered crop handler; and refusing bad file
 * names. They also cover the compression step, alone and as part of saving. Pages are checked by
 * reading MainActivity.selectedimage, which CreatePDFActivity shows and edits. Compression
 * finishes after its call returns, so those tests poll with 50 ms sleeps and looper drains, up to
 * 400 times or about 20 seconds, until a toast or the next screen appears.
 */
package com.pribetec.jppntopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.ImgJBIG2;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.pribetec.jppntopdf.activity.CreatePDFActivity;
import com.pribetec.jppntopdf.activity.MainActivity;
import com.pribetec.jppntopdf.utils.CompressFileclass;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Pick images, arrange the pages, save the PDF. */
public class CreatePdfTest extends AppTest {
    File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");

    /**
     * Pages go into the shared list before the activity starts, because onCreate hands that list
     * to the adapter.
     */
    private CreatePDFActivity create(File... pages) {
        for (File page : pages) {
            MainActivity.selectedimage.add(page.getPath());
        }
        CreatePDFActivity activity = Robolectric.buildActivity(CreatePDFActivity.class).setup().get();
        idle();
        return activity;
    }

    private RecyclerView.ViewHolder page(CreatePDFActivity activity, int position) {
        // Gives null for a row that is not laid out; the tall screen qualifier on the drag test
        // keeps all three rows on screen.
        return ((RecyclerView) activity.findViewById(R.id.imagerecycle)).findViewHolderForAdapterPosition(position);
    }

    private String[] pages() {
        // A snapshot of the current pages in order, ready for assertArrayEquals.
        return MainActivity.selectedimage.toArray(new String[0]);
    }

    @Test
    public void pickedImagesStartCreatePdfWithThemAsPages() throws Exception {
        File a = photo(pictures, "a.jpg", 500), b = photo(pictures, "b.png", 600);
        // An earlier pick that the plus button should clear, leaving only the two new images as
        // pages.
        MainActivity.selectedimage.add("an earlier pick");
        MainActivity main = launch();
        main.findViewById(R.id.plus).performClick();
        idle();
        // The pick must be started for a result; pick.intent is reused below to deliver that
        // result to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks rows 0 and 1 and then the picker's first Button to confirm. The expected pages
        // are a then b.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        find(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Delivering the picker's result should start CreatePDFActivity, with the two picked paths
        // as the only pages.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(CreatePDFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new String[]{a.getPath(), b.getPath()}, pages());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void dragReordersAndSwipeRemovesPages() throws Exception {
        File a = photo(pictures, "a.jpg", 500), b = photo(pictures, "b.jpg", 600), c = photo(pictures, "c.jpg", 700);
        CreatePDFActivity activity = create(a, b, c);
        RecyclerView recycler = activity.findViewById(R.id.imagerecycle);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // The ItemTouchHelper is the RecyclerView's first item decoration. Its callback is read
        // from a private field so drags and swipes can be called directly.
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(recycler.getItemDecorationAt(0));
        RecyclerView.ViewHolder dragged = page(activity, 0);
        // Moving row 0 onto row 1 swaps the first two pages: [a, b, c] becomes [b, a, c].
        callback.onMove(recycler, dragged, page(activity, 1));
        idle();
        assertArrayEquals(new String[]{b.getPath(), a.getPath(), c.getPath()}, pages());
        // The drag goes on past a second page, and the numbers follow.
        callback.onMove(recycler, dragged, page(activity, 2));
        idle();
        // The dragged holder now sits at position 1, so moving it onto row 2 gives [b, c, a], and
        // that row's label reads Page 3.
        assertArrayEquals(new String[]{b.getPath(), c.getPath(), a.getPath()}, pages());
        assertEquals("Page 3", ((TextView) page(activity, 2).itemView.findViewById(R.id.pageindex)).getText().toString());
        // A left swipe on row 0 removes b, leaving [c, a] in two rows.
        callback.onSwiped(page(activity, 0), ItemTouchHelper.LEFT);
        idle();
        assertArrayEquals(new String[]{c.getPath(), a.getPath()}, pages());
        assertEquals(2, recycler.getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesAPageButNotTheLastOne() throws Exception {
        File a = photo(pictures, "a.jpg", 500), b = photo(pictures, "b.jpg", 600);
        CreatePDFActivity activity = create(a, b);
        page(activity, 0).itemView.findViewById(R.id.imagedelete).performClick();
        idle();
        assertArrayEquals(new String[]{b.getPath()}, pages());
        // Deleting from two pages left one; deleting that last page must be refused with a toast
        // and leave the list unchanged.
        page(activity, 0).itemView.findViewById(R.id.imagedelete).performClick();
        assertEquals("minimum 1 photo required", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{b.getPath()}, pages());
    }

    @Test
    public void cropResultReplacesItsPage() throws Exception {
        File a = photo(pictures, "a.jpg", 500), b = photo(pictures, "b.jpg", 600);
        CreatePDFActivity activity = create(a, b);
        page(activity, 1).itemView.findViewById(R.id.editimage).performClick();
        // No handler is registered yet, so resolveActivity finds nothing, the toast shows and no
        // crop starts.
        assertEquals("No app found to crop the image", ShadowToast.getTextOfLatestToast());

        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "crop.app";
        cropper.activityInfo.name = "Crop";
        Uri source = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", b);
        // Registering a handler for this exact action, data URI and type lets resolveActivity
        // succeed on the next tap.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*"), cropper);
        page(activity, 1).itemView.findViewById(R.id.editimage).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(source, crop.intent.getData());
        byte[] cropped = Files.readAllBytes(photo(pictures, "cropped.jpg", 300).toPath());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the cropped bytes where a crop app would: the file named by the output URI's last
        // segment in the app's external pictures folder.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), cropped);
        // RESULT_OK for the crop request replaces page 1 only, so page 0 is still a and page 1
        // holds the cropped bytes.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(a.getPath(), pages()[0]);
        assertArrayEquals(cropped, Files.readAllBytes(new File(pages()[1]).toPath()));
    }

    @Test
    public void saveRefusesAnEmptyOrExistingName() throws Exception {
        // taken.pdf already exists in the save folder, so the name taken must be refused.
        pdf("taken.pdf", 1);
        CreatePDFActivity activity = create(photo(pictures, "a.jpg", 500));
        activity.findViewById(R.id.savepdf).performClick();
        enterName("");
        assertEquals("Please Enter File Name", ShadowToast.getTextOfLatestToast());
        enterName("taken");
        assertEquals("File is already exist", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches createPdf, so no intermediate file is written.
        assertFalse(new File(folder, "compress.pdf").exists());
    }

    /** Compresses source into output from a screen and returns the toast that tells the result. */
    private String compress(Activity activity, File source, File output) throws Exception {
        new CompressFileclass(activity, source.getPath(), output.getPath(), 50);
        // Stops at the first toast or after 400 rounds of 50 ms.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void compressionKeepsAnImageItCannotDecode() throws Exception {
        // A 512-byte JBIG2 payload made of one repeated byte. The output is expected to keep it
        // byte for byte beside the recompressed photo.
        byte[] scan = new byte[512];
        Arrays.fill(scan, (byte) 0x5a);
        File photo = photo(pictures, "a.jpg", 500), source = new File(pictures, "scan.pdf"), output = new File(pictures, "out.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(source));
        document.open();
        document.add(Image.getInstance(photo.getPath()));
        document.add(new ImgJBIG2(64, 64, scan, null));
        document.close();
        assertEquals("PDF Successfully Created", compress(create(), source, output));
        PdfReader reader = new PdfReader(output.getPath());
        int kept = 0;
        // Scans every object of the output for JBIG2-filtered streams. Exactly one must remain,
        // with the raw bytes unchanged.
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object instanceof PRStream && PdfName.JBIG2DECODE.equals(((PRStream) object).get(PdfName.FILTER))) {
                assertArrayEquals(scan, PdfReader.getStreamBytesRaw((PRStream) object));
                kept++;
            }
        }
        assertEquals(1, kept);
    }

    @Test
    public void aFailedWriteIsToldAsAFailure() throws Exception {
        // No folder named missing exists, so writing the output fails and the failure toast is
        // expected.
        File source = pdf("compress.pdf", 1), output = new File(folder, "missing/out.pdf");
        assertEquals("PDF could not be created", compress(create(), source, output));
    }

    @Test
    public void savingWritesOnePagePerImageInOrderAndListsTheCompressedPdf() throws Exception {
        CreatePDFActivity activity = create(photo(pictures, "a.jpg", 500), photo(pictures, "b.jpg", 600), photo(pictures, "c.jpg", 700));
        // Swapping first and last gives the page order c, b, a, so the stored images must be 700,
        // 600 and 500 pixels wide.
        Collections.swap(MainActivity.selectedimage, 0, 2);
        activity.findViewById(R.id.savepdf).performClick();
        enterName("album");
        Intent next = null;
        // Waits until compression has started the next screen.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("PDF Successfully Created", ShadowToast.getTextOfLatestToast());
        File album = new File(folder, "album.pdf"), compress = new File(folder, "compress.pdf");
        // compress.pdf must still exist at this point, because File.length gives 0 for a missing
        // file and the check would then fail.
        assertTrue(album.length() < compress.length());
        PdfReader reader = new PdfReader(album.getPath());
        assertEquals(3, reader.getNumberOfPages());
        int[] widths = {700, 600, 500};
        for (int i = 1; i <= 3; i++) {
            // Each page's first XObject is its image. DCTDECODE shows it is stored as JPEG, and
            // its width tells which photo it is.
            PdfDictionary xobjects = reader.getPageN(i).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            PdfDictionary image = xobjects.getAsStream(xobjects.getKeys().iterator().next());
            assertEquals(PdfName.DCTDECODE, image.getAsName(PdfName.FILTER));
            assertEquals(widths[i - 1], image.getAsNumber(PdfName.WIDTH).intValue());
        }

        // MainActivity is built from the intent that compression started, as the app would show
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(screen(main).contains("album.pdf"));
        // Opening the main screen is expected to list album.pdf and to remove the intermediate
        // compress.pdf.
        assertFalse(compress.exists());
    }
}
