package app.photo.recovery.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import app.photo.recovery.models.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds photos: mode "all" walks the whole external storage, hidden folders included, except the
 * restore folder; mode "restored" lists the restore folder. It sends the handler 3000 with the
 * running count while it walks, then 1000 with the ArrayList of PhotoItem.
 */
public class ScanMediaTask extends AsyncTask<String, Void, ArrayList<PhotoItem>> {

    public static final String RESTORE_FOLDER = "RestoredPhotos";//folder the restored photos are copied to

    private final Handler handler;
    /**
     * Resolved once per task and matched with File.equals, which compares path strings, so it must
     * be built the same way the walk builds its children.
     */
    private final File restored = restoreFolder();

    public ScanMediaTask(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * the folder on the external storage that holds the restored photos
     * */
    public static File restoreFolder() {
        return new File(Environment.getExternalStorageDirectory(), RESTORE_FOLDER);
    }

    @Override
    protected ArrayList<PhotoItem> doInBackground(String... modes) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        // Any mode other than "restored", null included, runs the full walk; an empty argument
        // list throws.
        if ("restored".equals(modes[0])) {
            // Not recursive, so subfolders of the restore folder are not listed.
            scan(restored, photos, false);
        } else {
            scan(Environment.getExternalStorageDirectory(), photos, true);
        }
        return photos;
    }

    private void scan(File folder, ArrayList<PhotoItem> photos, boolean recursive) {
        File[] files = folder.listFiles();
        if (files == null) {//missing or unreadable folder
            return;
        }
        for (File file : files) {
            // Hidden folders are walked too; only a folder whose path equals the restore folder is
            // skipped.
            if (file.isDirectory()) {
                if (recursive && !file.equals(restored)) {
                    scan(file, photos, true);
                }
            } else if (isPhoto(file.getName())) {
                photos.add(new PhotoItem(file.getAbsolutePath()));
                // One message per photo, carrying the running total, e.g. 1, then 2, then 3.
                handler.obtainMessage(3000, photos.size()).sendToTarget();
            }
        }
    }

    private static boolean isPhoto(String name) {
        // Locale.ROOT keeps "GIF" from lowering to a dotless-i form under a Turkish locale; a.JPG
        // and b.PNG match, a.jpg.txt does not.
        return name.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)");
    }

    @Override
    protected void onPostExecute(ArrayList<PhotoItem> photos) {
        handler.obtainMessage(1000, photos).sendToTarget();
    }
}
