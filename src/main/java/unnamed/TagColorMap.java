/*
 * Maps appearance labels to resolved colour ints for the tag list's colour swatches.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class TagColorMap {

    private static Map<String, Integer> colorMap;

    /**
     * Each call resolves the colours from the given context again and replaces the shared static
     * map, so a map returned earlier is no longer the stored one. Lookups are exact and
     * case-sensitive, so a label must match a key character for character.
     */
    public static Map<String, Integer> buildColorMap(Context context) {

        TagColorMap.colorMap = new HashMap<String, Integer>();

        colorMap.put("authentic", ContextCompat.getColor(context, ColorIds.dark_green));
        colorMap.put("industrial forgery", ContextCompat.getColor(context, ColorIds.red));
        colorMap.put("color copy", ContextCompat.getColor(context, ColorIds.blue));
        colorMap.put("black and white copy", ContextCompat.getColor(context, ColorIds.purple));
        colorMap.put("glossy photo paper", ContextCompat.getColor(context, ColorIds.yellow));
        colorMap.put("screen picture", ContextCompat.getColor(context, ColorIds.green));
        colorMap.put("handmade fake", ContextCompat.getColor(context, ColorIds.cyan));
        colorMap.put("enhanced color copy", ContextCompat.getColor(context, ColorIds.brown));
        colorMap.put("covered holo", ContextCompat.getColor(context, ColorIds.black));
        colorMap.put("unkown", ContextCompat.getColor(context, ColorIds.av_white_tr));

        return colorMap;
    }
}
