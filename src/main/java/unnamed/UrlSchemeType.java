package unnamed;

/**
 * Types of URLs with custom handling.
 */
public enum UrlSchemeType {
    /**
     * Generic URL
     */
    SCHEME_URL,

    /**
     * YouTube URL
     */
    SCHEME_YOUTUBE,

    /**
     * Video asset
     */
    SCHEME_VIDEO,

    /**
     * Audio asset
     */
    SCHEME_AUDIO
}
