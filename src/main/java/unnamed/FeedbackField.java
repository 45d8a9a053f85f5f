/*
 * Feedback form fields with fixed integer codes 0–5, converted both ways by fromCode and codeOf.
 */
package unnamed;

public enum FeedbackField {
    STATE(0),UPLOAD_PICTURE(1),WHERE_BUY_PRODUCT(2),EMAIL(3),NAME(4),COMMENT(5);
    
    private int code;
    
    private FeedbackField(int code){
        this.code = code;
    }
    
    public static FeedbackField fromCode(int code){
        switch(code){
            case 0: return STATE;
            case 1: return UPLOAD_PICTURE;
            case 2: return WHERE_BUY_PRODUCT;
            case 3: return EMAIL;
            case 4: return NAME;
            case 5: return COMMENT;
            // Codes outside 0–5 give null rather than an exception.
            default: return null;
        }
    }
    
    /**
     * For example, "EMAIL" gives 3. Unknown names throw IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static int codeOf(String value){
        return FeedbackField.valueOf(value).code;
    }
}
