/*
 * Fixed build details held as compile-time constants with no methods, so callers compile the
 * values into their own code.
 */
package unnamed;

public final class BuildInfo {

    public static final String BUILD_TYPE = "release";
    public static final String BUILD_FLAVOR = "lib";
    public static final boolean DEBUG = false;
    public static final String SDK_VERSION = "5.2.0";
    public static final String APP_PACKAGE_NAME = "com.torroren.android.sdk";
    /**
     * Same number as BUILD_VERSION_CODE, once as an int and once as text, so a change to one needs
     * the other to match.
     */
    public static final int BUILD_NUMBER = 224;
    public static final String BUILD_TIME = "2017-05-18T20:24:39Z";
    public static final String BUILD_VERSION_NAME = "5.2.0";
    public static final String GIT_COMMIT_MESSAGE = "87c05cd Merge branch 'release-5.2.0'";
    public static final String BUILD_VERSION_CODE = "224";
}
