/*
 * Binds FontItem rows to an AdapterView in the same pattern as ColorAdapter. setFonts copies items
 * into an owned list and notifies observers. getView reuses rows through a FontViewHolder tag. It
 * renders "Aa" in the typeface loaded from the item's asset path and shows the mark from the
 * item's selected flag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.FontItem;
import evrarix.valentinedayphotoeditor.R;

public class FontAdapter extends BaseAdapter {

    private String tag = getClass().getSimpleName();
    private ArrayList<FontItem> fonts = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;


    public FontAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final FontItem getFont(int position) {
        return this.fonts.get(position);
    }

    /**
     * A null list makes addAll throw after clear() has run, leaving the adapter empty. Observers
     * are notified either way.
     */
    public final void setFonts(ArrayList<FontItem> fonts) {
        try {
            this.fonts.clear();
            this.fonts.addAll(fonts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the FontItem itself; out-of-range positions throw IndexOutOfBoundsException.
        return this.fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FontViewHolder holder;

        if(convertView == null) {
            // With a null parent, the row root's XML layout params are not applied.
            convertView = this.inflater.inflate(R.layout.row_item_text, null);
            holder = new FontViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txt_font_style);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
            Log.e("adad", "position" + position);
            Log.e("adad", "position" + getItemId(position));
            // Runs only for freshly inflated rows. The try block below overwrites this visibility
            // unless loading the typeface throws first.
            if (position == 0) {
                Log.e("adad", "position" + position);

                holder.selectedView.setVisibility(View.VISIBLE);

            }
            convertView.setTag(holder);

        } else {
            holder = (FontViewHolder) convertView.getTag();
        }
        try{
            holder.label.setText("Aa");
            // The asset is loaded again on every bind, and a missing path throws. The catch then
            // skips the selection update, so a reused row keeps its old mark.
            holder.label.setTypeface(Typeface.createFromAsset(activity.getAssets(), this.fonts.get(position).path));

            // Both branches set visibility, so a reused row drops any previous mark.
            if (this.fonts.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Row views are cached in the tag at inflation and read back on reuse.
     */
    public class FontViewHolder {
        TextView label;
        ImageView selectedView;
    }
}
