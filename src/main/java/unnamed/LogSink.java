/*
 * Receiver for plain log messages and for tagged errors with a throwable.
 */
package unnamed;

public interface LogSink {

    public void log(String message);

    void logError(String tag, String message, Throwable exception);

}
