/*
 * Gathers the string resource IDs of the generated R class under plain constants. Each constant
 * holds exactly its R.string value, so code elsewhere can name these texts without importing that
 * R class itself.
 */
package unnamed;

import com.torroren.android.china.R;

/**
 * Texts of the newer version's screens, from the generated R.
 */
public final class StringIds {
    public static final int AboutTermsOfUse = R.string.AboutTermsOfUse;
    public static final int ContactUsMandatoryField = R.string.ContactUsMandatoryField;
    public static final int LicenseHlText1 = R.string.LicenseHlText1;
    public static final int LicenseHlText2 = R.string.LicenseHlText2;
    public static final int LicenseHlText3 = R.string.LicenseHlText3;
    public static final int LicenseText1 = R.string.LicenseText1;
    public static final int LicenseText1Partner = R.string.LicenseText1Partner;
    public static final int LicenseText2 = R.string.LicenseText2;
    public static final int LicenseText2Partner = R.string.LicenseText2Partner;
}
