/*
 * Puts a horizontal LinearLayout inside a HorizontalScrollView and fills it with one view per
 * adapter item, without reusing views. A DataSetObserver registered on the current adapter calls
 * fillRow on each change, which removes all children and builds new ones. Each child gets a click
 * listener that passes its position to the item click listener. That listener must be set before
 * the first tap.
 */
package evrarix.valentinedayphotoeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row holding one view per adapter item. The row is rebuilt from the
 * adapter whenever the adapter reports a data change.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * Receives taps on the row's items.
     */
    public interface HorizontalItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The one direct child a HorizontalScrollView accepts; all item views go inside it.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private HorizontalItemClickListener itemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /**
     * Shows the adapter's views in the row and follows its data changes.
     */
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter so its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // adapter must not be null: it is registered and read at once.
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    /**
     * Sets the listener called with an item's position when that item is tapped.
     */
    public void setItemClickListener(HorizontalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the row's children with fresh views from the adapter.
     */
    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fixed copy for the click listener, so each child reports its own position.
            final int position = i;
            // A null convertView asks the adapter for a new view, so a rebuild never reuses the
            // old children.
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setting it after setAdapter still
                    // takes effect.
                    itemClickListener.onItemClick(v, position);
                }
            });
            row.addView(child);
        }
    }
}
