/*
 * Copies photos off the main thread and counts the copies that succeed. doInBackground copies each
 * item byte for byte into the folder from ScanMediaTask.restoreFolder under the source's own file
 * name. It asks the media scanner to index each finished copy. onPostExecute then runs on the main
 * thread with the count.
 */
package app.photo.recovery.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import app.photo.recovery.models.PhotoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies the selected photos into the restore folder, then sends the handler 2000 and tells the
 * user how many were restored. A copy that fails is skipped.
 */
public class RestoreMediaTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final ArrayList<PhotoItem> selectedItems;
    private final Handler handler;

    public RestoreMediaTask(Context context, ArrayList<PhotoItem> selectedItems, Handler handler) {
        this.context = context;
        this.selectedItems = selectedItems;
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The result of mkdirs is not checked; if the folder cannot be made, every
        // FileOutputStream fails and each item is skipped, giving a count of 0.
        File folder = ScanMediaTask.restoreFolder();
        folder.mkdirs();
        int restored = 0;
        for (PhotoItem item : selectedItems) {
            File source = new File(item.path);
            File copy = new File(folder, source.getName());
            // Both streams are closed even when the copy throws, so a failed item leaves no open
            // file behind.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end and never 0 with this 8192-byte buffer; a 20000-byte
                // file is written as 8192, 8192 and 3616 bytes.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // Skips both the count and the scan request for this item.
                continue;
            }
            restored++;
            // Lets the system gallery pick up the new copy without a full media rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        return restored;
    }

    @Override
    protected void onPostExecute(Integer restored) {
        handler.sendEmptyMessage(2000);
        Toast.makeText(context, restored + " photos restored", Toast.LENGTH_SHORT).show();
    }
}
