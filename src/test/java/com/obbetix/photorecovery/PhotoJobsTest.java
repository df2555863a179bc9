/*
 * Drives the scan and restored-photo screens on Robolectric's external storage. Files are written
 * with write, a screen is built, and waitFor repeats until background tasks finish and their
 * handler messages reach the main thread. The scan test checks which files are found, that ticked
 * photos are copied byte for byte into the restore folder, and that selection is cleared
 * afterwards. The other tests check the empty-list panel and that deleting a restored photo needs
 * a Yes in the dialog. Order matters in the restore and delete runs, since each step reads files
 * the one before left.
 */
package com.obbetix.photorecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.photo.recovery.models.PhotoItem;
import app.photo.recovery.tasks.ScanMediaTask;

import com.obbetix.photorecovery.Activities.RestoredScannerActivity;
import com.obbetix.photorecovery.Activities.ScannerActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan, restore, list and delete photos through the real screens, on Robolectric's storage. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /**
     * path is relative to the storage root; parent folders are made and an existing file is
     * overwritten.
     */
    static File write(String path, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** Lets the background tasks and the main looper run until done holds. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 rounds: each advances the main looper 20 ms so posted messages run, then
        // sleeps 10 ms so background threads can progress.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    static Set<String> paths(List<PhotoItem> photos) {
        Set<String> paths = new HashSet<>();
        for (PhotoItem photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    static View cell(Activity activity, int position) throws Exception {
        GridView grid = activity.findViewById(R.id.gvGallery);
        // Cells exist only after the grid has laid out more than position children.
        waitFor(() -> grid.getChildCount() > position);
        return grid.getChildAt(position);
    }

    @Test
    public void scanFindsPhotosOutsideTheRestoreFolderThenRestoresTheSelectedOnes() throws Exception {
        // b.PNG checks that the extension match ignores case and that dot folders are walked;
        // notes.txt is no photo and old.jpg sits in the restore folder, so exactly two are found.
        File normal = write("DCIM/a.jpg", "photo a");
        File hidden = write(".thumbnails/b.PNG", "photo b");
        write("notes.txt", "not a photo");
        write("RestoredPhotos/old.jpg", "restored before");

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Compared as sets below, since the order of a folder listing is not fixed.
        waitFor(() -> scanner.photos.size() == 2);
        assertEquals(new HashSet<>(List.of(normal.getPath(), hidden.getPath())), paths(scanner.photos));
        assertEquals("2 files found", scanner.itemCountView.getText().toString());
        ImageView thumbnail = cell(scanner, 0).findViewById(R.id.iv_photo);
        // A drawable in the first cell shows the photo file was loaded as a thumbnail.
        waitFor(() -> thumbnail.getDrawable() != null);

        // Each click flips one photo, so two different cells leave both ticked.
        cell(scanner, 0).performClick();
        cell(scanner, 1).performClick();
        assertEquals(2, scanner.photoAdapter.getSelectedItems().size());
        shadowOf(scanner).clickMenuItem(R.id.action_restore);
        // The toast comes from RestoreMediaTask.onPostExecute, so seeing it means the copying has
        // finished.
        waitFor(() -> "2 photos restored".equals(ShadowToast.getTextOfLatestToast()));
        for (File photo : new File[] {normal, hidden}) {
            File copy = new File(ScanMediaTask.restoreFolder(), photo.getName());
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
        }
        // After restoring, the screen has cleared every tick.
        assertTrue(scanner.photoAdapter.getSelectedItems().isEmpty());

        File copyOfNormal = new File(ScanMediaTask.restoreFolder(), normal.getName());
        copyOfNormal.delete();
        // With nothing ticked, restore copies nothing: the toast says 0 and the deleted copy is
        // not made again.
        shadowOf(scanner).clickMenuItem(R.id.action_restore);
        waitFor(() -> "0 photos restored".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(copyOfNormal.exists());
    }

    @Test
    public void emptyRestoredListLeadsToTheScan() throws Exception {
        // This test writes no files, so the restored list comes up empty and the panel shows.
        RestoredScannerActivity restored = Robolectric.buildActivity(RestoredScannerActivity.class).setup().get();
        View panel = restored.findViewById(R.id.ll_no_restore_photo);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        panel.performClick();
        assertEquals(ScannerActivity.class.getName(), AppStartTest.nextStarted(restored));
    }

    static void deleteFirstSelected(boolean yes) throws Exception {
        RestoredScannerActivity restored = Robolectric.buildActivity(RestoredScannerActivity.class).setup().get();
        // Both photos are written by the calling test before this runs.
        waitFor(() -> restored.photos.size() == 2);
        cell(restored, 0).performClick();
        shadowOf(restored).clickMenuItem(R.id.action_delete);
        // The latest dialog is the delete confirmation opened by the menu item.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the dialog button posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yes, restored.isFinishing());
        // Only the first photo was ticked: Yes deletes it and No keeps it, while the second is
        // kept in both cases.
        assertEquals(!yes, new File(restored.photos.get(0).path).exists());
        assertTrue(new File(restored.photos.get(1).path).exists());
        if (yes) {
            assertEquals(RestoredScannerActivity.class.getName(), AppStartTest.nextStarted(restored));
        }
    }

    @Test
    public void restoredListDeletesTheSelectedPhotoOnlyOnYes() throws Exception {
        write("RestoredPhotos/one.jpg", "one");
        write("RestoredPhotos/two.webp", "two");
        deleteFirstSelected(false);
        // No runs first, so both files still exist when a fresh screen tries Yes.
        deleteFirstSelected(true);
    }
}
