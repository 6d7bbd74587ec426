package unnamed;

import java.io.Serializable;

/**
 * A delivery address of the user. Serializable, since it is passed to the edit screen in an
 * Intent.
 */
public class AddressData implements Serializable {
	public String id;
	public String member;
	public String name;
	public String phone;
	public String telephone;
	public String address;
	public String postcode;
	/**
	 * The district code.
	 */
	public String areaCode;
	/**
	 * The district's name in Chinese.
	 */
	public String area;
	/**
	 * The district's name in English.
	 */
	public String street;
}
