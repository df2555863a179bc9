/*
 * Backs a grid of photo cells. getView reuses or inflates a cell, loads the photo file as its
 * thumbnail with Glide, and shows the tick mark from the photo's selected flag. A tap flips that
 * flag and calls notifyDataSetChanged so the grid redraws. getSelectedItems later reads the same
 * flags, so ticks made in the grid decide what a caller gets back.
 */
package app.photo.recovery.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.recovery.models.PhotoItem;

import com.obbetix.photorecovery.Adapters.GlideApp;
import com.obbetix.photorecovery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos of the list it is given (the activity's own list) as grid cells; a tap on a
 * cell ticks or unticks its photo.
 */
public class ScanGridAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied: changes the caller makes to this list show in getCount and
     * getItem at once, and on screen after notifyDataSetChanged.
     */
    public ArrayList<PhotoItem> photos;//the activity's photo list
    private final Activity activity;

    public ScanGridAdapter(Activity activity, ArrayList<PhotoItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same photo while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and a new one is inflated only when none is passed; false
        // keeps it unattached, since the grid adds it itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_photo, parent, false);
        }
        final PhotoItem photo = photos.get(position);
        GlideApp.with(activity).load(new File(photo.path)).into((ImageView) convertView.findViewById(R.id.iv_photo));
        // Set on every call, because a recycled cell still carries the tick of the photo it showed
        // before.
        convertView.findViewById(R.id.iv_selected).setVisibility(photo.selected ? View.VISIBLE : View.GONE);
        // A new listener replaces the recycled cell's old one, so a tap flips the photo now bound
        // to this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo.selected = !photo.selected;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public ArrayList<PhotoItem> getSelectedItems() {
        // A fresh list on each call, in the order of photos; it is empty when nothing is ticked.
        ArrayList<PhotoItem> selected = new ArrayList<>();
        for (PhotoItem photo : photos) {
            if (photo.selected) {
                selected.add(photo);
            }
        }
        return selected;
    }
}
