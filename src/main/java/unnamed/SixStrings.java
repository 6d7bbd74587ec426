/*
 * Holds six public strings that start as null, so readers must null-check them; FourStrings starts
 * its fields as empty strings instead.
 */
package unnamed;

public final class SixStrings
{
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    
    public SixStrings() {
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = null;
        this.fifth = null;
        this.sixth = null;
    }
}
