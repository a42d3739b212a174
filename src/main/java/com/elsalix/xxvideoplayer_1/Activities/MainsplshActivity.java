/*
 * Inflates the splash layout and passes the user on, finishing itself after each launch so it is
 * not left beneath the screen it opened.
 */
package com.elsalix.xxvideoplayer_1.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elsalix.xxvideoplayer_1.R;

/**
 * Launcher screen: Start opens the home screen; Back opens the exit screen.
 */
public class MainsplshActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainsplshActivity.this, MainActivity.class));
                // Finishing here takes the splash off the back stack, so it is not kept under
                // MainActivity.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default close never runs; the exit screen replaces this one
        // instead.
        startActivity(new Intent(MainsplshActivity.this, BackActivity.class));
        finish();
    }
}
