package com.obbetix.photorecovery.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.photo.recovery.adapters.ScanGridAdapter;
import app.photo.recovery.models.PhotoItem;
import app.photo.recovery.tasks.RestoreMediaTask;
import app.photo.recovery.tasks.ScanMediaTask;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obbetix.photorecovery.R;

import java.util.ArrayList;

/**
 * Runs ScanMediaTask in "all" mode and lets the user restore the selected photos through
 * RestoreMediaTask. Both tasks report back through the same ScanHandler.
 */
public class ScannerActivity extends AppCompatActivity {

    //Content related
    public ArrayList<PhotoItem> photos=new ArrayList<>();//photo list array

    //Ads related
    public InterstitialAd interstitialAd;

    //Views related
    public static Toolbar toolbar;// toolbar instance
    public GridView gridView;//photo grid
    public ScanGridAdapter photoAdapter;//photo grid adapter
    public TextView itemCountView;//upper text view to show items count
    public ImageView scanAnimView;//imageView to show scan animation
    public ScanHandler handler;// custom handler to handling task between threads

    /**
     * Called when the activity is first created.
     *
     * */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.interstitial_id) );
        setupViews();// setup all views
    }

    /**
     * a function for setup all necessary views
     * */
    public void setupViews() {
        //initialise the action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Built on the UI thread so that messages from the background tasks are handled on the
        // main looper, where the views live.
        handler = new ScanHandler();

        //set up the grid view and its adapter with photos array list
        gridView = findViewById(R.id.gvGallery);
        // The adapter shares the photos list by reference, which is why the handler refills that
        // list in place instead of replacing it.
        photoAdapter = new ScanGridAdapter(this,photos);
        gridView.setAdapter(photoAdapter);

        itemCountView = findViewById(R.id.tvItems);
        scanAnimView = findViewById(R.id.iv_start_scan_anim);

        //animation for start scan view
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scan_animation);
        scanAnimView.startAnimation(anim);
        ScanMediaTask scanMedia=new ScanMediaTask(this,handler);
        // "all" selects the scan mode passed to ScanMediaTask. RestoredScannerActivity passes
        // "restored" instead.
        scanMedia.execute("all");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //restore the selected items
        if (id == R.id.action_restore) {
            restoreItems(photoAdapter.getSelectedItems());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void restoreItems(ArrayList<PhotoItem> selectedItems){
        // The task gets this activity's handler, so a 2000 message it sends is handled by the
        // branch that clears every selection.
        RestoreMediaTask restoreMedia=new RestoreMediaTask(this,selectedItems,handler);
        restoreMedia.execute();
    }

    /**
     * A custom handler to handle all necessary update rather Be called from a worker thread to a UI thread.
     * */
    public class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {

                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                alpha.setAnimationListener(new HideAnimationListener());

                // The list is cleared before adding, so a second 1000 message replaces the grid
                // contents instead of appending duplicates.
                photos.clear();
                photos.addAll((ArrayList<PhotoItem>) msg.obj);
                photoAdapter.notifyDataSetChanged();
                itemCountView.setVisibility(View.GONE);
                scanAnimView.clearAnimation();
                scanAnimView.startAnimation(alpha);
            }
            // Unselecting every item after a restore means the next restore does not repeat the
            // items that were just restored.
            if (msg.what == 2000) {//clear the selections and refresh the grid
                // Clearing flags that are already false would change nothing, so only selected
                // items are touched before a single refresh.
                if (photoAdapter.photos != null) {
                    for (int i = 0; i < photoAdapter.photos.size(); i++) {
                        if (photoAdapter.photos.get(i).selected) {
                            photoAdapter.photos.get(i).selected = false;
                        }
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }

            if (msg.what == 3000) {//update the found files count
                itemCountView.setText(msg.obj.toString()+" files found");
            }
        }

        /**
         * a inner class to implement {@link Animation.AnimationListener} interface to make the scan animation
         * invisible with effect after the photo scan finished
         */
        public class HideAnimationListener implements Animation.AnimationListener {
            public void onAnimationEnd(Animation animation) {
                scanAnimView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        }

    }
    @Override
    public void onBackPressed() {
        //leave the screen through the interstitial ad or the main screen
        showInterstitialAd();
    }

    public void showInterstitialAd(){
        if(interstitialAd != null && interstitialAd.isAdLoaded())

            interstitialAd.show();
        else
            startActivity(new Intent(ScannerActivity.this, MainActivity.class));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent intent = new Intent(ScannerActivity.this, MainActivity.class);
                ScannerActivity.this.startActivity(intent);
                // Loads a new ad after dismissal so one can be ready for the next exit.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }
}
