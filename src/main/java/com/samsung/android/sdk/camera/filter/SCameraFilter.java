package com.samsung.android.sdk.camera.filter;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Range;

import com.samsung.android.sdk.camera.impl.filter.CameraFilterContextImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The abstract Class for SCameraFilter <br>
 * This must be extended by a subclass which implements the actual filter.<br>
 * Parameters of the small filter are set one at a time as integer values, each under its own key.
 */
public abstract class SCameraFilter {
    private SCameraFilterInfo mFilterInfo = null;

    /**
     * A map which holds the data set by {@link #setParameter}
     */
    public Hashtable<String, Number> mFilterParameterMap = new Hashtable<String, Number>();

    /**
     * A list which has range and default parameter information for parameters of small filter
     */
    public ArrayList<FilterParameterInfo> mFilterParameterInfoList = new ArrayList<FilterParameterInfo>();

    /**
     * An instance of {@link CameraFilterContextImpl}
     */
    public CameraFilterContextImpl mFilterContext = null;

    /**
     * This must be called from the constructor of subclass.
     */
    public SCameraFilter(SCameraFilterInfo filterInfo) {
        // Stored as given, and getInfo returns this same reference.
        mFilterInfo = filterInfo;
    }

    /**
     * Gets information for the small filter
     * 
     * @return the object of {@link SCameraFilterInfo}.
     */
    public SCameraFilterInfo getInfo() {
        return mFilterInfo;
    }

    /**
     * Set a parameter of the small filter. The value must be an {@link Integer} within the parameter's range.
     * 
     * @param key
     *            - the string key for parameter defined in the subclass.
     * @param value
     *            - the parameter value to be set
     * @exception java.lang.NullPointerException
     *                If the key or the value is null
     * @exception java.lang.IllegalArgumentException
     *                If the key name or the value is invalid
     */
    public void setParameter(String key, Number value) {
        if (key == null) {
            throw new NullPointerException("key must not be null");
        }
        if (value == null) {
            throw new NullPointerException("value must not be null");
        }

        // Only Integer is accepted. A Long or Short holding the same number is rejected, even
        // though the range check below reads intValue().
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("invalid data type of value ");
        }

        // The key is checked before the value, so an unknown key reports "invalid key" even when
        // the value would also be out of range.
        boolean isKeyIncluded = false;
        boolean isValidData = false;

        // With an empty info list no key is valid, so every call ends in "invalid key".
        if (mFilterParameterInfoList.size() > 0) {
            for (FilterParameterInfo parameter : mFilterParameterInfoList) {
                // Names must match exactly, including case.
                if (parameter.mParameterName.equals(key)) {
                    isKeyIncluded = true;
                    // Range bounds are inclusive. For a range of 0 to 100, both 0 and 100 are
                    // stored and 101 is rejected. A rejected value leaves any earlier stored value
                    // for the key in place.
                    if (parameter.mParameterRange.contains(value.intValue())) {
                        isValidData = true;
                        mFilterParameterMap.put(key, value);
                    }
                    // only the first parameter with a matching name is checked
                    break;
                }
            }
        }

