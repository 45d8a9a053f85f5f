package unnamed;

/**
 * Holds the package-specific C2D_MESSAGE permission name.
 */
public final class GcmConstants {

    /**
     * Name of the C2D_MESSAGE permission of this application package.
     */
    public static final String C2D_MESSAGE_PERMISSION = "com.torroren.android.china.permission.C2D_MESSAGE";

}
