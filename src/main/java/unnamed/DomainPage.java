/*
 * Result of a feed page request: dynamics holds a flat feed list and groups holds DateGroup rows,
 * and the loading tasks read only groups. setReservedOne keeps nothing.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DomainPage implements Serializable {
	private List<DomainFeed> dynamics = new ArrayList<DomainFeed>();
	private ArrayList<DateGroup> groups = new ArrayList<DateGroup>();

	public ArrayList<DateGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<DateGroup> groups) {
		this.groups = groups;
	}

	public List<DomainFeed> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<DomainFeed> dynamics) {
		this.dynamics = dynamics;
	}

	public void setReservedOne(String message) {
	}
}
