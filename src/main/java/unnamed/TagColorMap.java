package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class TagColorMap {

    private static Map<String, Integer> colorMap;

    /**
     * Builds a new map on every call and replaces the static field with it. Lookups must match
     * these keys exactly, case and spelling included, or no colour is found.
     */
    public static Map<String, Integer> buildColorMap(Context context) {

        TagColorMap.colorMap = new HashMap<String, Integer>();

        colorMap.put("authentic", ContextCompat.getColor(context, ColorIds2.dark_green));
        colorMap.put("industrial forgery", ContextCompat.getColor(context, ColorIds2.red));
        colorMap.put("color copy", ContextCompat.getColor(context, ColorIds2.blue));
        colorMap.put("black and white copy", ContextCompat.getColor(context, ColorIds2.purple));
        colorMap.put("glossy photo paper", ContextCompat.getColor(context, ColorIds2.yellow));
        colorMap.put("screen picture", ContextCompat.getColor(context, ColorIds2.green));
        colorMap.put("handmade fake", ContextCompat.getColor(context, ColorIds2.cyan));
        colorMap.put("enhanced color copy", ContextCompat.getColor(context, ColorIds2.brown));
        colorMap.put("covered holo", ContextCompat.getColor(context, ColorIds2.black));
        colorMap.put("unkown", ContextCompat.getColor(context, ColorIds2.av_white_tr));

        return colorMap;
    }
}
