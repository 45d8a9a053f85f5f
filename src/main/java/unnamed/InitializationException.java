package unnamed;

/**
 * A camera SDK that cannot start on this device.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
