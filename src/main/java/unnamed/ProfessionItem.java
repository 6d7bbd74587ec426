package unnamed;

/**
 * One industry entry. A top-level entry fills typeId and typeName; a sub-level entry fills id and
 * name.
 */
public final class ProfessionItem {
	public String id;
	public String name;
	public String typeId;
	public String typeName;
}
