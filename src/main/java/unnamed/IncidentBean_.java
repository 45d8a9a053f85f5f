/*
 * Hands out one shared IncidentBean_, created on the first getInstance_ call and returned on every
 * later call.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide IncidentBean.
 */
public final class IncidentBean_ extends IncidentBean {

    private static IncidentBean_ instance_;

    public static IncidentBean_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new IncidentBean_();
        }
        return instance_;
    }
}
