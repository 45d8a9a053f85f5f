package unnamed;

/**
 * One entry of the navigation drawer: the logo row (title only) or a menu item with an icon.
 */
public class DrawerItem {

	private final int titleId;

	private final int iconId;

	private final boolean logo;

	/**
	 * Creates the logo row. The title is kept for accessibility, no icon is shown.
	 */
	public DrawerItem(int titleId) {
		this.titleId = titleId;
		this.iconId = 0;
		this.logo = true;
	}

	public DrawerItem(int titleId, int iconId) {
		this.titleId = titleId;
		this.iconId = iconId;
		this.logo = false;
	}

	public boolean isLogo() {
		return logo;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getIconId() {
		return iconId;
	}
}
