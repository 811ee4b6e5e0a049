// Stand-in for the Matisse image picker (not served here): a small picker of the device's image
// files, written from this app's calls. from(activity).choose(...) starts a SelectionCreator
// whose forResult opens ui.MatisseActivity; the result intent holds the picked paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public static List<Item> obtainItemResult(Intent data) {
        List<Item> items = new ArrayList<>();
        for (String path : obtainPathResult(data)) {
            items.add(new Item(Uri.fromFile(new File(path))));
        }
        return items;
    }
}
