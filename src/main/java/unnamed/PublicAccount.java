package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A public account as listed by the server and kept in public_account and all_public_account.
 * Serializable, since it is put in an Intent as "publicAccountData". Flags hold "1" or "0".
 */
public class PublicAccount implements Serializable {
	public String id;
	public String name;
	public String desc;
	public String image;
	public String key;
	public String categoryId;
	public String industryCode;
	/**
	 * "1" when the user follows the account.
	 */
	public String isAttend;
	public String isAuth;
	public String isReceive;
	public String updTime;
	public ArrayList<MenuButton> menu = new ArrayList<MenuButton>();
	public String menuStatus;
	/**
	 * The menu model: "edit" or "dev".
	 */
	public String model;
	public String autoReplyStatus;
	public String hasOrder;
}
