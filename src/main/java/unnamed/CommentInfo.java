package unnamed;

/**
 * One comment on a merchant. anonymous "1" hides the writer's name.
 */
public final class CommentInfo {
	public String id = "";
	public String account = "";
	public String name = "";
	public String title = "";
	public String content = "";
	public String rating = "";
	public String time = "";
	public String states = "";
	public String anonymous = "0";
}
