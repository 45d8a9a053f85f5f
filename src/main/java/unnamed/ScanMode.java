package unnamed;

/**
 * How a label is scanned: held still, or tilted while the scan runs.
 */
public enum ScanMode {
    STANDARD,
    TILT
}
