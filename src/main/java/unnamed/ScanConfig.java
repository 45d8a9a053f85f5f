package unnamed;

/**
 * How the newer scan page runs: whether preview frames go to the core.
 */
public class ScanConfig {
    public boolean scanEnabled = true;
}
