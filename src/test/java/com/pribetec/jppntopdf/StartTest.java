package com.pribetec.jppntopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.pribetec.jppntopdf.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** Job 1: the start, the permission and the list of saved PDFs. */
public class StartTest extends AppTest {

    @Test
    public void noFolderShowsTheEmptyText() {
        MainActivity activity = launch();
        assertTrue(screen(activity).contains("No any PDF created!"));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclelayout).getVisibility());
    }

    @Test
    public void savedPdfsAreListedWithPageCountsAndCompressIsRemoved() throws Exception {
        pdf("two.pdf", 2);
        pdf("one.pdf", 1);
        File compress = pdf("compress.pdf", 1);
        ArrayList<String> texts = screen(launch());
        assertFalse(compress.exists());
        assertTrue(texts.toString(), texts.contains("two.pdf") && texts.contains("2 pages"));
        assertTrue(texts.contains("one.pdf") && texts.contains("1 pages"));
        assertFalse(texts.contains("compress.pdf"));
        assertFalse(texts.contains("No any PDF created!"));
    }
}
