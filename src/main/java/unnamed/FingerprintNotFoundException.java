/*
 * Checked exception whose message names the fingerprint that storage did not hold.
 */
package unnamed;

public class FingerprintNotFoundException extends Exception {

    public FingerprintNotFoundException(String fingerprint) {
        super("fingerprint not in storage found: " + fingerprint);
    }
}
