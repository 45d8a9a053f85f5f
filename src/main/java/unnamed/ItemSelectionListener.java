package unnamed;

/**
 * Listener for the selection of an {@link unnamed.ErrorResult} or a {@link unnamed.PageType}.
 */
public interface ItemSelectionListener {
	
	/**
	 * @param errorResult The {@link unnamed.ErrorResult} that gets selected.
	 */
	void onSelect(ErrorResult errorResult);
	
	/**
	 * @param pageType The {@link unnamed.PageType} of the page that gets selected.
	 */
	void onSelect(PageType pageType);
	
}
