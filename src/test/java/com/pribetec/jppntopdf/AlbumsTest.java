/*
 * Robolectric tests of adding photos from the album screen to a PDF being built, and of the main
 * screen's plus button clearing an earlier selection. The first test makes the full round trip.
 * CreatePDFActivity starts the picker, ticks in the grid are checked in both the database and
 * CreatePDFActivity.notaddedpath, and a pause and resume of CreatePDFActivity merges them into the
 * pages. AppTest resets the shared statics before each test, because the screens pass data through
 * them.
 */
package com.pribetec.jppntopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.activity.CreatePDFActivity;
import com.pribetec.jppntopdf.activity.ImageselctionActivity;
import com.pribetec.jppntopdf.activity.MainActivity;
import com.pribetec.jppntopdf.dataclass.SQLLightDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Add more photos from the albums. */
public class AlbumsTest extends AppTest {
    /**
     * Robolectric's external storage, which findAlbums walks, so only the folders made here become
     * albums.
     */
    File storage = Environment.getExternalStorageDirectory();

    /**
     * Reads an album's shown name from the row view the spinner adapter builds.
     */
    private String album(Spinner spinner, int position) {
        return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(R.id.spinnerTextView)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a cell that is not laid out, so this helper
     * and ticked need the grid to have shown that cell.
     */
    private void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private boolean ticked(RecyclerView grid, int position) {
        return ((CheckBox) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selectcheck)).isChecked();
    }

    @Test
    public void photosTickedInAnAlbumJoinThePages() throws Exception {
        // Three photos in two folders: one album with a single image and one with two.
        File page = photo(new File(storage, "DCIM/Camera"), "page.jpg", 500);
        File one = photo(new File(storage, "Pictures/Trips"), "one.jpg", 600);
        File two = photo(new File(storage, "Pictures/Trips"), "two.png", 700);
        MainActivity.selectedimage.add(page.getPath());
        ActivityController<CreatePDFActivity> create = Robolectric.buildActivity(CreatePDFActivity.class).setup();
        create.get().findViewById(R.id.addphotos).performClick();
        // Robolectric records the started intent but does not open the picker, so the picker is
        // built from that intent here.
        Intent intent = shadowOf(create.get()).getNextStartedActivity();
        assertTrue(CreatePDFActivity.isaddphotos);

        ImageselctionActivity albums = Robolectric.buildActivity(ImageselctionActivity.class, intent).setup().get();
        Spinner spinner = albums.findViewById(R.id.albumspinner);
        assertEquals(2, spinner.getCount());
        // The sorted walk reaches DCIM before Pictures, so Camera is position 0 and Trips is
        // position 1.
        assertEquals("Camera", album(spinner, 0));
        assertEquals("Trips", album(spinner, 1));
        spinner.setSelection(1);
        // Draining the looper runs the spinner's selection callback, which fills the grid with the
        // Trips images.
        idle();
        RecyclerView grid = albums.findViewById(R.id.mediarecycle);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tick one, tick two, untick one: only two.png should remain, both in the database and in
        // the pending list.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 0);
        assertEquals(Collections.singletonList(two.getPath()), new SQLLightDatabase(app).getselectImage());
        assertEquals(Collections.singletonList(two.getPath()), CreatePDFActivity.notaddedpath);
        // Rebinding every cell checks that the check boxes are drawn from the stored selection.
        grid.getAdapter().notifyDataSetChanged();
        idle();
        assertFalse(ticked(grid, 0));
        assertTrue(ticked(grid, 1));

        albums.findViewById(R.id.done).performClick();
        assertTrue(albums.isFinishing());
        // A pause and resume runs CreatePDFActivity.onResume the way a return from the picker
        // would.
        create.pause().resume();
        assertEquals(Arrays.asList(page.getPath(), two.getPath()), MainActivity.selectedimage);
        assertTrue(CreatePDFActivity.notaddedpath.isEmpty());
        assertFalse(CreatePDFActivity.isaddphotos);
    }

    @Test
    public void plusClearsTheSavedSelection() {
        // Seeds both the database and the picker's static list with an earlier pick.
        new SQLLightDatabase(app).addselectimage("an earlier pick");
        ImageselctionActivity.selectedimage.add("an earlier pick");
        MainActivity main = launch();
        // The plus button is expected to empty both before a new pick starts.
        main.findViewById(R.id.plus).performClick();
        assertTrue(new SQLLightDatabase(app).getselectImage().isEmpty());
        assertTrue(ImageselctionActivity.selectedimage.isEmpty());
    }
}
