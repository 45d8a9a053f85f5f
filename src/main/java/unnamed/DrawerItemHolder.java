package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a drawer menu entry.
 */
class DrawerItemHolder {
	
	/**
	 * Title of the currently set drawer item.
	 */
	TextView title;
	
	/**
	 * Icon of the currently set drawer item.
	 */
	ImageView icon;
	
}
