/*
 * One row of the date-grouped feed list: DomainListAdapter compares key with today and yesterday
 * or splits it on "-", and items holds that row's feeds, starting as an empty list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DateGroup implements Serializable {
	private String date;
	private String key;

	private List<DomainFeed> items = new ArrayList<DomainFeed>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<DomainFeed> getItems() {
		return items;
	}

	public void setItems(List<DomainFeed> items) {
		this.items = items;
	}

}
