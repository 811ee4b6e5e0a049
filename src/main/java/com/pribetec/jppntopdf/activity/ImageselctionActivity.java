/*
 * Builds the album list once in onCreate by walking external storage, then lets the spinner choose
 * which album the grid shows. albums and albumimages are filled in step, so one spinner position
 * indexes both. The grid adapter handles ticking. AlbumsTest shows the ticks reaching
 * SQLLightDatabase and CreatePDFActivity.notaddedpath, which CreatePDFActivity reads after done
 * closes this screen.
 */
package com.pribetec.jppntopdf.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.adapter.AlbumMediaAdapter;
import com.pribetec.jppntopdf.adapter.AlbumSpinnerAdapter;
import com.pribetec.jppntopdf.dataclass.AlbumsData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Albums of the device's images: each folder under external storage that holds jpg, jpeg or png
 * files. Choosing one shows its images in a grid where they are ticked; done closes the screen.
 */
public class ImageselctionActivity extends AppCompatActivity {
    public static ArrayList<String> selectedimage = new ArrayList<String>();
    /**
     * Kept parallel with albumimages: entry i of one describes entry i of the other.
     */
    ArrayList<AlbumsData> albums = new ArrayList<>();
    ArrayList<ArrayList<String>> albumimages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselction);
        // The walk finishes before the spinner adapter is made, so the adapter gets the full list.
        findAlbums(Environment.getExternalStorageDirectory());

        RecyclerView recyclerView = findViewById(R.id.mediarecycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid starts empty and is filled by the spinner's first selection.
        AlbumMediaAdapter albumMediaAdapter = new AlbumMediaAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(albumMediaAdapter);

        Spinner spinner = findViewById(R.id.albumspinner);
        spinner.setAdapter(new AlbumSpinnerAdapter(this, android.R.layout.simple_spinner_item, albums));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from a spinner over albums, so it is a valid index into the
                // parallel albumimages.
                albumMediaAdapter.updateList(albumimages.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.done).setOnClickListener(view -> finish());
    }

    /**
     * Depth-first, so sub-folders are added before the folder that holds them. Example: sorting
     * puts DCIM before Pictures, so DCIM/Camera is added before Pictures/Trips.
     */
    private void findAlbums(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a path it cannot list, and such a folder adds nothing.
        if (files == null) {
            return;
        }
        // Sorting fixes the order of the albums and of the images within each album.
        Arrays.sort(files);
        ArrayList<String> images = new ArrayList<>();
        for (File file : files) {
            // The name is lower-cased, so IMG.JPG and photo.PNG match as well.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findAlbums(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
        // A folder with no images is not an album; its first image after sorting becomes the
        // cover.
        if (!images.isEmpty()) {
            albums.add(new AlbumsData(folder.getName(), images.get(0)));
            albumimages.add(images);
        }
    }
}
