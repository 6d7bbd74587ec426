/*
 * Plain holder for one contact's name, mobile, email, avatar and gender.
 */
package unnamed;

public final class ContactFields {
    public String name;
    public String mobile;
    public String email;
    public String avatar;
    public String gender;
}
