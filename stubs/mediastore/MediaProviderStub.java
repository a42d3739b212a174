// Stand-in for Android's media provider, which Robolectric lacks. Registered with Robolectric for
// the authority "media", it answers a query of the videos with the path and size of each video file
// under external storage, in path order, and deletes one by path ("_data=?").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Scans external storage anew on each query instead of keeping a media index, and deletes files by
 * path.
 */
public class MediaProviderStub extends ContentProvider {

    private static final String[] VIDEO_ENDINGS = {".mp4", ".mkv", ".3gp", ".avi", ".webm", ".mov"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Projection, selection and sort order are ignored here, unlike Android's media provider,
     * which applies them; each row holds only the path and size.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), paths);
        Collections.sort(paths);
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE});
        for (String path : paths) {
            cursor.addRow(new Object[]{path, new File(path).length()});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!(MediaStore.Video.Media.DATA + "=?").equals(selection)) {
            throw new UnsupportedOperationException("only a delete by path is served: " + selection);
        }
        File file = new File(selectionArgs[0]);
        return isVideo(file) && file.delete() ? 1 : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (isVideo(file)) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String ending : VIDEO_ENDINGS) {
            if (name.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }
}