        if (isKeyIncluded == false) {
            throw new IllegalArgumentException("invalid key");
        }
        if (isValidData == false) {
            throw new IllegalArgumentException("invalid range of value ");
        }
    }

    /**
     * Gets a parameter of small filter.
     * 
     * @param key
     *            - the string key for parameter defined in the subclass.
     * @return parameter value for key, or null if it has not been set.
     */
    public Number getParameter(String key) {
        if (key == null) {
            throw new NullPointerException("key must not be null");
        }

        Number value;
        if (mFilterParameterInfoList.size() > 0) {
            for (FilterParameterInfo parameter : mFilterParameterInfoList) {
                if (parameter.mParameterName.equals(key)) {
                    // A declared key that was never set yields null. mParameterDefault is not
                    // substituted.
                    value = mFilterParameterMap.get(key);
                    return value;
                }
            }
        }

        // Reached for any key absent from the info list, including every key when the list is
        // empty.
        throw new IllegalArgumentException("invalid key");
    }

    /**
     * Gets Parameters for the small filter as a String with key-value pairs.
     * 
     * @return key=value pairs of parameters separated by comma as a String, or null if no parameter is set.
     */
    public String getParameters() {
        String result = null;
        // With nothing set this returns null rather than an empty string, and that null is what
        // processImage hands to the filter context.
        if (mFilterParameterMap.size() > 0) {
            StringBuilder builder = new StringBuilder();
            String keyName = null;
            Number value;

            // Hashtable iteration order is unspecified, so pairs may come out as "b=7,a=3" as
            // readily as "a=3,b=7". Readers of this string must not rely on position.
            for (Iterator<Map.Entry<String, Number>> keys = mFilterParameterMap.entrySet().iterator(); keys.hasNext();) {
                Map.Entry<String, Number> filterParameter = keys.next();
                keyName = filterParameter.getKey();
                builder.append(keyName);
                builder.append("=");
                value = filterParameter.getValue();
                builder.append(value.toString());
                // A comma goes only between pairs, never after the last one.
                if (keys.hasNext()) builder.append(",");
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Apply the small filter for input {@link android.graphics.Bitmap} and generate output {@link android.graphics.Bitmap}.
     * 
     * @param bitmap
     *            - the bitmap to be filtered.
     * @return the {@link android.graphics.Bitmap} filtered by input bitmap, or null if there is no filter context.
     */
    public synchronized Bitmap processImage(Bitmap bitmap) {
        Bitmap bm = null;
        // Parameters are pushed on every call, so values set since the previous call take effect.
        // Without a context nothing runs and null is returned.
        if (mFilterContext != null) {
            mFilterContext.setFilter(mFilterInfo, getParameters());
            bm = mFilterContext.processImage(bitmap);
        }
        return bm;
    }

    /**
     * Apply the small filter for input file path and generate to output file path.
     * 
     * @param inputFilename
     *            - the file path to be filtered.
     * @param filename
     *            - the filtered file path.
     */
    public synchronized void processImage(String inputFilename, String filename) {
        // Without a filter context this returns silently and no output file is produced.
        if (mFilterContext != null) {
            mFilterContext.setFilter(mFilterInfo, getParameters());
            mFilterContext.processImage(inputFilename, filename);
        }

    }

    /**
     * Apply the small filter for {@link android.media.Image} and generate output {@link android.media.Image}.
     * 
     * @param image
     *            - the {@link android.media.Image} to be filtered.
     * @return the {@link android.media.Image} filtered by input {@link android.media.Image}, or null if there is no filter context.
     */
    public synchronized Image processImage(Image image) {
        Image img = null;
        if (mFilterContext != null) {
            mFilterContext.setFilter(mFilterInfo, getParameters());
            img = mFilterContext.processImage(image);
        }
        return img;
    }

    /**
     * <p class="Description">
     * Finalizer of the SCameraFilter class.
     * </p>
     * 
     * @throws Throwable - thrown Throwable
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // super.finalize sits in finally so it still runs if clearing throws.
        try {
            mFilterParameterMap.clear();
            mFilterParameterInfoList.clear();
        } finally {
            super.finalize();
        }
    }

    /**
     * FilterParameterInfo represents the parameter information of a camera small filter: its key, valid range and default value.
     */
    public static class FilterParameterInfo {
        /**
         * A string key for parameter
         */
        public final String mParameterName;
        /**
         * A value range for parameter
         */
        public final Range<Integer> mParameterRange;
        /**
         * A default value for parameter
         */
        public final Integer mParameterDefault;

        /**
         * Constructor for the class.
         * 
         * @param parameterName
         *            - the string key for parameter
         * @param parameterRange
         *            - the valid range of parameter
         * @param parameterDefault
         *            - the default value of the parameter
         */
        public FilterParameterInfo(String parameterName, Range<Integer> parameterRange, Integer parameterDefault) {
            mParameterName = parameterName;
            mParameterRange = parameterRange;
            mParameterDefault = parameterDefault;
        }
    }
}
