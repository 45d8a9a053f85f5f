package com.samsung.android.sdk.camera.filter;

/**
 * The abstract Class for SCameraFilterInfo <br>
 * Besides, filter developers should inherit this abstract class to <br>
 * create subclass which contains concrete filter information such as its name, type, and etc.<br>
 */
public abstract class SCameraFilterInfo {
    /**
     * 
     * Value of that filter does no any process on images .
     */
    public static final int FILTER_TYPE_NONE = 0;
    /**
     * 
     * Value of effect type filter which does only image processing on a single image..
     */
    public static final int FILTER_TYPE_EFFECT = 1;

    /**
     * 
     * Value of package name for small filter.
     */

    private String mPackageName = "";

    /**
     * 
     * Value of filter name for present a small filter.
     */
    private String mFilterName = "";

    /**
     * 
     * Value of type for present a small filter.
     */
    private int mFilterType;

    /**
     * This constructor is to initialize information for small filter.
     * 
     * @param packageName
     *            - the package name for small filter library.
     * @param filterName
     *            - the name of small filter.
     * @param filterType
     *            - the type of small filter. Available: {@link #FILTER_TYPE_NONE}, {@link #FILTER_TYPE_EFFECT}
     */
    public SCameraFilterInfo(String packageName, String filterName, int filterType) {
        // Values are stored as passed with no checks, so a null argument replaces the empty-string
        // defaults and the getters then return null. No setters exist, so these values stay fixed
        // once the constructor has run.
        mPackageName = packageName;
        mFilterName = filterName;
        // The type is not checked against FILTER_TYPE_NONE or FILTER_TYPE_EFFECT. Any int is kept
        // and returned unchanged by getType.
        mFilterType = filterType;
    }

    /**
     * Gets package name of small filter object.
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Gets the name of small filter.
     */
    public String getName() {
        return mFilterName;
    }

    /**
     * Gets filter type of small filter.
     */
    public int getType() {
        return mFilterType;
    }
}
