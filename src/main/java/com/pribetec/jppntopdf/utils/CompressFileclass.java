/*
 * Shrinks a PDF by re-encoding its embedded images as JPEG at the given quality and writing the
 * result to a second file, with a blocking progress dialog shown meanwhile. Constructing the class
 * starts the work at once. An AsyncTask records the source size on the UI thread, rewrites the
 * image streams and saves the file in the background, and then reports the result in a toast. The
 * fields carry state between these phases: they are written in the background and read in
 * onPostExecute and onProgressUpdate. The output file is kept only when it ends up smaller than
 * the source.
 */
package com.pribetec.jppntopdf.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.pribetec.jppntopdf.activity.MainActivity;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfImageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CompressFileclass {
    ProgressDialog progressDialog;
    /**
     * Entry count of the reader's cross-reference table, set in the background before the loop and
     * used as the progress total.
     */
    int xrefSize;
    /**
     * Source length in bytes, read in onPreExecute and used as the base for the size comparison
     * and the reduction percentage.
     */
    long originalSize;
    /**
     * Set when the source is encrypted or can't be opened at all, and checked first in
     * onPostExecute.
     */
    boolean isEncrypted=false;

    String TAG= "CompressFileclass";
    /**
     * Boxed Long so it can stay unset, because a value exists only after the stamped file was
     * written and measured.
     */
    Long compressedFileLength;
    String reducedPercent;
    String compressedFileSize;
    int j;
    /**
     * Creating an instance is the whole call, because it starts the task at once. As with any
     * AsyncTask.execute, this must happen on the UI thread, and context must be able to show a
     * dialog.
     */
    public CompressFileclass(Context context, String filePath, String outputfile, int quality) {
        CompressMyFile(context,filePath, outputfile, quality);
    }

    public void CompressMyFile(Context context,String filePath, String outputfile, int quality) {
        progressDialog=new ProgressDialog(context);

        // The local class reads the method's parameters directly. onPreExecute and onPostExecute
        // run on the UI thread, and doInBackground runs on a worker thread.
        class CompressPDFfile extends AsyncTask<Void, Integer, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                originalSize=new File(filePath).length();
                // Not cancelable, so the dialog stays up until onPostExecute dismisses it, which
                // each of its result branches does.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgress(xrefSize);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                PdfReader reader = null;
                FileOutputStream outputStream = null;
                // If the PdfReader constructor throws, reader stays null and the file is flagged
                // as encrypted. The next block then fails at once into its catch, and the file is
                // reported as protected.
                try {
                    reader = new PdfReader(filePath);
                    if(reader.isEncrypted()){
                        isEncrypted=true;
                    }
                }
                catch (Exception e){
                    Log.i(TAG,"Exception ++++" +e.getMessage());
                    isEncrypted = true;
                }
                try {
                    xrefSize = reader.getXrefSize();
                    progressDialog.setMax(xrefSize);
                    Bitmap bitmap = null;
                    // Object numbers run from 0 to xrefSize minus 1, and the loop stops early if
                    // the task is cancelled. Null and non-stream objects are skipped without
                    // publishing progress.
                    for (int i = 0; i < xrefSize && !isCancelled(); i++) {
                        PdfObject pdfObject = reader.getPdfObject(i);
                        if (pdfObject == null || !pdfObject.isStream()) {
                            continue;
                        }
                        PRStream prStream = (PRStream) pdfObject;
                        PdfObject pdfObjectsubType = prStream.get(PdfName.SUBTYPE);
                        // Only streams whose Subtype is Image are re-encoded, and the names are
                        // compared by their string forms.
                        if (pdfObjectsubType != null && pdfObjectsubType.toString().equals(PdfName.IMAGE.toString())) {
                            try {
                                PdfImageObject pdfImageObject = new PdfImageObject(prStream);
                                byte[] imgbyte = pdfImageObject.getImageAsBytes();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                if (bitmap != null) {
                                    options.inBitmap = bitmap;
                                }
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                options.inTempStorage = new byte[16 * 1024];
                                // BitmapFactory returns null for data it can't decode, and such a
                                // stream is left as it was.
                                bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length, options);
                                if (bitmap != null) {
                                    int w = bitmap.getWidth();
                                    int h = bitmap.getHeight();
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // quality goes straight to the JPEG encoder, which accepts 0
                                    // to 100.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                    // The dictionary is cleared only once the new JPEG is made, so an
                                    // image that can't be decoded keeps its own.
                                    prStream.clear();
                                    prStream.setData(baos.toByteArray(), false, PRStream.BEST_COMPRESSION);
                                    prStream.put(PdfName.FILTER, PdfName.DCTDECODE);
                                    baos.close();
                                    // Closing a ByteArrayOutputStream has no effect, so the same
                                    // JPEG bytes are stored again without further compression. A
                                    // new dictionary then marks them as DCTDecode, 8-bit
                                    // DeviceRGB, with the decoded bitmap's size.
                                    prStream.clear();
                                    prStream.setData(baos.toByteArray(), false, PRStream.NO_COMPRESSION);
                                    prStream.put(PdfName.TYPE, PdfName.XOBJECT);
                                    prStream.put(PdfName.SUBTYPE, PdfName.IMAGE);
                                    prStream.put(PdfName.FILTER, PdfName.DCTDECODE);
                                    prStream.put(PdfName.WIDTH, new PdfNumber(w));
                                    prStream.put(PdfName.HEIGHT, new PdfNumber(h));
                                    prStream.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                                    prStream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            } catch (OutOfMemoryError oome) {
                                oome.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i(TAG,"%%%%%%%%" +i);
                        // Reports i + 1, the count of object numbers passed so far, to compare
                        // against xrefSize.
                        publishProgress(i + 1);
                    }
                    // Unreferenced objects are dropped before the stamper writes, and closing the
                    // stamper writes the fully compressed file.
                    reader.removeUnusedObjects();
                    outputStream = new FileOutputStream(outputfile);
                    PdfStamper pdfStamper = new PdfStamper(reader, outputStream);
                    pdfStamper.setFullCompression();
                    pdfStamper.close();
                    reader.close();



                    compressedFileLength = new File(outputfile).length();
                    compressedFileSize = Formatter.formatShortFileSize(context, compressedFileLength);
                    // Uses long arithmetic. For example, 400 output bytes from a 1000-byte source
                    // gives 100 - 40 = 60, stored as "60%".
                    int percentage = 100 - (int) ((compressedFileLength * 100L) / originalSize);
                    reducedPercent = percentage + "%";
                } catch (Exception e) {
                    e.printStackTrace();
                    // compressedFileLength stays null, which onPostExecute reports as a failure.
                    if (reader != null) {
                        reader.close();
                    }
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Checked first, so a source that couldn't be opened gets this message even though
                // compressedFileLength is null. This branch doesn't relaunch MainActivity.
                if (isEncrypted)
                {
                    Toast.makeText(context, "protected file can't compress", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    new File(outputfile).delete();
                }
                else if (compressedFileLength == null)
                {
                    // Writing failed: the unfinished output is removed, and MainActivity is
                    // relaunched as after the other results.
                    Toast.makeText(context, "PDF could not be created", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    context.startActivity(new Intent(context, MainActivity.class));
                    new File(outputfile).delete();
                }
                else{

                    progressDialog.dismiss();

                    // An output no smaller than the source is deleted, leaving only the original.
                    if (compressedFileLength >= originalSize ) {
                        Toast.makeText(context, "File already compressed! Can't compress more.", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, MainActivity.class));
                        new File(outputfile).delete();

                    } else {
                        Toast.makeText(context, "PDF Successfully Created", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, MainActivity.class));


                    }
                }



            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                updateProgressPercent(values[0], xrefSize);
            }
        }

        new CompressPDFfile().execute();
    }
    /**
     * The cast binds before the division, so this is integer division: 3 of 7 gives 300 / 7 = 42.
     * It is called only for progress published inside the loop, where total is at least 1.
     */
    private void updateProgressPercent(int current, int total) {

        int percent = (int) (current * 100.0F) / total;
        progressDialog.setMessage("Compressing PDF " + percent + "%");
    }
}
