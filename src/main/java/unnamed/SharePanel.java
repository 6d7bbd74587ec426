package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralreno.cqyd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

/**
 * The share panel: a text box for the user's words, with a button that sends the shared item to
 * the chosen target (a friend, the friend circle, or a third-party platform) and one that closes
 * the panel. A release outside the content or the back key closes it too.
 */
public final class SharePanel extends PopupWindow {

	public enum ShareTarget {
		SEND_FRIEND, SEND_FRIEND_CIRCLE, SHARE_THIRD_PARTY
	}

	Context context;
	EditText shareTextInput;
	View contentLayout;
	ShareTarget shareTarget;
	/** Platform and content of a third-party share. */
	SHARE_MEDIA platform;
	SimpleShareContent shareContent;
	private Button sendButton;

	public SharePanel(Activity activity) {
		super(activity);
		this.context = activity;
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(0x80000000);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		int pad = AppUtils.dipToPx(activity, 10);
		content.setPadding(pad, pad, pad, pad);
		shareTextInput = new EditText(activity);
		shareTextInput.setMinLines(3);
		shareTextInput.setGravity(Gravity.TOP);
		content.addView(shareTextInput, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(activity);
		Button cancel = new Button(activity);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new SharePopupDismissListener(this));
		sendButton = new Button(activity);
		sendButton.setText(R.string.confirm);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(sendButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		contentLayout = content;
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		root.setFocusableInTouchMode(true);
		root.setOnTouchListener(new SharePopupTouchListener(this));
		root.setOnKeyListener(new SharePopupKeyListener(this));
	}

	/**
	 * Arguments in ShareManager.init's order: public account, title, brief, target url, author,
	 * detail url, image url and the launch type that the chat screen receives.
	 */
	public final void setShareInfo(String pubAccount, String title, String brief, String targetUrl,
			String author, String detailUrl, String imageUrl, int launchType) {
		shareTextInput.setText(brief);
		sendButton.setOnClickListener(new ShareOptionClickListener(this, launchType, title, brief,
				imageUrl, detailUrl, pubAccount, author));
	}

	public final void setShareTarget(ShareTarget target) {
		shareTarget = target;
	}

	public final void setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public final void setShareContent(SimpleShareContent content) {
		shareContent = content;
	}
}
