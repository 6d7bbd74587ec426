package unnamed;

/**
 * 页面跳转、缓存键与二维码等共用常量和状态
 */
public final class ActivityRoutes {

	/** 主界面要切换到的标签页，作为"ActivityWillSwitch"附加数据传入 */
	public enum Route {
		EnterAddressBook, MessageCenter, AppCentre, More
	}

	/** 外部存储上的应用目录名 */
	public static final String appDir = "com.ralreno.cqyd";

	/** 请求中上送的应用标识 */
	public static final String appId = "cqyd";
	/** 拼接页面参数加密所用的密钥 */
	public static final String SPACE_KEY = "cqyd@space#key16";
	/** 服务器下发的IM/SIP口令的解密密钥 */
	public static final String CIPHER_KEY = "cqyd@pwd#key1616";

	/** 个人二维码内容前缀，其后为加密的"号码,昵称" */
	public static final String qrcodePrefix = "cqyd://qrcode/";
	public static final String qrcodeKey = "cqyd@qrcode#key1";

	/** 通讯录缓存键前缀，后接"_"和用户id */
	public static final String CONTACTS_CACHE_KEY = "contacts_cache";
	public static final String REGISTERED_CACHE_KEY = "registered_contacts_cache";
	/** 待同步联系人缓存键前缀，后接账号id */
	public static final String contactCachePrefix = "pending_contacts_";

	/** 收藏有变化时置true，收藏列表据此刷新 */
	public static boolean collectionChanged = false;
	/** 搜索状态：1表示正在显示搜索结果 */
	public static int searchState = 0;
}
