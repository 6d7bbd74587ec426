package unnamed;

import java.util.ArrayList;

/**
 * The cached friend-circle feeds for the list header: the feeds newest first, the newest feed's
 * operator and the number of cached entries.
 */
public final class FeedPage {
	public ArrayList<DomainFeed> items = new ArrayList<DomainFeed>();
	public String message = "";
	public String cursor = "0";
}
