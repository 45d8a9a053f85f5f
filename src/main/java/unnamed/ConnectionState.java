/*
 * Connection levels, each of which NetworkStatusView maps to its own pill color, icon and message
 * handling.
 */
package unnamed;

public enum ConnectionState {
    CONNECTED,
    BAD_CONNECTION,
    NOT_CONNECTED
}
