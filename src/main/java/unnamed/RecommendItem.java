package unnamed;

/**
 * A recommended web page shown in the app center, as kept in the recommend table.
 */
public class RecommendItem {
	public String id;
	public String name;
	public String logoUrl;
	public String remark;
	public String webpageUrl;
	public String updTime;
}
