package unnamed;

/**
 * One entry of the page list: its label, the page it opens and, for a result page, the result
 * it shows.
 */
public class PageItem {
    public final String name;
    public final PageType pageType;
    public final ErrorResult result;

    public PageItem(String name, PageType pageType, ErrorResult result) {
        this.name = name;
        this.pageType = pageType;
        this.result = result;
    }
}
