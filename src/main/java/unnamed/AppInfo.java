package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One application of the app center or the app store, as the server lists it and the app and
 * all_app tables keep it. Serializable, since it is put in an Intent or Bundle as "data".
 */
public class AppInfo implements Serializable {
	public String appId;
	/**
	 * "native", "web" or "plugin".
	 */
	public String type;
	public String name;
	public String version;
	public String iconUrl;
	public String relTime;
	public String author;
	public String remarks;
	public String descUrl;
	/**
	 * Where the package of a native app is downloaded from.
	 */
	public String installUrl;
	/**
	 * What opens the app: a web page, or a native app's scheme://package/ address.
	 */
	public String loadUrl;
	public String packageName;
	public String appKey;
	public String enterCode;
	public String empid;
	public String param;
	public String attrCode;
	public String attrName;
	public String class1Code;
	public String class1Name;
	public String class1Priority;
	public String class2Code;
	public String class2Name;
	public String class2Priority;
	public String priority;
	public String updateTime;
	/**
	 * The server's status for the user: "0" is bought next, "1" is downloaded or opened.
	 */
	public String installStatus;
	public boolean installed;
	public String appSize;
	public String required;
	public String copyright;
	public String appDesc;
	public String appLevel;
	public String recommend;
	public String price;
	public String priceType;
	public String duration;
	/**
	 * Screenshot id and url pairs.
	 */
	public ArrayList<String[]> screenImages = new ArrayList<String[]>();
	public String intro;
}
