/*
 * Main screen: sets its layout and wires two buttons, one starting ScannerActivity and one
 * starting RestoredScannerActivity. It never finishes itself, so it stays beneath either screen.
 */
package com.obbetix.photorecovery.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetix.photorecovery.R;

/**
 * The main screen: leads to the scan for photos to recover and to the photos restored so far.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ScannerActivity.class));
            }
        });
        findViewById(R.id.btn_restored).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RestoredScannerActivity.class));
            }
        });
    }
}
