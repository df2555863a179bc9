package app.photo.recovery.adapters;

import android.app.Activity;

import app.photo.recovery.models.PhotoItem;

import java.util.ArrayList;

/**
 * The grid of restored photos, which works as the scan grid does.
 */
public class RestoredGridAdapter extends ScanGridAdapter {

    /**
     * The list is kept, not copied, so ticks change the caller's items.
     */
    public RestoredGridAdapter(Activity activity, ArrayList<PhotoItem> photos) {
        super(activity, photos);
    }
}
