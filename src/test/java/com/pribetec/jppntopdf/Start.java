package com.pribetec.jppntopdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pribetec.jppntopdf.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start command (README), not a test: copies the PDFs of -Dpdfs=DIR into the app's folder,
 * starts the app as Android does, prints the texts its screen shows and writes target/screen.png.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        File[] pdfs = new File(System.getProperty("pdfs", "none")).listFiles((dir, name) -> name.endsWith(".pdf"));
        folder.mkdirs();
        for (File pdf : pdfs == null ? new File[0] : pdfs) {
            Files.copy(pdf.toPath(), new File(folder, pdf.getName()).toPath());
        }
        MainActivity activity = launch();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        for (String text : screen(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
