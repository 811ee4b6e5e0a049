// Stand-in for the Matisse image picker (not served here): lists the image files under external
// storage, lets the user tick up to maxSelectable of them and returns their paths with RESULT_OK.
// Back returns RESULT_CANCELED.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Unlike Matisse, which reads images through the MediaStore and returns both a Uri list and a path
 * list, this stub finds images by walking the file tree itself and puts only the path list in its
 * result. It sorts the paths once and reads the ticks back from the ListView whenever it needs the
 * current selection.
 */
public class MatisseActivity extends Activity {
    final ArrayList<String> paths = new ArrayList<>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionCreator spec = SelectionCreator.current;
        setRequestedOrientation(spec.orientation);
        collect(Environment.getExternalStorageDirectory(), spec);
        Collections.sort(paths);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (selected().size() > spec.maxSelectable) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "You can select up to " + spec.maxSelectable + " images", Toast.LENGTH_SHORT).show();
            } else if (spec.onSelectedListener != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (String path : selected()) {
                    uris.add(Uri.fromFile(new File(path)));
                }
                spec.onSelectedListener.onSelected(uris, selected());
            }
        });
        Button apply = new Button(this);
        apply.setText("Apply");
        apply.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, selected()));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apply);
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(layout);
    }

    ArrayList<String> selected() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        return selected;
    }

    void collect(File folder, SelectionCreator spec) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, spec);
            } else {
                for (MimeType type : spec.mimeTypes) {
                    if (type.accepts(file.getName())) {
                        paths.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }
}
