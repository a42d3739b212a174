/*
 * Runs the exit screen. On start it fills a grid of other apps from a JSON list cached in
 * preferences under "exit_json". When the saved fetch time is six or more hours old and a network
 * is up, it first refreshes that list from the server on a worker thread. setAppInList chooses
 * between the cache and a fetch, callApiForApplist stores the response and its time and then calls
 * setAppInList again, and showMoreApps parses the JSON into the three static lists the adapter
 * reads. Back opens a rating and exit dialog, and leaving can show an interstitial whose close
 * opens a thank-you dialog that finishes the activity.
 */
package com.elsalix.xxvideoplayer_1.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.xxvideoplayer_1.Adapter.AppList_AdapterBack;
import com.elsalix.xxvideoplayer_1.R;
import com.elsalix.xxvideoplayer_1.Utility.CallAPI;
import com.elsalix.xxvideoplayer_1.Utility.Glob;
import com.elsalix.xxvideoplayer_1.gcm_notification.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends Activity {

	private Context contex;
	private Typeface mtypeFace;
	private LinearLayout linearLayout;
	LinearLayout llConfirmExit;
	private View view1;


	private PreferencesUtils pref;
	private boolean isAlreadyCall = false;
	private LinearLayout llRateUs;
	private LinearLayout dlg;

	private LinearLayout nativeAdContainer;
	private LinearLayout bannerLayout;

	private InterstitialAd mInterstitialAdMob;
	/**
	 * Whole hours since the last saved fetch, set by setAppInList; when no usable time can be
	 * parsed it is 0.
	 */
	private int totalHours;

	GridView gridView;

	/**
	 * Set to true by the ad listener when a built interstitial reports loaded; read by the exit
	 * button.
	 */
	public boolean adcheck = false;
	/**
	 * Icon URLs, names and store links are kept in step by index, so grid position i refers to
	 * entry i of each list; being static, they outlive this activity instance.
	 */
	public static ArrayList<String> listIcon = new ArrayList<>();
	public static ArrayList<String> listName = new ArrayList<>();
	public static ArrayList<String> listUrl = new ArrayList<>();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_back);

		mInterstitialAdMob = buildAdmobFullAd();
		loadAdmobAd();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		pref = PreferencesUtils.getInstance(BackActivity.this);

		llConfirmExit = (LinearLayout) findViewById(R.id.llConfirmExit);

		if (getIntent().hasExtra("fromNotification")) {
		}

		gridView = (GridView) findViewById(R.id.gvAppList);

		// Either shows the cached list or starts a fetch; setAppInList makes the choice.
		setAppInList();
	}










	@Override
	protected void onResume() {
		super.onResume();

		// Also runs right after onCreate, so a fresh launch builds and starts loading two ads, and
		// the field keeps the second one.
		mInterstitialAdMob = buildAdmobFullAd();
		loadAdmobAd();

	}


	@Override
	public void onBackPressed() {
		// A new dialog is built on each back press; touching outside cancels it and leaves the
		// activity open.
		Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.backdlg1);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
		Button btn_no = (Button) dialog.findViewById(R.id.btn_no);


		RatingBar ratingsmile = (RatingBar) dialog.findViewById(R.id.smile_rating);
		ratingsmile.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {

				// Only the values 3.5, 4, 4.5 and 5 open this app's store page; any other value,
				// such as 3 or 2.5, shows the thank-you toast.
				if (ratingBar.getRating()==4 || ratingBar.getRating()==5 || ratingBar.getRating() == 4.5 || ratingBar.getRating()== 3.5)
				{
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(BackActivity.this, "Thank you for given Review", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "No" leaves the exit flow and goes back to MainActivity instead of closing the
				// app.
				dialog.cancel();
				Intent intent = new Intent(BackActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});




		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// adcheck is set only by onAdLoaded, and onResume may since have replaced that ad
				// with one not yet loaded; closing a shown ad calls visitagin, which finishes.
				if (adcheck && mInterstitialAdMob.isLoaded()) {
					showAdmobInterstitial();
				} else {
					finish();
				}
			}

		});


		dialog.show();


	}


	/**
	 * callGet is called from a new thread rather than the UI thread, which is why showMoreApps
	 * posts its adapter change with runOnUiThread.
	 */
	private void callApiForApplist() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CallAPI.callGet("", "exit_6/" + Glob.appID, false, new CallAPI.ResultCallBack() {

					@Override
					public void onSuccess(int code, String responce) {

						// Records that a request has finished, so an empty cached data array in
						// showMoreApps does not start another one.
						isAlreadyCall = true;
						System.out.println("Response-" + responce);
						System.out.println("Code-" + code);
						// The response is cached before the time is saved; setAppInList then reads
						// a time of now, gets 0 hours and shows the new list.
						pref.setPrefString("exit_json", responce);
						saveTimeOfGetAppExit();
						setAppInList();
					}

					@Override
					public void onFailure(int code, String responce) {
						isAlreadyCall = true;
						// On failure a previously cached list is shown; with no cache the grid
						// stays empty.
						if (!TextUtils.isEmpty(pref.getPrefString("exit_json"))) {
							showMoreApps();
						}
					}

					@Override
					public void onCancelled() {

					}
				});
			}
		});
		thread.start();
	}

	private void loadAdmobAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}


	/**
	 * Example: a saved time of 08:00 and a current time of 13:59 on the same day are 359 minutes
	 * apart, or 5 whole hours, so the cached list is shown; at 14:00 it is 6 and a fetch starts if
	 * online.
	 */
	private void setAppInList() {
		Calendar cal = Calendar.getInstance();
		Date currentTime = null;
		Date olderTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentTimeText = sdf.format(cal.getTime());
		String time_of_last_get_data = pref.getPrefString("time_of_get_app_EXIT");

		try {
			currentTime = sdf.parse(currentTimeText);
			// When no usable fetch time is stored the parse throws, totalHours becomes 0 and the
			// cached path is taken; showMoreApps then fetches anyway if the cached JSON is empty.
			olderTime = sdf.parse(time_of_last_get_data);

			long difference = currentTime.getTime() - olderTime.getTime();
			// Integer division truncates, so 5 h 59 min counts as 5; a saved time later than now
			// gives a negative value and takes the fetch path.
			totalHours = (int) (difference / (1000 * 60 * 60));

		} catch (Exception e) {
			e.printStackTrace();
			totalHours = 0;
		}


		if (totalHours >= 0 && totalHours < 6) {
			showMoreApps();
		} else {
			// Offline with stale data, whatever list is cached is still shown.
			if (isOnline()) {
				callApiForApplist();
			} else {
				showMoreApps();
			}

		}
	}

	/**
	 * Builds the ad and sets its listener; loading is done by loadAdmobAd.
	 */
	private InterstitialAd buildAdmobFullAd() {
		InterstitialAd fullAdAdmob = new InterstitialAd(this);
		fullAdAdmob.setAdUnitId(getString(R.string.interstitial_full_screen));
		fullAdAdmob.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adcheck = true;
			}

			@Override
			public void onAdClosed() {
				visitagin();
			}

			@Override
			public void onAdOpened() {

			}
		});

		return fullAdAdmob;
	}



	private void showAdmobInterstitial() {
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}




	/**
	 * Expects a "data" array of objects with application_name, application_link and icon, and
	 * rebuilds the static lists only when that array is non-empty, so an empty array keeps the
	 * previous lists. A JSONException part way through is only logged, which leaves the lists
	 * holding the entries added before it.
	 */
	private void showMoreApps() {
		String jsonAppList = pref.getPrefString("exit_json");
		if (!TextUtils.isEmpty(jsonAppList)) {
			try {
				JSONObject jObj = new JSONObject(jsonAppList);
				JSONArray dataArr = jObj.getJSONArray("data");

				if (dataArr.length() > 0) {
					listIcon.clear();
					listName.clear();
					listUrl.clear();

					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject appObj = dataArr.getJSONObject(i);
						String appName = appObj.getString("application_name");
						String appLink = appObj.getString("application_link");
						String appIcon = appObj.getString("icon");

						System.out.println("photo_name -" + appName);
						System.out.println("photo_link -" + appLink);
						System.out.println("photo_icon -" + appIcon);

						// Icons are file names resolved under the "images/" path of Glob.baseUrl.
						listIcon.add(Glob.baseUrl + "images/" + appIcon);
						listName.add(appName);
						listUrl.add(appLink);
					}

					final AppList_AdapterBack list_adapter = new AppList_AdapterBack(BackActivity.this, listUrl, listIcon, listName);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							gridView.setAdapter(list_adapter);
						}
					});

				} else {
					if (!isAlreadyCall) {
						callApiForApplist();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  else {
			// With no cached JSON at all a fetch always starts, whatever isAlreadyCall holds.
			callApiForApplist();
		}


		// Set again on every call; it reads listUrl at click time, so it follows the latest
		// rebuilt lists.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Uri uri = Uri.parse(listUrl.get(position));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
			}
		});

	}


	/**
	 * Shown when the interstitial closes. The back key is consumed while it is open, so only OK
	 * (which finishes) or a tap outside closes it, and Rate opens the store without closing it.
	 */
	private void visitagin() {
		final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.thankudialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		final Button okbtn = (Button) dialog.findViewById(R.id.ok);
		Button rate = (Button) dialog.findViewById(R.id.rate);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoStore();
			}
		});
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}


	// app methods
	void saveTimeOfGetAppExit() {
		// The pattern must match the one setAppInList parses, or every check falls back to 0
		// hours.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentTimeText = sdf.format(cal.getTime());
		pref.setPrefString("time_of_get_app_EXIT", currentTimeText);
	}

	public void gotoStore() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
