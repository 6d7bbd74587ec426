package unnamed;

import java.util.ArrayList;

/**
 * A page of a merchant's comments, with the merchant's overall score.
 */
public final class CommentList {
	public String enterCode = "";
	public String isDiscussed = "";
	public String score = "";
	public ArrayList<CommentInfo> items = new ArrayList<CommentInfo>();
}
