/*
 * Keys for the scan log; toString yields each constant's name.
 */
package unnamed;

public enum StorageKey {
    scan,
    time,
    installID,
    sessionID,
    savedSLID,
    firebaseID
}
