/*
 * Holds the values of one incident report form together with the fragment that owns it.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment;

public class IncidentReportFormData {

  public String description;
  final IncidentReportTemplateFragment fragment;
  public String email;
  public byte[] photo;
  public String phone;
  public String subject;

  public IncidentReportFormData(IncidentReportTemplateFragment fragment)
  {
    this.fragment = fragment;
    // Text fields start as empty strings rather than null; photo stays null until set.
    this.subject = "";
    this.email = "";
    this.phone = "";
    this.description = "";
    this.photo = null;
  }
}
