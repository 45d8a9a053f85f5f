package unnamed;

/**
 * The newer incident form's content, in the fields the incident service takes.
 */
public class IncidentReport {
    public final String subject;
    public final String email;
    public final String phone;
    public final String description;
    public final byte[] photo;

    public IncidentReport(String subject, String email, String phone, String description, byte[] photo) {
        this.subject = subject;
        this.email = email;
        this.phone = phone;
        this.description = description;
        this.photo = photo;
    }
}
