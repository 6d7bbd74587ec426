package unnamed;

/**
 * One area of the area picker: level "-1" is a country, "0" a province, "1" a city, "2" a
 * district.
 */
public class AreaInfo {
	public String code;
	public String parentCode;
	public String level;
	public String name;
}
