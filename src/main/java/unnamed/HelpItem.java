package unnamed;

/**
 * One row of the help, about and troubleshooting lists: a title and an icon resource.
 */
public class HelpItem {

	private final String title;

	private final int iconRes;

	public HelpItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
