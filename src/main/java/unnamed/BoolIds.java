/*
 * Integer ids for boolean resources, referred to through this class. All but the last are fixed
 * literals, while the last is read from the generated R class.
 */
package unnamed;

import com.torroren.android.china.R;

public final class BoolIds {
  public static final int abc_action_bar_embed_tabs = 0x7f0a0000;
  public static final int abc_allow_stacked_button_bar = 0x7f0a0001;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f0a0002;
  public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0a0003;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0a0004;
  public static final int default_circle_indicator_centered = 0x7f0a0005;
  public static final int default_circle_indicator_snap = 0x7f0a0006;
  /** True in right-to-left layouts; from the generated R. */
  public static final int is_right_to_left = R.bool.is_right_to_left;
}
