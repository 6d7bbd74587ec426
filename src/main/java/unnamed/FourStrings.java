/*
 * Holds four public strings that start as empty strings rather than null, so readers can use them
 * without null checks.
 */
package unnamed;

public final class FourStrings {
	
    public String first;
    public String second;
    public String third;
    public String fourth;
    
    public FourStrings() {
        this.first = "";
        this.second = "";
        this.third = "";
        this.fourth = "";
    }
}
