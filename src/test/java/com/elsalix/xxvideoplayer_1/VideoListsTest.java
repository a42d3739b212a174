/*
 * Drives the folder and video screens against a media provider stub registered under the "media"
 * authority and real files written to Robolectric's external storage. makeVideos writes four
 * videos across two folders plus one text file; the counts asserted below show the stub reporting
 * the videos and not the text file. The folder list, the details and delete actions of its
 * multi-select mode, and the video lists with their play intent are all checked against those
 * files. AsyncTask work is posted to the main looper, so each test chooses when it runs by
 * stepping or idling the looper.
 */
package com.elsalix.xxvideoplayer_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.xxvideoplayer_1.Activities.FolderActivity;
import com.elsalix.xxvideoplayer_1.Activities.MainActivity;
import com.elsalix.xxvideoplayer_1.Activities.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import mediastore.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /**
     * The Camera and Movies folders under external storage, set in setUp.
     */
    private File camera;
    private File movies;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        // Posting each AsyncTask job to the main looper means it runs only when the test idles or
        // steps the looper, as the delete steps below need.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        });
        camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    }

    private void makeVideos() throws IOException {
        // Camera gets one 1024-byte video; Movies gets 1000 + 2000 + 3000 = 6000 bytes in three;
        // notes.txt is left out of every count.
        write(new File(camera, "d.mp4"), 1024);
        write(new File(movies, "a.mp4"), 1000);
        write(new File(movies, "b.mp4"), 2000);
        write(new File(movies, "c.mkv"), 3000);
        write(new File(movies, "notes.txt"), 50);
    }

    private static void write(File file, int size) throws IOException {
        // Parent folders are made first, since Files.write does not create them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    @Test
    public void foldersAreListedAndOpen() throws IOException {
        // With no files yet, the folder list is empty.
        ListView empty = list(Robolectric.buildActivity(FolderActivity.class).setup().get());
        assertEquals(0, empty.getAdapter().getCount());

        makeVideos();
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        ListView folders = list(activity);
        assertEquals(2, folders.getAdapter().getCount());
        // Rows come in path order, with the Camera path sorting before the Movies path.
        assertEquals("Camera", rowText(folders, 0, R.id.folder_name));
        assertEquals("Movies", rowText(folders, 1, R.id.folder_name));
        assertEquals("3 videos", rowText(folders, 1, R.id.total_videos));
        // 6000 bytes / 1024 = 5.86, shown with one decimal as 5.9 KiB.
        assertEquals("5.9 KiB", rowText(folders, 1, R.id.size));

        // Tapping Movies opens VideoActivity with the folder's absolute path and name as the
        // extras it filters on.
        folders.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(movies.getAbsolutePath(), opened.getStringExtra("path"));
        assertEquals("Movies", opened.getStringExtra("name"));
    }

    @Test
    public void selectedFoldersShowDetailsAndDelete() throws IOException {
        makeVideos();
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        ListView folders = list(activity);
        // Checking an item starts the list's multi-choice action mode, read from a private
        // ListView field so its menu items can be pressed.
        folders.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(folders, "mChoiceActionMode");

        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Camera", text(details, R.id.folder_name));
        assertEquals(camera.getAbsolutePath(), text(details, R.id.folder_path));
        // One folder selected: details show that folder, and 1024 bytes read as 1.0 KiB.
        assertEquals("1", text(details, R.id.total_videos));
        assertEquals("1.0 KiB", text(details, R.id.size));

        // With two selected, details sum them: 2 folders and 1024 + 6000 = 7024 bytes, 6.86 KiB,
        // shown as 6.9 KiB.
        folders.setItemChecked(1, true);
        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        details = ShadowDialog.getLatestDialog();
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("6.9 KiB", text(details, R.id.video_size));

        // Only Camera at position 0 stays selected for the deletes.
        folders.setItemChecked(1, false);
        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Cancel deletes nothing: both rows and the file remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, folders.getAdapter().getCount());
        assertTrue(new File(camera, "d.mp4").exists());

        // The same action mode is used again for the confirmed delete.
        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Steps the main looper one task, then forces a layout and idles so the list reflects the
        // removal.
        shadowOf(Looper.getMainLooper()).runOneTask();
        folders.requestLayout();
        folders.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // The Camera folder is gone as well as its video, since deleting its only video left it
        // empty; Movies is untouched.
        assertFalse(camera.exists());
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals(1, folders.getAdapter().getCount());
        // After the removal Movies has moved up to position 0.
        folders.performItemClick(null, 0, 0);
        assertEquals(movies.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void videosOfAllOrOneFolderPlay() throws IOException {
        makeVideos();
        // No extras: all four videos show, and the text file is excluded.
        VideoActivity all = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(4, list(all).getAdapter().getCount());
        // Back in all-videos mode starts MainActivity again.
        all.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        Intent folder = new Intent().putExtra("path", movies.getAbsolutePath()).putExtra("name", "Movies");
        VideoActivity one = Robolectric.buildActivity(VideoActivity.class, folder).setup().get();
        assertEquals("Movies", ((TextView) one.findViewById(R.id.title)).getText().toString());
        assertEquals(3, list(one).getAdapter().getCount());
        // In path order the rows are a.mp4, b.mp4, c.mkv, so position 1 plays b.mp4.
        list(one).performItemClick(null, 1, 1);
        Intent play = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(movies, "b.mp4")), play.getData());
        assertEquals("video/*", play.getType());
        // Back from a folder only finishes; nothing new is started.
        one.onBackPressed();
        assertTrue(one.isFinishing());
        assertNull(shadowOf(one).getNextStartedActivity());

        // A folder holding only a non-video file gives an empty list.
        File bare = new File(Environment.getExternalStorageDirectory(), "Bare");
        write(new File(bare, "readme.txt"), 10);
        Intent empty = new Intent().putExtra("path", bare.getAbsolutePath()).putExtra("name", "Bare");
        assertEquals(0, list(Robolectric.buildActivity(VideoActivity.class, empty).setup().get()).getAdapter().getCount());
    }
}
