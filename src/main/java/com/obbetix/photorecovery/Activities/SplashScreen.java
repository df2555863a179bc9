/*
 * Shows a full-screen splash layout with entry animations on a text and an image, then after a
 * two-second delay opens MainActivity and finishes itself. The delayed hand-off is posted on a
 * handler field so onDestroy can cancel it.
 */
package com.obbetix.photorecovery.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetix.photorecovery.R;

public class SplashScreen extends AppCompatActivity {
    public Animation myAnimText;
    public Animation myAnimImage;
    public TextView textView;
    public ImageView imageView;
    /**
     * Kept as a field so the hand-off posted in onCreate can be removed in onDestroy.
     */
    private final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        myAnimText = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        myAnimImage = AnimationUtils.loadAnimation(this, R.anim.bounce);

        textView=findViewById(R.id.tv_splish_one);
        imageView=findViewById(R.id.iv_splish);

        // setAnimation only attaches each animation; it starts when the view is first drawn.
        textView.setAnimation(myAnimText);
        imageView.setAnimation(myAnimImage);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(SplashScreen.this,
                        MainActivity.class);
                startActivity(intent);

                // Finishing removes the splash from the back stack, so back from MainActivity does
                // not return here.
                finish();
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // Leaving with back within the delay drops the pending hand-off to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
