/*
 * Home screen with two entries, all videos and folders. Each starts its screen, finishes this one
 * and then shows an interstitial only if one has loaded, so navigation never waits for an ad. Back
 * returns to MainsplshActivity, while the back icon only finishes.
 */
package com.elsalix.xxvideoplayer_1.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.xxvideoplayer_1.R;

public class MainActivity extends AppCompatActivity {

	private ImageView img;
    public boolean isHome=true;
    private InterstitialAd mInterstitialAdMob;
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private InterstitialAd buildAdmobFullAd() {
        InterstitialAd fullAdAdmob = new InterstitialAd(this);
        fullAdAdmob.setAdUnitId(getString(R.string.interstitial_full_screen));
        fullAdAdmob.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Starts the next load on the same object after each close.
                loadAdmobAd();

            }

            @Override
            public void onAdOpened() {

            }
        });

        return fullAdAdmob;
    }

    private void showAdmobInterstitial() {
        // With no loaded ad nothing is shown, and the tap has already navigated.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default handling finishes this screen before MainsplshActivity is started.
		startActivity(new Intent(getApplicationContext(),MainsplshActivity.class));

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();


		img = (ImageView) findViewById(R.id.img);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.allvideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               startActivity(new Intent(MainActivity.this, VideoActivity.class));
                // Finishing here keeps this screen out of the back stack.
                finish();
                showAdmobInterstitial();
            }

        });

        findViewById(R.id.folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,FolderActivity.class));
                // This instance is finished, so FolderActivity's back handling starts a new
                // MainActivity rather than returning here.
                finish();
                showAdmobInterstitial();
            }
        });

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
