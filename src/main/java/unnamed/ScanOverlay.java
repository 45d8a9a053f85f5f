package unnamed;

/**
 * The marks the scan page lays over the preview: the bracket to hold the label in, and the check
 * mark once a label is found.
 */
public enum ScanOverlay {
    BRACKET,
    CHECK
}
