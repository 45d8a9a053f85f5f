package unnamed;

/**
 * A logger with a level threshold, as the crash-reporting kit takes it; AndroidLogger writes to
 * the Android log.
 */
public interface Logger {

    boolean isLoggable(String tag, int level);

    int getLevel();

    void setLevel(int level);

    void debug(String tag, String message, Throwable t);

    void verbose(String tag, String message, Throwable t);

    void info(String tag, String message, Throwable t);

    void warn(String tag, String message, Throwable t);

    void error(String tag, String message, Throwable t);

    void debug(String tag, String message);

    void verbose(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void println(int level, String tag, String msg);

    void println(int level, String tag, String msg, boolean forceLog);
}
