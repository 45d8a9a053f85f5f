package unnamed;

public enum PageType {
    /**
     * Scan page
     */
    SCAN(1),
    /**
     * Setting page
     */
    SETTING(2),
    /**
     * Push notifications setting page
     */
    PUSH_NOTIFICATIONS(3),
    /**
     * Product info page
     */
    ABOUT(4),
    /**
     * End user license agreement
     */
    EULA(5),
    /**
     * Incident reporting service
     */
    INCIDENT_SERVICE(7),
    /**
     * Recording module
     */
    RECORDING_MODULE(8),
    /**
     * Help page
     */
    HELP(9),
    /**
     * Tutorial
     */
    TUTORIAL(12),
    /**
     * Troubleshooting
     */
    TROUBLESHOOTING(13),
    /**
     * Troubleshooting web page
     */
    TROUBLESHOOTING_WEB(14),
    /**
     * Contact us
     */
    CONTACT_US(15),
    /**
     * Used libraries
     */
    USED_LIBRARIES(16),
    /**
     * Privacy policy
     */
    PRIVACY_POLICY(17),
    /**
     * Displays the result of the scan
     */
    RESULT(21),
    /**
     * Result page of a recorded scan
     */
    RECORDING_RESULT_PAGE(22),
    /**
     * The activities, as the newer page list shows them
     */
    START_ACTIVITY(30),
    MAIN_ACTIVITY(31),
    CAMPAIGN_ACTIVITY(32),
    /**
     * Codes are not contiguous. Values such as 6, 10, 11 and 18 to 20 have no constant.
     */
    ;

    public static final String pageExtraKey = "page";
    private int code;

    PageType(int code) {
        this.code = code;
    }

    public static PageType fromCode(int code) {
        for (PageType pageType : values()) {
            if(pageType.code == code)
                return pageType;
        }
        // Any unmatched code falls back to SCAN. For example, fromCode(6) returns SCAN.
        return SCAN;
    }

    /**
     * Unlike fromCode, a code without a constant gives null.
     */
    public static PageType fromId(int id) {
        for (PageType pageType : values()) {
            if (pageType.code == id)
                return pageType;
        }
        return null;
    }

    public int getId() {
        return code;
    }

    public static int codeForName(String name){
        // Matches the constant name exactly and case-sensitively: "HELP" gives 9. An unknown name
        // throws IllegalArgumentException, and null throws NullPointerException.
        return valueOf(name).code;
    }

}
