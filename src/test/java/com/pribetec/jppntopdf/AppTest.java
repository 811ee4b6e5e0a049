/*
 * Base of the app's Robolectric tests. Before each test it clears the statics the screens share
 * and FileProvider's cached roots, and grants the storage and camera permissions, so no test sees
 * another's state. Helpers start MainActivity as the launcher does and drain the main looper.
 * Others make test PDFs and JPEGs, read the texts on a screen, choose from a showing popup list
 * and drive the file-name dialog.
 */
package com.pribetec.jppntopdf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.pribetec.jppntopdf.activity.CreatePDFActivity;
import com.pribetec.jppntopdf.activity.ImageselctionActivity;
import com.pribetec.jppntopdf.activity.MainActivity;
import com.pribetec.jppntopdf.adapter.SavedPdfAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** Shared set-up of the app's tests: the app's statics reset, storage granted, files made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected File folder;

    @Before
    public void resetApp() throws Exception {
        // FileProvider keeps its roots from the first test; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field reached by reflection; a rename in the library would
        // make this lookup throw.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // The same folder CreatePDFActivity saves to, so files made by pdf() clash with names
        // typed into its dialog.
        folder = new File(Environment.getExternalStorageDirectory(), "Convert JPG, PNG to PDF");
        // Static lists and flags outlive an activity and a test, so each one is reset here.
        MainActivity.selectedimage.clear();
        ImageselctionActivity.selectedimage.clear();
        CreatePDFActivity.isaddphotos = false;
        CreatePDFActivity.notaddedpath.clear();
        SavedPdfAdapter.selectionMode = false;
        SavedPdfAdapter.show = false;
        // Granted before any screen starts, so permission checks pass without showing a request.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** Starts the app as the launcher does. */
    protected MainActivity launch() {
        // The launch intent resolves to the app's launcher activity, as a start from the home
        // screen would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Each idle runs the work already posted to the main thread. Five passes also catch work that
     * this work posts in turn.
     */
    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A PDF in the app's folder with the given number of pages. */
    protected File pdf(String name, int pages) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // The default Document page size is used here, since these files only need to exist with a
        // set page count.
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("page " + (i + 1)));
        }
        document.close();
        return file;
    }

    /** A photo-like JPEG, width x 480: a colour gradient with a few shapes, coloured by its width. */
    protected File photo(File dir, String name, int width) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The height is fixed at 480 and the width varies, so images can be told apart by width,
        // as the saving test does with 500, 600 and 700.
        Bitmap bitmap = Bitmap.createBitmap(width, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The gradient's starting hue is width mod 360, so different widths give different
        // pictures; a width of 500 starts at hue 140.
        paint.setShader(new LinearGradient(0, 0, width, 480, Color.HSVToColor(new float[]{width % 360, 1, 1}), Color.BLUE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, 480, paint);
        paint.setShader(null);
        for (int i = 0; i < 40; i++) {
            paint.setColor(Color.HSVToColor(new float[]{(width + i * 37) % 360, 0.6f, 0.9f}));
            // Centres wrap with the modulus so they stay inside the bitmap, and radii run from 10
            // to 39 across the 40 circles.
            canvas.drawCircle((i * 97) % width, (i * 61) % 480, 10 + i % 30, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The texts that a view tree shows. */
    protected static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden or not attached, so only
        // visible text is collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static ArrayList<String> screen(Activity activity) {
        // Starting at the decor view covers the activity window's whole tree, including its title
        // bar.
        return texts(activity.getWindow().getDecorView());
    }

    /** Chooses an entry of the list popup that is showing. */
    protected void choose(int position) {
        // The latest popup window is the list that a spinner or menu opened; its ListView is found
        // by type.
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        // Passing the row view to performItemClick runs the list's click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /**
     * Searches depth-first and returns the first match, or null when the tree holds none.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types a file name into the name dialog that is showing and presses its OK. */
    protected static void enterName(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renamefilename)).setText(name);
        // Setting the text and then clicking OK runs askFileName's checks on that name.
        clickInDialog(R.id.rename);
    }

    /** Clicks a view of the dialog that is showing. */
    protected static void clickInDialog(int id) {
        // Always uses the most recent dialog, so a later dialog hides an earlier one from these
        // helpers.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
