/*
 * Shows one effect thumbnail per row. The effects list's size sets the row count, while row
 * content depends only on position. Each bind resets the thumbnail to one shared drawable, then
 * calls the ViewEffects method matching the position, for positions 0 to 16. getItem and getItemId
 * both return the position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import evrarix.valentinedayphotoeditor.R;
import evrarix.valentinedayphotoeditor.view.ViewEffects;

public class EffectAdapter extends BaseAdapter {

	ArrayList<Integer> effects = new ArrayList<>();
	private Activity activity;
	
	int screenWidth;
	
	private LayoutInflater inflater;	
	
	int selected;
	
	public EffectAdapter(Activity act, ArrayList<Integer> effects) {		
		activity = act;
		// Keeps the caller's list itself, not a copy, so later changes to it alter getCount
		// without the adapter being told.
		this.effects = effects;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	
	/**
	 * Stores the position with no range check and returns it.
	 */
	public int setSelected(int position)
	{
		selected = position;
		
		return selected;
	}

	@Override
	public int getCount() {
		
		return effects.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		EffectViewHolder holder;
		if (convertView == null) {
			
			// Inflates against parent with attachToRoot false, so the layout params apply while
			// the list adds the row itself.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_effect1, parent, false);				
			holder = new EffectViewHolder();			
			holder.thumb = (ImageView) convertView.findViewById(R.id.effect_thumb);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_effect);

			convertView.setTag(holder);
			
		} else {
			
			holder = (EffectViewHolder) convertView.getTag();
		}
		
		// Setting the drawable first gives every row, including recycled ones, the same starting
		// image. Positions above 16 match no branch and get no effect call.
		holder.thumb.setImageResource(R.drawable.effect_thumb);

		// Adding an effect needs a new branch here and a matching entry in the effects list, so
		// that the row count reaches it.
		if (position == 0) 
		{					
			ViewEffects.applyEffect0(holder.thumb);
			
		} else if (position == 1){
			
			ViewEffects.applyEffect1(holder.thumb);
			
		} else if (position == 2){
			
			ViewEffects.applyEffect2(holder.thumb);
			
		} else if (position == 3){
			
			ViewEffects.applyEffect3(holder.thumb);
			
		} else if (position == 4){
			
			ViewEffects.applyEffect4(holder.thumb);
			
		} else if (position == 5){
			
			ViewEffects.applyEffect5(holder.thumb);
			
		} else if (position == 6){
			
			ViewEffects.applyEffect6(holder.thumb);
			
		} else if (position == 7){
			
			ViewEffects.applyEffect7(holder.thumb);
			
		} else if (position == 8){
			
			ViewEffects.applyEffect8(holder.thumb);
			
		} else if (position == 9){
			
			ViewEffects.applyEffect9(holder.thumb);
			
		} else if (position == 10){
			
			ViewEffects.applyEffect10(holder.thumb);
			
		} else if (position == 11){
			
			ViewEffects.applyEffect11(holder.thumb);
			
		} else if (position == 12){
			
			ViewEffects.applyEffect12(holder.thumb);
			
		} else if (position == 13){
			
			ViewEffects.applyEffect13(holder.thumb);
			
		} else if (position == 14){
			
			ViewEffects.applyEffect14(holder.thumb);
			
		} else if (position == 15){
			
			ViewEffects.applyEffect15(holder.thumb);
			
		} else if (position == 16){
			
			ViewEffects.applyEffect16(holder.thumb);

		}
		
		// Runs on every row bind; System.gc() is only a hint to the VM.
		System.gc();
		    
		return convertView;
	}	
	
	/**
	 * Caches the row's views in its tag so reused rows skip findViewById.
	 */
	static class EffectViewHolder {
		
		LinearLayout container;
		ImageView thumb;
	}

}
