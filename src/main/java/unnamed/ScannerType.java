package unnamed;

/**
 * Scanner types, each with a numeric value
 *
 */
public enum ScannerType {
    /**
     * The codes 10 to 13 are explicit. getValue returns them, not the ordinal position.
     */
    DataMatrixScanner(10),
    QTagScanner(11),
    DTagScanner(12),
    HybridScanner(13);

    private final int value;

    ScannerType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
