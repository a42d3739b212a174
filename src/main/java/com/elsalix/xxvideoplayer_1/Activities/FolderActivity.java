/*
 * Shows the device's video folders in a list and lets the user open one, or select several to
 * delete them or see their details. VideoandFoldersUtility builds the folder list in an AsyncTask,
 * and the result goes to a FolderAdapter on the UI thread. Opening a folder starts VideoActivity
 * with its path and name, then shows an interstitial if one has loaded; the ad reloads whenever it
 * closes. In the contextual action mode, MultiChoiceListener keeps two parallel selections, paths
 * for DeleteFolders and Folder objects for the details dialogs.
 */
package com.elsalix.xxvideoplayer_1.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.xxvideoplayer_1.Adapter.FolderAdapter;
import com.elsalix.xxvideoplayer_1.Model.Folder;
import com.elsalix.xxvideoplayer_1.R;
import com.elsalix.xxvideoplayer_1.Utils.TheUtility;
import com.elsalix.xxvideoplayer_1.Utils.VideoandFoldersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderActivity extends AppCompatActivity {


    private boolean blnIsAdShow = false;
	private FolderAdapter folderAdapter;
	/**
	 * Replaced as a whole by getAllFolders; the click listener reads it by position, so it has to
	 * be the same list the adapter was given.
	 */
	private List<Folder> folders = new ArrayList<>();
	private ListView listView;
	/**
	 * Selected Folder objects, read by the details dialogs, while selectedFolders holds their
	 * paths for deletion; both are replaced when each action mode starts.
	 */
	private List<Folder> foldersSelected = new ArrayList<>();
	private List<String> selectedFolders = new ArrayList<>();
    private Runnable runnable = new NoOpRunnable();
    private Handler handler = new Handler();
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
                // Starts loading the next ad on the same object, so a later folder click can show
                // one again.
                loadAdmobAd();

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


    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and MainActivity is then started so back
        // leads there.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_folders);


        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Started before listView is assigned; onPostExecute runs on the UI thread, which is still
        // inside onCreate, so it sees the assigned view.
        new getAllFolders().execute();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FolderItemClickListener());
		listView.setOnItemLongClickListener(new FolderItemLongClickListener());
		// Modal multiple choice lets a long press start the contextual action mode handled by
		// MultiChoiceListener.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new MultiChoiceListener());
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private class getAllFolders extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {

			VideoandFoldersUtility videoandFoldersUtility = new VideoandFoldersUtility(FolderActivity.this);
			// Called on the same utility object before fetchAllFolders builds the list; only the
			// folder list is kept here.
			videoandFoldersUtility.fetchAllVideos();
			// Assigned on the worker thread and read in onPostExecute, which the AsyncTask runs
			// after doInBackground returns.
			folders = videoandFoldersUtility.fetchAllFolders();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			folderAdapter = new FolderAdapter(FolderActivity.this, folders);
			listView.setAdapter(folderAdapter);
			super.onPostExecute(aVoid);
		}
	}

	class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
		/**
		 * Count of rows checked in the current action mode, shown in the title; checking three
		 * rows and unchecking one gives "2 selected".
		 */
		private int nr = 0;

		@Override
		public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
			switch (item.getItemId()) {

				case R.id.menu_delete:
					nr = 0;
					LayoutInflater inflaterCustomTitle = LayoutInflater.from(FolderActivity.this);
					View viewCustomTitle = inflaterCustomTitle.inflate(R.layout.dialog_box_delete, null);
					TextView tvMsg = (TextView) viewCustomTitle.findViewById(R.id.message);
					TextView tvTitle = (TextView) viewCustomTitle.findViewById(R.id.title_text);
					tvTitle.setText(FolderActivity.this.getResources().getString(R.string.delete_folder));
					tvMsg.setText(FolderActivity.this.getResources().getString(R.string.this_will_delete_folder));
					final Button btn_ok = (Button) viewCustomTitle.findViewById(R.id.btn_ok);
					final Button btn_cancel = (Button) viewCustomTitle.findViewById(R.id.btn_cancel);
					final Dialog dialog = new Dialog(FolderActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(viewCustomTitle);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// The platform title divider id may not resolve in this dialog, so the view
					// can be null and is recoloured only when found.
					View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
					if (divider != null) {
						divider.setBackgroundColor(Color.TRANSPARENT);
					}
					dialog.show();
					btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The task reads selectedFolders later on a worker thread; ending the
							// mode does not replace that list, which is swapped only when the next
							// action mode is created.
							new DeleteFolders().execute();
							dialog.dismiss();
							mode.finish();
						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					break;
				case R.id.menu_details:
					// With exactly one folder, its name, path, video count and size are shown; any
					// other count shows how many are selected and their summed size.
					if (foldersSelected.size() == 1) {
						LayoutInflater inflaterCustomTitle1 = LayoutInflater.from(FolderActivity.this);
						View viewCustomTitle1 = inflaterCustomTitle1.inflate(R.layout.dialog_box_details_folder, null);
						TextView path = (TextView) viewCustomTitle1.findViewById(R.id.folder_path);
						TextView tv_size = (TextView) viewCustomTitle1.findViewById(R.id.size);
						TextView tv_tot_vid = (TextView) viewCustomTitle1.findViewById(R.id.total_videos);
						Button btn_ok1 = (Button) viewCustomTitle1.findViewById(R.id.btn_ok);
						TextView folder_name = (TextView) viewCustomTitle1.findViewById(R.id.folder_name);
						folder_name.setText(foldersSelected.get(0).getName());
						path.setText(foldersSelected.get(0).getPath());
						tv_tot_vid.setText(String.format(Locale.US, "%d", foldersSelected.get(0).getTotalVideos()));
						tv_size.setText(TheUtility.humanReadableByteCount(foldersSelected.get(0).getTotalSize(), false));
						final Dialog dialog1 = new Dialog(FolderActivity.this);
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(viewCustomTitle1);
						dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						View divider1 = dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
						if (divider1 != null) {
							divider1.setBackgroundColor(Color.TRANSPARENT);
						}
						dialog1.show();

						btn_ok1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});

					} else {
						LayoutInflater inflaterCustomTitle1 = LayoutInflater.from(FolderActivity.this);
						View viewCustomTitle1 = inflaterCustomTitle1.inflate(R.layout.dialog_box_details_multiple_folder, null);
						TextView tv_size = (TextView) viewCustomTitle1.findViewById(R.id.video_size);
						Button btn_ok1 = (Button) viewCustomTitle1.findViewById(R.id.btn_ok);
						TextView tv_total_folders = (TextView) viewCustomTitle1.findViewById(R.id.total_selected);
						tv_total_folders.setText(foldersSelected.size() + "");
						long total_size = 0;
						// Sizes are summed as longs, e.g. folders of 1,500,000 and 2,500,000 bytes
						// give 4,000,000 before formatting.
						for (int i = 0; i < foldersSelected.size(); i++) {
							total_size += foldersSelected.get(i).getTotalSize();
						}
						tv_size.setText(TheUtility.humanReadableByteCount(total_size, false));
						final Dialog dialog1 = new Dialog(FolderActivity.this);
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(viewCustomTitle1);
						dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						View divider2 = dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
						if (divider2 != null) {
							divider2.setBackgroundColor(Color.TRANSPARENT);
						}
						dialog1.show();

						btn_ok1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
					}
					break;
			}
			// Returns false for every item, including the two handled above.
			return false;

		}
		@Override
		public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			nr = 0;
			// start each selection with fresh lists so earlier selections are not deleted
			selectedFolders = new ArrayList<>();
			foldersSelected = new ArrayList<>();
			getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
			return true;
		}
		@Override
		public void onDestroyActionMode(ActionMode actionMode) {
			// Clears the adapter's row highlights whenever the mode ends, including after a
			// delete.
			folderAdapter.endSelection();
		}
		@Override
		public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
			// The menu is not changed after creation, so false is returned.
			return false;
		}
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			if (checked) {
				nr++;
				// Paths and Folder objects are added and removed together, so both lists describe
				// the same selection.
				selectedFolders.add(((Folder) folderAdapter.getItem(position)).getPath());
				foldersSelected.add((Folder) folderAdapter.getItem(position));
			} else {
				selectedFolders.remove(((Folder) folderAdapter.getItem(position)).getPath());
				foldersSelected.remove(folderAdapter.getItem(position));
				nr--;
			}
			// Keeps the adapter's row highlight in step with the list's checked state.
			folderAdapter.setSelection(position, checked);
			mode.setTitle(nr + " selected");
		}
	}

	class FolderItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
			// The position indexes folders directly, matching the adapter built from the same
			// list.
			intent.putExtra("path", folders.get(position).getPath());
			intent.putExtra("name", folders.get(position).getName());
			startActivity(intent);
            // Called after the new screen is started, and shows an ad only if one has loaded.
            showAdmobInterstitial();
		}
	}
	class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return false;

		}
	}

	/**
	 * Deletes the folders whose paths are in selectedFolders, then drops them from the shown list.
	 */
	private class DeleteFolders extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			VideoandFoldersUtility videoandFoldersUtility = new VideoandFoldersUtility(FolderActivity.this);
			// Only the storage is changed from the worker thread; the adapter data is changed and
			// the list refreshed on the UI thread in onPostExecute.
			videoandFoldersUtility.deleteFolders(selectedFolders);
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			folderAdapter.deleteFolder(selectedFolders);
			folderAdapter.notifyDataSetChanged();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Does nothing when run; it is the initial value of runnable.
	 */
	class NoOpRunnable implements Runnable {
		public void run() {
		}
	}

}
