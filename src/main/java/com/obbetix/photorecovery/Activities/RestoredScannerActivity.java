package com.obbetix.photorecovery.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.photo.recovery.adapters.RestoredGridAdapter;
import app.photo.recovery.models.PhotoItem;
import app.photo.recovery.tasks.ScanMediaTask;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obbetix.photorecovery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos that ScanMediaTask finds in "restored" mode and lets the user delete the
 * selected ones. When the scan comes back empty, it shows a panel that leads to ScannerActivity.
 */
public class RestoredScannerActivity extends AppCompatActivity {

    //Content related
    public ArrayList<PhotoItem> photos=new ArrayList<>();//photo list array


    //Ads related
    public InterstitialAd interstitialAd;

    //Views related
    public static Toolbar toolbar;// toolbar instance
    public GridView gridView;//photo grid
    public RestoredGridAdapter photoAdapter;//photo grid adapter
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

        // Handler() binds to the looper of the thread that creates it. Creating it here, on the UI
        // thread, means ScanMediaTask's messages are handled where the views may be touched.
        handler = new ScanHandler();

        //set up the grid view and its adapter with photos array list
        gridView = findViewById(R.id.gvGallery);
        photoAdapter = new RestoredGridAdapter(this,photos);
        gridView.setAdapter(photoAdapter);

        itemCountView = findViewById(R.id.tvItems);
        scanAnimView = findViewById(R.id.iv_start_scan_anim);

        //animation for start scan view
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scan_animation);
        scanAnimView.startAnimation(anim);
        // The scan starts only after the handler, adapter and photos list are in place, because
        // its results are delivered through the handler into photos.
        ScanMediaTask scanMedia=new ScanMediaTask(this,handler);
        scanMedia.execute("restored");
        findViewById(R.id.ll_no_restore_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means pressing back from ScannerActivity does not land on this
                // empty screen.
                startActivity(new Intent(RestoredScannerActivity.this,ScannerActivity.class));
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //ask before deleting the selected items
        if (id == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Delete selected items?");
            // The listener does nothing, because the dialog dismisses itself when a button is
            // pressed.
            DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //No button clicked: nothing to do
                }
            };
            builder.setNegativeButton("No", noClickListener);

            DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Yes button clicked
                    deleteItems(photoAdapter.getSelectedItems());
                }
            };
            builder.setPositiveButton("Yes", yesClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void deleteItems(ArrayList<PhotoItem> selectedItems){
        // Each file is handled on its own. A file that fails to delete is skipped silently and no
        // broadcast is sent for it.
        for(int i=0;i<selectedItems.size();i++){
            File file=new File(selectedItems.get(i).path);
            if(file.delete())
            {
                // Asks the media scanner to re-check the path so the deleted file drops out of the
                // media store and gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(mediaScanIntent);
            }
        }
        // Restarting with the same intent runs a fresh scan, so the grid no longer shows the
        // deleted files.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    /**
     * A custom handler to handle all necessary update rather Be called from a worker thread to a UI thread.
     * */
    public class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1000 carries the final ArrayList<PhotoItem> in obj, 2000 asks for a
            // grid refresh, and 3000 carries the running count in obj. For 1000, obj must be that
            // list type or the cast throws.
            if (msg.what == 1000) {

                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(500);
                // Fill-after holds the view at alpha 0 once the fade ends. The listener then sets
                // it to GONE so it stops taking layout space.
                alpha.setFillAfter(true);
                alpha.setAnimationListener(new HideAnimationListener());

                // The adapter holds this same list object, so it is refilled in place. Assigning a
                // new list would leave the adapter showing the old one.
                photos.clear();
                photos.addAll((ArrayList<PhotoItem>) msg.obj);
                photoAdapter.notifyDataSetChanged();
                itemCountView.setVisibility(View.GONE);
                scanAnimView.clearAnimation();
                scanAnimView.startAnimation(alpha);

                // This check runs only on the final result, so the "no photos" panel cannot flash
                // while the scan is still counting.
                if(photos.size()==0){
                    findViewById(R.id.ll_no_restore_photo).setVisibility(View.VISIBLE);
                }
            }
            if (msg.what == 2000) {//refresh the grid
                photoAdapter.notifyDataSetChanged();
            }

            if (msg.what == 3000) {//update the found files count
                // obj is rendered with toString(), so any number type works, for example 42 gives
                // "42 files found".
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
            startActivity(new Intent(RestoredScannerActivity.this, MainActivity.class));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent intent = new Intent(RestoredScannerActivity.this, MainActivity.class);
                RestoredScannerActivity.this.startActivity(intent);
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
