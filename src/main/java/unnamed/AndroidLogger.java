/*
 * Logger backed by android.util.Log that filters on one minimum priority, which setLevel can
 * change. Each named method checks isLoggable with its Log priority before writing, and the
 * two-argument forms pass a null throwable. println can skip the check by passing forceLog.
 */
package unnamed;

import android.util.Log;

public class AndroidLogger implements Logger {

    private int level;

    public AndroidLogger(int level) {
        this.level = level;
    }

    @SuppressWarnings("unused")
    public AndroidLogger() {
        this.level = Log.INFO;
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // Relies on Log priorities rising from VERBOSE to ERROR: with level Log.INFO, info, warn
        // and error pass while debug and verbose are dropped. The tag is not consulted, so the
        // threshold applies to every tag.
        return this.level <= level;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void debug(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.DEBUG)) Log.d(tag, message, t);
    }

    @Override
    public void verbose(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.VERBOSE)) Log.v(tag, message, t);
    }

    @Override
    public void info(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.INFO)) Log.i(tag, message, t);
    }

    @Override
    public void warn(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.WARN)) Log.w(tag, message, t);
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        if (isLoggable(tag, Log.ERROR)) Log.e(tag, message, t);
    }

    @Override
    public void debug(String tag, String message) {
        debug(tag, message, null);
    }

    @Override
    public void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    @Override
    public void info(String tag, String message) {
        info(tag, message, null);
    }

    @Override
    public void warn(String tag, String message) {
        warn(tag, message, null);
    }

    @Override
    public void error(String tag, String message) {
        error(tag, message, null);
    }

    @Override
    public void println(int level, String tag, String msg) {
        println(level, tag, msg, false);
    }

    @Override
    public void println(int level, String tag, String msg, boolean forceLog) {
        // With forceLog the message is written whatever the configured level; otherwise the same
        // threshold as the named methods applies.
        if (forceLog || isLoggable(tag, level)) {
            android.util.Log.println(level, tag, msg);
        }
    }
}
