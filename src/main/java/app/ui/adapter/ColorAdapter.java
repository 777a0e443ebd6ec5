/*
 * Binds ColorItem rows to an AdapterView. setColors copies items into the adapter's own list and
 * notifies observers. getView inflates a row or reuses one through a ColorViewHolder kept in the
 * view's tag. It paints the swatch from the item's color string and shows the mark only when the
 * item is selected.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import app.model.ColorItem;
import evrarix.valentinedayphotoeditor.R;

public final class ColorAdapter extends BaseAdapter {

    private String tag = getClass().getSimpleName();
    /**
     * The list is owned here, but the ColorItem objects are shared with the caller, so flag
     * changes made outside show after a notify.
     */
    private ArrayList<ColorItem> colors = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;


    //====================================
    //	Public methods
    //====================================

    public ColorAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..getCount()-1.
     */
    public final ColorItem getColor(int position) {
        return this.colors.get(position);
    }

    /**
     * A null list makes addAll throw after clear() has run, leaving the adapter empty. Observers
     * are notified either way.
     */
    public final void setColors(ArrayList<ColorItem> colors) {
        try {
            this.colors.clear();
            this.colors.addAll(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }


    //====================================
    //	Adapter methods
    //====================================

    @Override
    public final int getCount() {
        return this.colors.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getColor(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(int position, View convertView, ViewGroup parent) {

        ColorViewHolder holder;

        if(convertView == null) {
            // With a null parent, the row root's XML layout params are not applied.
            convertView = this.inflater.inflate(R.layout.row_item_color, null);
            holder = new ColorViewHolder();
            holder.colorView = (ImageView) convertView.findViewById(R.id.iv_color);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        try{
            // Color.parseColor throws on an unparsable string. The catch then skips both updates,
            // so a recycled row keeps its earlier swatch and mark.
            holder.colorView.setBackgroundColor(Color.parseColor(this.colors.get(position).color));
            // Both branches set visibility, so a reused row drops the previous item's mark.
            if (this.colors.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return convertView;
    }


    //====================================
    //	View holder
    //====================================

    public class ColorViewHolder {
        /**
         * Holder fields are filled once at inflation and read back from the tag on reuse.
         */
        ImageView colorView;
        ImageView selectedView;
    }

}
