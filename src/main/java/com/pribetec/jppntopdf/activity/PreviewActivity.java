/*
 * Shows one PDF file in a scrolling viewer, with back, delete and share actions, a banner ad and
 * an interstitial ad. onCreate sets everything up: it places an adaptive banner in its container
 * and starts loading the interstitial. It then reads the file data from the launching intent and
 * binds the title, viewer and buttons to that file's path. The interstitial is held in a field
 * that its load callback fills asynchronously, and onBackPressed shows it only if that load has
 * already finished.
 */
package com.pribetec.jppntopdf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.dataclass.PdfFileData;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {
    PDFView pdfView;
    private InterstitialAd mInterstitialAd;
    String TAG ="Full_ads";
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Must run after adView has its ad unit id and is in the container, since this method only
     * sets the size and starts the request.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units by truncating; for
        // example, 1080 px at density 2.75 gives 392.7, cast to 392.
        int adWidth = (int) (widthPixels / density);

        // Return an ad size corresponding to the device's width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadInterstitialAdMob() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and a
        // failure resets it to null, so showInterstitialAdMob then only logs.
        InterstitialAd.load(this,getString(R.string.full_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


    private void showInterstitialAdMob ()
    {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);


        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_id));
        // Add the new ad view to the container.
        adContainerView.addView(adView);
        loadBanner();

        loadInterstitialAdMob();

        // The caller must put the file data under the key "modelvalue"; if it is missing, model is
        // null and the getName call below throws.
        PdfFileData model = getIntent().getParcelableExtra("modelvalue");
        TextView filename = findViewById(R.id.filename);
        FrameLayout back = findViewById(R.id.back);
        FrameLayout delete = findViewById(R.id.delete);
        FrameLayout share = findViewById(R.id.share);
        pdfView = findViewById(R.id.pdfView);
        filename.setText(model.getName());

        back.setOnClickListener(view -> {
            finish();
        });

        // Pages scroll vertically with a fixed spacing of 8 between them, and the load callback
        // ignores the page count.
        pdfView.fromFile(new File(model.getPath()))
                .onLoad(nbPages -> {

                }).swipeHorizontal(false)

                .autoSpacing(false).spacing(8).load();

        // The file is removed from storage and the screen closes at once, with no confirmation
        // step.
        delete.setOnClickListener(view -> {
                    new File(model.getPath()).delete();
                    finish();
                }
        );

        share.setOnClickListener(view -> {
            // The authority is the package name plus ".provider", so a FileProvider with that
            // authority must cover the file's folder, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(model.getPath()));
            Intent shareFile = new Intent();
            // The read grant lets the app that receives the send intent open the content URI.
            shareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareFile.setAction(Intent.ACTION_SEND);
            shareFile.setType("application/pdf");
            shareFile.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(shareFile);
        });


    }

    @Override
    public void onBackPressed() {
        // If the interstitial has loaded it is shown first; the back press then closes the screen
        // either way.
        showInterstitialAdMob();
        super.onBackPressed();
    }
}
