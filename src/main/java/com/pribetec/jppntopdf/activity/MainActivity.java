/*
 * Shows the PDFs in the app's output folder and starts new image-to-PDF conversions. Once storage
 * permission is granted it sets the folder path, removes any leftover compress.pdf, reads the
 * folder into the shared static list modelist, and gives that list to SavedPdfAdapter. The
 * single-delete, rename and multi-delete actions, and onResume, all refill the list through
 * getListFiles or getRenameListFiles and then pass it back with updateList. The plus button clears
 * earlier selections, asks for camera and storage permission, and opens the Matisse picker; its
 * result is stored in static lists before CreatePDFActivity starts. A banner ad, an overflow menu
 * and an exit screen on back complete the screen.
 */
package com.pribetec.jppntopdf.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.adapter.SavedPdfAdapter;
import com.pribetec.jppntopdf.dataclass.PdfFileData;
import com.pribetec.jppntopdf.dataclass.SQLLightDatabase;
import com.pribetec.jppntopdf.interfaces.OnClickSavedPdf;
import com.pribetec.jppntopdf.permission.PermissionFragment;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so the multi-delete handler can hide it after deleting; the shown code never makes it
     * visible, so something outside this class must do that.
     */
    public static FrameLayout delete;
    static File mainpath;
    /**
     * Single list instance shared with savedPdfFileAdapter. Each refresh clears and refills it in
     * place, then passes it to updateList.
     */
    static ArrayList<PdfFileData> modelist = new ArrayList<>();
    /**
     * Picker file paths, filled in onActivityResult just before CreatePDFActivity starts; public
     * static so other classes can read them.
     */
    public static ArrayList<String> selectedimage = new ArrayList<String>();
    /**
     * Picker Item objects from the same selection as selectedimage, cleared and refilled together
     * with it.
     */
    public static ArrayList<Item> previousSelected = new ArrayList<Item>();
    /**
     * Stays null until storage permission succeeds, so updateView and onResume depend on that
     * callback having run first.
     */
    public static SavedPdfAdapter savedPdfFileAdapter;
    private AdView adView;
    /**
     * Shown instead of recyclelayout when the folder is missing or empty; the list methods switch
     * both views together.
     */
    static RelativeLayout emptylayout;
    public static RelativeLayout recyclelayout;
    private FrameLayout adContainerView;
    PDFView pdfView;
    RecyclerView recyclerView;
    SQLLightDatabase sqlLightDatabase;

    /**
     * Must run after adView has its ad unit id and has been added to adContainerView, which
     * onCreate does just before calling it.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner size is requested
     * in dp for the current orientation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates; a 1080 px wide screen at density 2.75 gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the views, loads the banner, and asks for storage permission. The file list and
     * adapter are set up only inside the permission success callback, so this method can return
     * before they exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainerView.addView(adView);
        loadBanner();
        TextView txtfortitle = findViewById(R.id.emptytext);
        FrameLayout more = findViewById(R.id.more);
        CardView plus = findViewById(R.id.plus);
        delete = findViewById(R.id.delete);
        pdfView = findViewById(R.id.pdfview);
        recyclerView = findViewById(R.id.savepdfrecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclelayout = findViewById(R.id.recyclelayout);
        emptylayout = findViewById(R.id.emptylayout);
        PermissionFragment permissionFragment1=new PermissionFragment();
        // Only the success callback sets mainpath and creates the adapter; on failure the screen
        // keeps its layout defaults and nothing else happens apart from the log line.
        permissionFragment1.CheckForPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},"Please grant read and write external storage permission.","Grant All the Permission Inside Your App setting.", new PermissionFragment.OnPermissionresult() {
            @Override
            public void onSuccess() throws IOException {
          // The trailing slash has no effect on the File; this path points to the same folder that
          // pdfFileNamed and isexist build.
          mainpath = new File(Environment.getExternalStorageDirectory() + "/Convert JPG, PNG to PDF/");
               // A compress.pdf left in the folder is removed before listing, so it never shows up
               // among the saved PDFs.
               File file = new File(mainpath+"/compress.pdf"); if (file.exists()) file.delete();
                // Fills modelist before the adapter is created, so the adapter starts with the
                // current folder contents.
                getListFiles();
                savedPdfFileAdapter = new SavedPdfAdapter(MainActivity.this,modelist);
                savedPdfFileAdapter.onItemClickListener(new OnClickSavedPdf() {
                    @Override
                    public void removeitem(PdfFileData pdfFile) {
                        final Dialog dialog=new Dialog(MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.deleteconfirmdialog);
                        TextView deleteButton = dialog.findViewById(R.id.delete);
                        TextView cancel = dialog.findViewById(R.id.cancle);
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The result of delete is not checked; updateView re-reads the
                                // folder, so the list shows whatever is actually on disk.
                                File file=new File(pdfFile.getPath());
                                file.delete();
                                updateView();
                                dialog.cancel();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                        dialog.show();

                    }

                    @Override
                    public void renameitem(PdfFileData data) {

                        // renameFile only builds and shows the dialog; the actual rename happens
                        // later in its button handler.
                        try {
                            renameFile(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                recyclerView.setAdapter(savedPdfFileAdapter);            }

            @Override
            public void onFail() {
                Log.e("MainActivityXXX", "inside of Fail button2");
            }
        }).show(getFragmentManager(), "dialogfragment");
        // Created after the permission dialog is shown, but before any click can reach the plus
        // handler that uses it.
        sqlLightDatabase  = new SQLLightDatabase(MainActivity.this);
        // Html.fromHtml applies the font tag, so only the word PDF is shown in red.
        txtfortitle.setText(Html.fromHtml("No any " + "<font color='#f72d2d'>PDF</font> created!"));
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection list held by ImageselctionActivity and the database rows
                // before a new pick starts, so no earlier choice carries over.
                ImageselctionActivity.selectedimage.clear();
                sqlLightDatabase.removeAll();
                PermissionFragment permissionFragment=new PermissionFragment();
                permissionFragment.CheckForPermission(new String[]{ Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},"Please grant read and write external storage permission.","Grant All the Permission Inside Your App setting.", new PermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() throws IOException {
                        // The picker's results are added to these static lists in onActivityResult,
                        // so they are cleared first to avoid mixing in an earlier selection.
                        previousSelected.clear();
                        selectedimage.clear();
                        // Opens the picker for images only, with camera capture off and at most
                        // 200 selections in portrait. Request code 104 must match the check in
                        // onActivityResult.
                        Matisse.from(MainActivity.this)
                                .choose(MimeType.ofImage(), false)
                                .countable(false)
                                .capture(false)
                                .captureStrategy(new CaptureStrategy(false, "com.zhihu.matisse.sample.fileprovider", "test"))
                                .maxSelectable(200)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .thumbnailScale(0.85f)
                                .setOnSelectedListener((uriList, pathList) -> {
                                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                                })
                                .showSingleMediaType(true)
                                .originalEnable(true)
                                .maxOriginalSize(10)
                                .autoHideToolbarOnSingleTap(true)
                                .setOnCheckedListener(isChecked -> {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                })
                                .forResult(104);
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogfragment");
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Are you sure to delete?");
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Runs only after the user confirms. Every file collected in the adapter's
                        // itemsForDelete is removed if it still exists.
                        delete.setVisibility(View.GONE);
                        StringBuilder stringBuilderfor_delete = new StringBuilder();
                        for (int i = 0; i < savedPdfFileAdapter.itemsForDelete.size(); i++) {
                            final PdfFileData pdfFile = savedPdfFileAdapter.itemsForDelete.get(i);
                            stringBuilderfor_delete.append(pdfFile.getPath());
                            File file = new File(pdfFile.getPath());
                            if(file.exists()) file.delete();
                        }
                        // Clearing the list and resetting the adapter's static show and
                        // selectionMode flags takes the list out of selection mode before it is
                        // redrawn.
                        savedPdfFileAdapter.itemsForDelete.clear();
                        SavedPdfAdapter.show = false;
                        SavedPdfAdapter.selectionMode = false;
                        updateView();
                        if (savedPdfFileAdapter.itemsForDelete.size() >= 0) {
                            updateView();
                        } else {
                            Toast.makeText(MainActivity.this, "Please Select An Item First", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow(v);
            }
        });
    }
    /**
     * Rebuilds modelist from the output folder and switches between the empty and list layouts.
     * mainpath must already be set, otherwise the getAbsolutePath call throws.
     */
    public  void getListFiles(){
        File directory;
        modelist.clear();
        directory = new File(mainpath.getAbsolutePath());
        File[] files = directory.listFiles();
        if (files != null) {
            // LASTMODIFIED_COMPARATOR sorts ascending, so the oldest file comes first in the list.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        // When the folder exists but listFiles returns null, neither layout is changed.
        if(directory.exists()){
            if(files!=null){
                if(files.length==0){
                    emptylayout.setVisibility(View.VISIBLE);
                    recyclelayout.setVisibility(View.GONE);
                }else{
                    emptylayout.setVisibility(View.GONE);
                    recyclelayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            emptylayout.setVisibility(View.VISIBLE);
            recyclelayout.setVisibility(View.GONE);
        }
        // Every entry in the folder is added, whatever its type or extension.
        if (files != null) {
            for (File file : files) {
                Date lastModDate = new Date(file.lastModified());
                // Only the time of day is kept; a file saved at 14:05 shows as 02:05 PM in an
                // English locale, with no date.
                String convDate = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(lastModDate);
                // The size text is upper-cased, so a formatted "kB" appears as "KB".
                PdfFileData pdfFile = new PdfFileData(file.getName(),  Formatter.formatShortFileSize(MainActivity.this, file.length()).toUpperCase(), convDate, file.getAbsolutePath());
                modelist.add(pdfFile);
            }
        }

    }
    /**
     * Does the same as getListFiles, except that the size text is left as Formatter returns it
     * rather than upper-cased. The rename handler uses it.
     */
    public  void getRenameListFiles(){
        File directory;
        modelist.clear();
        directory = new File(mainpath.getAbsolutePath());
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        if(directory.exists()){
            if(files!=null){
                if(files.length==0){
                    emptylayout.setVisibility(View.VISIBLE);
                    recyclelayout.setVisibility(View.GONE);
                }else{
                    emptylayout.setVisibility(View.GONE);
                    recyclelayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            emptylayout.setVisibility(View.VISIBLE);
            recyclelayout.setVisibility(View.GONE);
        }
        if (files != null) {
            for (File file : files) {
                Date lastModDate = new Date(file.lastModified());
                String convDate = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(lastModDate);
                PdfFileData pdfFile = new PdfFileData(file.getName(), Formatter.formatShortFileSize(MainActivity.this, file.length()), convDate, file.getAbsolutePath());
                modelist.add(pdfFile);
            }
        }

    }

    /**
     * Shows a dialog for a new name. On confirm it rejects an empty name or one that matches an
     * existing PDF, renames the file inside the output folder, and refreshes the list.
     */
    private void renameFile(PdfFileData pdfFile) throws IOException {
        final Dialog dialog=new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renampdfedialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText renameedit = dialog.findViewById(R.id.renamefilename);
        TextView renameButton = dialog.findViewById(R.id.rename);
        TextView cancel = dialog.findViewById(R.id.cancel);
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file=new File(pdfFile.getPath());
               // Only an empty string is rejected; a name made of spaces passes this check.
               if(!renameedit.getText().toString().equals("")){
                   // The check adds ".pdf" the same way pdfFileNamed does, so "report" checks
                   // for report.pdf.
                   if(isexist(renameedit.getText().toString())){
                       Toast.makeText(MainActivity.this, "File is already exist", Toast.LENGTH_SHORT).show();
                   }else{
                       try {
                           // pdfFileNamed creates the output folder if it is missing and
                           // returns the target path with ".pdf" added. The dialog closes only
                           // once the file has its new name.
                           File renamed = pdfFileNamed(renameedit.getText().toString());
                           // renameTo returns false on failure; the dialog then stays open so the
                           // user can try another name.
                           if (!file.renameTo(renamed)) {
                               Toast.makeText(MainActivity.this, "File could not be renamed", Toast.LENGTH_SHORT).show();
                               return;
                           }
                           // modelist is refilled before updateList so the adapter shows the new
                           // name and order.
                           getRenameListFiles();
                           savedPdfFileAdapter.updateList(modelist);
                           dialog.cancel();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
                }else{
                    Toast.makeText(MainActivity.this, "Please Enter File Name", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    /**
     * Returns a PDF path inside the app's output folder, with ".pdf" added to the given name. It
     * only builds the path and does not create the file.
     */
    private File pdfFileNamed(String name) throws IOException {
        // Built from the storage root on every call, so it does not depend on mainpath being set.
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(),
                "Convert JPG, PNG to PDF");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String pdfname = name+".pdf";

        return new File(mediaStorageDir.getAbsolutePath(),
                pdfname);


    }
    /**
     * Returns true when a file named pdfname plus ".pdf" is already in the output folder; "report"
     * checks for report.pdf.
     */
    public boolean isexist(String pdfname){
        File mainpath;
        // This local mainpath hides the static field, so the check works even before permission
        // has set it.
        mainpath = new File(Environment.getExternalStorageDirectory() + "/Convert JPG, PNG to PDF/");

        File pdf=new File(mainpath.getAbsolutePath());
        File file = new File(pdf, pdfname+".pdf");
        return file.exists();
    }
    /**
     * Re-reads the folder and pushes the refreshed modelist to the adapter; savedPdfFileAdapter
     * must already exist.
     */
    public void updateView(){
        getListFiles();
        savedPdfFileAdapter.updateList(modelist);

    }

    /**
     * Opens a 200 dp wide menu anchored to the more button. The row titles come from the
     * moreoption string array.
     */
    private void showListPopupWindow(View buttonMore) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> mDataSource = Arrays.asList(getResources().getStringArray(R.array.moreoption));
        List<Integer> imageicon=new ArrayList<>();
        listPopupWindow.setAnchorView(buttonMore);
        listPopupWindow.setModal(true);
        // applyDimension turns 200 dp into pixels; at density 2.0 the popup is 400 px wide.
        listPopupWindow.setWidth((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics())));
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.whiteshapelib));
        // The icon list passed here is empty, and the delete callback only shows a toast and
        // closes the popup.
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(this, mDataSource,imageicon,new SavedPdfAdapter.ListPopupWindowAdapter.OnClickDeleteButtonListener() {
            @Override
            public void onClickDeleteButton(int position) {
                Toast.makeText(MainActivity.this, "Click delete " + position, Toast.LENGTH_SHORT).show();
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 map to share, rate and privacy policy, so the order of the
                // moreoption array must match; any other position only closes the popup.
                if(position==0){
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Convert JPG, PNG to PDF");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.pribetec.jppntopdf" + "\n\n");
                    MainActivity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
                }else if(position==1){
                    RateUsMethod();
                }else if(position==2){
                    Intent intent = new Intent(MainActivity.this,ActivityPrivacyPolicy.class);
                    startActivity(intent);
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.show();
    }
    /**
     * Shows a rate dialog. Rate opens this app's page in the installed store app if one is found,
     * otherwise on the web.
     */
    private void RateUsMethod() {
        final Dialog dialog=new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView rate = dialog.findViewById(R.id.rateus);
        TextView cancel = dialog.findViewById(R.id.later);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                        // Set when a store activity is started, so the web fallback below runs
                        // only if none matched.
                        boolean has_installed_marked = false;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.pribetec.jppntopdf"));

                        PackageManager pm = getPackageManager();
                        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
                        for (ResolveInfo info : resInfo) {

                            // Setting the component makes the intent open only the store activity
                            // found, rather than showing a chooser.
                            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

                                ActivityInfo activity = info.activityInfo;
                                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setComponent(name);
                                MainActivity.this.startActivity(intent);
                                has_installed_marked = true;

                            }
                        }

                        // Without a matching store app the web page is opened, which any browser
                        // can handle.
                        if (!has_installed_marked) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.pribetec.jppntopdf"));
                            startActivity(intent1);
                        }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }

        });
        dialog.show();
      }
    /**
     * super is not called, so back does not close this activity; ExitActivity is started instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this,ExitActivity.class));
    }
    /**
     * Refreshes the list whenever the screen returns, for example after a PDF is created or
     * renamed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            getListFiles();
            savedPdfFileAdapter.updateList(modelist);
        }catch (NullPointerException e){
            // path and adapter are not set until storage permission is granted
        }


    }
    /**
     * Handles only a successful result for request 104, the picker opened by the plus button;
     * cancelled or other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK)
            if(requestCode== 104){
                Log.e("selecteditem",":" + ":" + Matisse.obtainItemResult(data).size());
                Log.e("inthe","getlist:" + ":" + Matisse.obtainItemResult(data));
                // Both lists were cleared before the picker opened, so they now hold only this
                // selection.
                previousSelected.addAll(Matisse.obtainItemResult(data));
                selectedimage.addAll(Matisse.obtainPathResult(data));
                // finish takes this screen off the back stack before CreatePDFActivity starts, so
                // leaving that screen does not return here.
                finish();
                Intent intent = new Intent(MainActivity.this,CreatePDFActivity.class);
                startActivity(intent);
                Log.e("listofimage",".."+Matisse.obtainPathResult(data).toString());
            }

        }


    /**
     * Supplies the popup menu rows, one title per string in dataSource.
     */
    public static class ListPopupWindowAdapter extends BaseAdapter {

        private Activity mActivity;
        private LayoutInflater layoutInflater;
        private List<String> mDataSource = new ArrayList<String>();
        List<Integer> imageicon =new ArrayList<>();

        /**
         * The listener type is SavedPdfAdapter's nested interface, not the one declared below, so
         * callers must pass that type.
         */
        private SavedPdfAdapter.ListPopupWindowAdapter.OnClickDeleteButtonListener clickDeleteButtonListener;

        public interface OnClickDeleteButtonListener {
            void onClickDeleteButton(int index);
        }

        public ListPopupWindowAdapter(Activity activity, List<String> dataSource,
                                      List<Integer> imageicon
                , SavedPdfAdapter.ListPopupWindowAdapter.OnClickDeleteButtonListener clickDeleteButtonListener) {
            mActivity = activity;
            this.imageicon=imageicon;
            mDataSource = dataSource;
            layoutInflater = mActivity.getLayoutInflater();
            this.clickDeleteButtonListener = clickDeleteButtonListener;
        }

        @Override
        public int getCount() {
            return mDataSource.size();
        }

        @Override
        public String getItem(int position) {
            return mDataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id given to the item click handler cannot tell rows
            // apart; the click handler uses position instead.
            return 0;
        }

        /**
         * Uses the view holder pattern: a new row is inflated only when convertView is null, and a
         * recycled row reuses the TextView stored in its tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = null;
            ViewHolder holder = null;
            // Inflating with a null parent means the row's layout params from the XML root are not
            // applied.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = layoutInflater.inflate(R.layout.mainpopuplayout, null);
                holder.tvTitle = rowView.findViewById(R.id.text1);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            holder.tvTitle.setText(mDataSource.get(position));
            return rowView;
        }

        public class ViewHolder {
            private TextView tvTitle;
            ImageView imageicon;
        }
    }
}
