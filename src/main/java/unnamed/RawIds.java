/*
 * Holds eight compile-time int constants that rise by one per field in declaration order, from
 * 2131099648 on harp_high_note to 2131099655 on wildcard.
 */
package unnamed;

public final class RawIds {
    public static final int harp_high_note = 2131099648;
    public static final int troubleshooting_1 = 2131099649;
    public static final int troubleshooting_2 = 2131099650;
    public static final int troubleshooting_3 = 2131099651;
    public static final int troubleshooting_4 = 2131099652;
    public static final int troubleshooting_5 = 2131099653;
    public static final int troubleshooting_6 = 2131099654;
    public static final int wildcard = 2131099655;
}
