/*
 * Supplies one square ImageView per drawable resource id in the array, for a list or row widget
 * that calls getCount and getView. getItem returns the boxed resource id and getItemId the
 * position. A view the widget hands back for reuse keeps its size and scale type, and only its
 * image is replaced.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter for a row of thumbnail drawables; each row shows the drawable at its position.
 */
public class ThumbAdapter extends BaseAdapter {

    private Activity activity;
    private int[] thumbs;

    public ThumbAdapter(Activity activity, int[] thumbs) {
        this.activity = activity;
        this.thumbs = thumbs;
    }

    @Override
    public int getCount() {
        return thumbs.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            // 70 density-independent pixels turned into device pixels, so on a screen of density 2
            // each thumbnail is 140 by 140 pixels.
            int size = (int) (70 * activity.getResources().getDisplayMetrics().density);
            thumb = new ImageView(activity);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Runs for new and reused views alike, because a reused view still shows the drawable of
        // its earlier position.
        thumb.setImageResource(thumbs[position]);
        return thumb;
    }
}
