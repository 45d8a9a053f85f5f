package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the list of help items.
 *
 * @see HelpItem
 */
public class HelpItemAdapter
		extends
		BaseAdapter {
	
	private Context context;
	
	private HelpItem[] items;
	
	
	/**
	 * Initializes the {@link android.content.Context} and the help items.
	 *
	 * @param context The {@link android.content.Context} used to inflate the views and load resources.
	 * @param items   Array with the actual help items.
	 */
	public HelpItemAdapter(Context context, HelpItem[] items) {
		this.context = context;
		this.items = items;
	}
	
	
	/**
	 * Creates the view of one list item as specified in the given {@link unnamed.HelpItem}.
	 *
	 * @param groupPosition The position of the {@link unnamed.HelpItem} in the list.
	 * @param convertView   The current {@link android.view.View}.
	 * @param parent        The currently set parent {@link android.view.View}.
	 *
	 * @return A new {@link android.view.View} showing the title and icon of the help item.
	 */
	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		// Every call inflates a new row and never reuses convertView, so no state carries over
		// from another position.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View helpItemView = inflater.inflate(LayoutRes.view_list_item, parent, false);
		TextView listTitle = (TextView) helpItemView.findViewById(ViewIds.tvHelp);
		ImageView listIcon = (ImageView) helpItemView.findViewById(ViewIds.ivHelp);
		
		// groupPosition must lie in 0..items.length - 1, or the array access throws
		// ArrayIndexOutOfBoundsException.
		listTitle.setText(items[groupPosition].getTitle());
		
		Resources res = this.context.getResources();
		Drawable drawable = res.getDrawable(items[ groupPosition ].getIconRes());
		// A multiply of 0x000000 drops the icon's own colors, so it is drawn entirely in
		// icon_color with its alpha kept.
		drawable.setColorFilter(new LightingColorFilter(0x000000, res.getColor(ColorIds.icon_color)));
		
		listIcon.setImageDrawable(drawable);
		
		return helpItemView;
	}
	
	@Override
	public int getCount() {
		// items must be non-null. An empty array gives an empty list.
		return items.length;
	}
	
	@Override
	public Object getItem(int position) {
		return getHelpItem(position);
	}
	
	public HelpItem getHelpItem(int position) {
		return items[ position ];
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay stable while the array order does.
		return position;
	}
	
}
