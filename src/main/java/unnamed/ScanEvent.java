package unnamed;

/**
 * Steps of a scan that the tilt page's presenter shows.
 */
public enum ScanEvent {
    FindingLabel,
    UsabilityIDAvailable,
    AuthenticationCompleted
}
