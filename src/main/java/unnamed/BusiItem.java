package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A merchant of the business square, as the company list, detail and menu requests return it.
 * followStatus "1" means the user follows the merchant.
 */
public final class BusiItem implements Serializable {
	public String enterCode = "";
	public String name = "";
	public String simpleDesc = "";
	public String logoUrl = "";
	public String adImageUrl = "";
	public String rating = "";
	public String scoreCount = "";
	public String description = "";
	public String address = "";
	public String phone = "";
	public String distance = "";
	public String locationType = "";
	public String longitude = "";
	public String latitude = "";
	public String followStatus = "";
	public String shareUrl;
	public ArrayList<DomainPhoto> adList = new ArrayList<DomainPhoto>();
	public ArrayList<MenuButton> menuList = new ArrayList<MenuButton>();
}
