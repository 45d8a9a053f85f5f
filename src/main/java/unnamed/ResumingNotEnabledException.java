package unnamed;

/**
 * Exception thrown when trying to use functions which are available but not enabled
 */
public class ResumingNotEnabledException extends Exception {

    /**
     * The message is fixed and points callers to enableResuming().
     */
    public ResumingNotEnabledException() {
        super("resuming not enabled for this client. use enableResuming() to do so");
    }
}
