package unnamed;

/**
 * A frequent contact with its call, chat and email counts, as kept in the topcontact table.
 */
public class TopContact {
	public String name;
	public String phone;
	public String desc;
	public String headerImg;
	public String callTimes;
	public String p2pTimes;
	public String emailTimes;
	public String communicationTimes;
	public String updateTime;
	public String updTime;
	/**
	 * Whether the row's description is shown opened.
	 */
	public boolean expanded;
}
