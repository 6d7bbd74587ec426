/*
 * Plain data holder for a group id and name together with its GreetingItem list.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup {
	public String id;
	public String name;
	public ArrayList<GreetingItem> items;
}
