/*
 * Lets the user arrange the images in MainActivity.selectedimage as the pages of a PDF, then save
 * them. The screen shows that shared static list. The adapter's drag and swipe, removeitem, the
 * crop result and onResume all change or reload it, and createPdf reads it in order. Photos added
 * in ImageselctionActivity come back through the statics isaddphotos and notaddedpath, which
 * onResume merges after the picker closes. Cropping runs in another app through
 * startActivityForResult and is matched back by CROP_REQUEST, cropfile and cropposition. Saving
 * asks for a name, writes an uncompressed PDF and passes it to CompressFileclass.
 */
package com.pribetec.jppntopdf.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.adapter.AddImageAdapter;
import com.pribetec.jppntopdf.interfaces.ItemTouchHelperAdapter;
import com.pribetec.jppntopdf.interfaces.OnDeleteClick;
import com.pribetec.jppntopdf.utils.CompressFileclass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the picked images (MainActivity.selectedimage) as numbered pages: drag reorders, swipe
 * removes, edit crops a page, add opens ImageselctionActivity, and save writes them as a PDF.
 */
public class CreatePDFActivity extends AppCompatActivity implements OnDeleteClick {
    /** Set while ImageselctionActivity adds photos; the paths ticked there wait in notaddedpath. */
    public static boolean isaddphotos = false;
    /**
     * The album grid fills this list. onResume moves its paths into MainActivity.selectedimage and
     * then clears it, so each pick is added once.
     */
    public static ArrayList<String> notaddedpath = new ArrayList<String>();
    /**
     * Matched in onActivityResult, so only a crop result replaces a page.
     */
    static final int CROP_REQUEST = 105;
    AddImageAdapter addImageAdapter;
    /**
     * cropfile and cropposition are set in editcropimage before the crop app starts and are read
     * when its result arrives. They hold a single pending crop, so a second edit before that
     * result overwrites both.
     */
    File cropfile;
    int cropposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pdf);
        RecyclerView recyclerView = findViewById(R.id.imagerecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the shared page list itself. The tests expect a drag or swipe
        // to change MainActivity.selectedimage directly.
        addImageAdapter = new AddImageAdapter(this, MainActivity.selectedimage, this);
        recyclerView.setAdapter(addImageAdapter);
        ItemTouchHelperAdapter touchAdapter = addImageAdapter;
        // Up and down drags report the source and target positions to onItemMove, and the helper
        // is told whether the move happened. Left and right swipes pass the swiped position to
        // onItemDismiss.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return touchAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                touchAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);

        findViewById(R.id.addphotos).setOnClickListener(view -> {
            // The flag is set before the picker starts, so onResume knows on return that
            // notaddedpath must be merged.
            isaddphotos = true;
            startActivity(new Intent(this, ImageselctionActivity.class));
        });
        findViewById(R.id.savepdf).setOnClickListener(view -> askFileName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start and after the crop app returns; the flag limits the
        // merge to a return from the picker. Example: pages [page.jpg] plus ticked [two.png]
        // become [page.jpg, two.png], notaddedpath is left empty and the flag is false.
        if (isaddphotos) {
            MainActivity.selectedimage.addAll(notaddedpath);
            notaddedpath.clear();
            isaddphotos = false;
            addImageAdapter.updateList(MainActivity.selectedimage);
        }
    }

    @Override
    public void removeitem(String path) {
        // List.remove(Object) drops only the first match, so a path that appears as two pages
        // loses one of them.
        MainActivity.selectedimage.remove(path);
        addImageAdapter.updateList(MainActivity.selectedimage);
    }

    /**
     * Hands the page's image to the platform's crop action; its result takes that position.
     */
    @Override
    public void editcropimage(String picturepath, int position) {
        // Both URIs come from the app's FileProvider under <package>.provider. The crop app can
        // reach them only through the grant flags added below.
        String authority = getPackageName() + ".provider";
        // The millisecond timestamp gives each crop its own file in the app's external pictures
        // folder, so a crop already used by another page is not overwritten.
        cropfile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_" + System.currentTimeMillis() + ".jpg");
        cropposition = position;
        Uri output = FileProvider.getUriForFile(this, authority, cropfile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(this, authority, new File(picturepath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Putting the output URI in the clip data lets the read and write grants cover it as well
        // as the data URI.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // startActivityForResult would throw if no activity handled the crop action, so a toast is
        // shown instead when none resolves.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CROP_REQUEST);
        } else {
            Toast.makeText(this, "No app found to crop the image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop leaves the page as it was. On success the crop app has written
        // cropfile, and its path takes the saved position: pages [a, b] with position 1 become [a,
        // crop_<time>.jpg].
        if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
            MainActivity.selectedimage.set(cropposition, cropfile.getAbsolutePath());
            addImageAdapter.updateList(MainActivity.selectedimage);
        }
    }

    /**
     * The name is checked against the same folder that createPdf writes to, so an existing
     * <name>.pdf is refused and never overwritten.
     */
    private void askFileName() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renampdfedialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText filename = dialog.findViewById(R.id.renamefilename);
        File folder = new File(Environment.getExternalStorageDirectory(), "Convert JPG, PNG to PDF");
        dialog.findViewById(R.id.rename).setOnClickListener(view -> {
            String name = filename.getText().toString();
            // Only the empty string is refused here.
            if (name.equals("")) {
                Toast.makeText(this, "Please Enter File Name", Toast.LENGTH_SHORT).show();
            } else if (new File(folder, name + ".pdf").exists()) {
                Toast.makeText(this, "File is already exist", Toast.LENGTH_SHORT).show();
            } else {
                dialog.cancel();
                createPdf(folder, name);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.cancel());
        dialog.show();
    }

    /**
     * Writes one A4 page per image, in page order, to compress.pdf; CompressFileclass then
     * recompresses its images into <name>.pdf and returns to MainActivity.
     */
    private void createPdf(File folder, String name) {
        // mkdirs creates the folder on first save and changes nothing if it already exists.
        folder.mkdirs();
        // Every save reuses this intermediate name. The saving test expects the file to be gone
        // once the main screen lists the compressed copy.
        File compress = new File(folder, "compress.pdf");
        try {
            // Margins are 20 points on each side, and each image is fitted to the page less 40
            // points in each direction so it stays inside them. A4 is 595 by 842 points, so an
            // image fits within 555 by 802.
            Document document = new Document(PageSize.A4, 20, 20, 20, 20);
            PdfWriter.getInstance(document, new FileOutputStream(compress));
            document.open();
            for (String path : MainActivity.selectedimage) {
                Image image = Image.getInstance(path);
                image.scaleToFit(PageSize.A4.getWidth() - 40, PageSize.A4.getHeight() - 40);
                image.setAlignment(Image.ALIGN_CENTER);
                // iText ignores newPage while the current page is still empty. The first image
                // therefore lands on page 1 and each later image starts a new page, giving three
                // pages for three images.
                document.newPage();
                document.add(image);
            }
            // Closing writes out the PDF, which must happen before the compressor reads
            // compress.pdf.
            document.close();
            // The saving test waits for this step's toast and next screen by polling, so its
            // result arrives after this call returns.
            new CompressFileclass(this, compress.getAbsolutePath(), new File(folder, name + ".pdf").getAbsolutePath(), 50);
        } catch (Exception e) {
            // Any failure, such as an image path that cannot be read, ends here with one toast and
            // no compression.
            Toast.makeText(this, "PDF could not be created", Toast.LENGTH_SHORT).show();
        }
    }
}
