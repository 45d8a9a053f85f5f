package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Custom list adapter for the entries of the navigation drawer menu.
 */
public class DrawerMenuAdapter extends ArrayAdapter< DrawerItem > {
	
	/**
	 * Layout of a navigation drawer menu entry.
	 */
	private static final int menuItemLayout = LayoutRes.drawer_menu_item;
	
	/**
	 * Layout of the logo entry of the navigation drawer.
	 */
	private static final int logoItemLayout = LayoutRes.drawer_logo_item;
	
	/**
	 * {@link android.content.Context} of this {@link DrawerMenuAdapter}.
	 */
	private Context context;
	
	/**
	 * The {@link java.util.List} of {@link unnamed.DrawerItem}s this {@link DrawerMenuAdapter} is filled with.
	 */
	private List< DrawerItem > items;
	
	
	/**
	 * Initializes all needed parameters like the menu items, etc.
	 *
	 * @param context The {@link android.content.Context} for the filling of the list.
	 * @param items   The {@link java.util.List} of {@link unnamed.DrawerItem}s to fill the list with.
	 */
	public DrawerMenuAdapter(Context context, List< DrawerItem > items) {
		super(context, menuItemLayout, items);
		this.context = context;
		this.items = items;
	}
	
	
	/**
	 * Sets values for the {@link android.widget.ImageView} and the {@link android.widget.TextView} within a drawer list
	 * item.
	 *
	 * @param position The position of the given item in the list.
	 * @param appView  The current view for the item.
	 * @param parent   The parent {@link android.view.ViewGroup}.
	 *
	 * @return The updated view for the given position of the item in a drawer list.
	 */
	/**
	 * Logo and menu rows are recycled apart, so getView never gets the other kind of view.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).isLogo() ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View appView, ViewGroup parent) {
		DrawerItem item = items.get(position);
		View view;
		Resources resources;
		DrawerItemHolder holder;
		
		if (appView == null) {
			// The adapter's context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ( (Activity) context ).getLayoutInflater();
			holder = new DrawerItemHolder();
			
			if (!item.isLogo()) {
				view = inflater.inflate(menuItemLayout, parent, false);
				holder.title = (TextView) view.findViewById(ViewIds.tvName);
				holder.icon = (ImageView) view.findViewById(ViewIds.ivIcon);
			} else {
				view = inflater.inflate(logoItemLayout, parent, false);
				ImageView logo = (ImageView) view.findViewById(ViewIds.ivMenuLogo);
				
				// The logo's parent in the logo layout must be a RelativeLayout for this cast to
				// hold.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
				
				// Makes the logo a square half as wide as the parent. For example, a 600 px wide
				// drawer gives a 300 x 300 px logo.
				params.height = parent.getWidth() / 2;
				params.width = parent.getWidth() / 2;
				logo.setLayoutParams(params);
			}
			
			// Logo rows also get a holder, but its title and icon stay null. They are never read,
			// because binding below skips logo items.
			view.setTag(holder);
		} else {
			view = appView;
			holder = (DrawerItemHolder) view.getTag();
		}
		
		// Logo rows carry no title or icon, so there is nothing to bind for them.
		if (!item.isLogo()) {
			resources = view.getResources();
			
			Drawable drawable = resources.getDrawable(item.getIconId());
			
			// A multiply of 0 drops the drawable's own colors, and the add term paints every pixel
			// the drawer icon color while keeping its alpha.
			drawable.setColorFilter(new LightingColorFilter(0, resources.getColor(ColorIds.drawer_icon_color)));
			
			holder.icon.setImageDrawable(drawable);
			holder.title.setText(resources.getString(item.getTitleId()));
		}
		
		return view;
	}
	
}
