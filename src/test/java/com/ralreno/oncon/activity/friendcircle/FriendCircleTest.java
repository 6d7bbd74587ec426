package com.ralreno.oncon.activity.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.DateGroup;
import unnamed.DomainFeed;
import unnamed.DomainPage;
import unnamed.ImageItem;
import unnamed.MyyuleApi;
import unnamed.SelectedImages;
import unnamed.SessionManager;
import unnamed.UserSession;

/**
 * Friend circle: a text post reaches the feed and my domain, is liked and commented on in its detail, the comment
 * and then the post are deleted; a post with a picture is previewed and sent; a comment notice is
 * counted in the circle and listed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendCircleTest {
	static final String ME = "13800000031";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserSession.getInstance().release();
		UserSession.getInstance().setUsername(ME);
		UserSession.getInstance().mobile = ME;
		server = FieldTestSupport.startServer(8090, 9091, 9102, 9088, 9110);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void confirmLatestDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void textPostIsShownLikedCommentedAndDeleted() throws Exception {
		ActivityController<FriendCircleSendTxtActivity> send = Robolectric.buildActivity(FriendCircleSendTxtActivity.class).setup();
		// an empty post is refused
		send.get().findViewById(R.id.common_title_TV_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.fc_imgtxt_content_cannotnull), EnterpriseTest.latestToastText());
		((EditText) send.get().findViewById(R.id.friendcircle_sendtxt_content)).setText("hello circle");
		send.get().findViewById(R.id.common_title_TV_right).performClick();
		final FriendCircleSendTxtActivity sender = send.get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return sender.isFinishing();
			}
		}));
		assertEquals("hello circle", ((DomainFeed) shadowOf(sender).getResultIntent().getSerializableExtra("source_Dynamic")).getDetail());

		// the feed loads it from the server
		final FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return FriendCircleActivity.getAdapter(circle).getCount() == 1
						&& FriendCircleActivity.getAdapter(circle).items.get(0).getId() != null;
			}
		}));
		DomainFeed feed = FriendCircleActivity.getAdapter(circle).items.get(0);
		assertEquals("hello circle", feed.getDetail());

		// and in my own domain, under today
		final UI_MyDomainActivity domain = Robolectric.buildActivity(UI_MyDomainActivity.class,
				new Intent(app, UI_MyDomainActivity.class).putExtra("domain_mobile", ME)).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return UI_MyDomainActivity.getAdapter(domain).getCount() == 1;
			}
		}));
		DateGroup today = (DateGroup) UI_MyDomainActivity.getAdapter(domain).getItem(0);
		assertEquals(app.getString(R.string.fc_today), today.getKey());
		assertEquals("hello circle", today.getItems().get(0).getDetail());

		// its detail: like, then comment
		Intent open = new Intent(app, UI_MyDomainTextDetailActivity.class).putExtra("dynamic", feed);
		final UI_MyDomainTextDetailActivity detail = Robolectric.buildActivity(UI_MyDomainTextDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.fc_item_commentANDup_popup).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		((LinearLayout) popup.getContentView()).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, UI_MyDomainTextDetailActivity.getDynamic(detail).getLikes().size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fc_item_up_ll).getVisibility());

		detail.findViewById(R.id.fc_item_commentANDup_popup).performClick();
		((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
		UI_MyDomainTextDetailActivity.getCommentInput(detail).setText("nice one");
		UI_MyDomainTextDetailActivity.getSendButton(detail).performClick();
		final String feedId = feed.getId();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return server.comments(feedId).length() == 1
						&& ((LinearLayout) detail.findViewById(R.id.fc_item_comment_ll)).getChildCount() == 1;
			}
		}));
		JSONObject comment = server.comments(feedId).getJSONObject(0);
		assertEquals("nice one", comment.getString("content"));
		assertEquals(ME, comment.getString("user_id"));

		TextView shown = (TextView) detail.findViewById(R.id.friendcircle_content);
		assertEquals("nice one", shown.getText().toString());

		// back in the reloaded feed, the comment is there; its author deletes it with a long press
		final FriendCircleActivity reloaded = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return FriendCircleActivity.getAdapter(reloaded).getCount() == 1
						&& FriendCircleActivity.getAdapter(reloaded).items.get(0).getComments().size() == 1;
			}
		}));
		open = new Intent(app, UI_MyDomainTextDetailActivity.class).putExtra("dynamic", FriendCircleActivity.getAdapter(reloaded).items.get(0));
		UI_MyDomainTextDetailActivity again = Robolectric.buildActivity(UI_MyDomainTextDetailActivity.class, open).setup().get();
		again.findViewById(R.id.friendcircle_comment_root).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return server.comments(feedId).length() == 0;
			}
		}));

		// and then the post, from the feed
		View row = FriendCircleActivity.getAdapter(circle).getView(0, null, new FrameLayout(circle));
		row.findViewById(R.id.fc_item_delete).performClick();
		confirmLatestDialog();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return server.comments(feedId) == null && FriendCircleActivity.getAdapter(circle).getCount() == 0;
			}
		}));
		assertFalse(circle.isFinishing());
	}

	@Test
	public void postWithAPictureIsPreviewedAndSent() throws Exception {
		File picture = new File(app.getCacheDir(), "sea.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// picked in the gallery screen, as it leaves the choice for the post
		ImageItem picked = new ImageItem();
		picked.imagePath = picture.getPath();
		picked.isSelected = true;
		SelectedImages.selectedList.clear();
		SelectedImages.selectedMap.put(picked.imagePath, picked);

		final FriendCircleNewSendImgTxtActivity post = Robolectric.buildActivity(FriendCircleNewSendImgTxtActivity.class).setup().get();
		GridView grid = (GridView) post.findViewById(R.id.friendcircle_sendtxt_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent preview = FieldTestSupport.awaitStarted(app, Fc_PicPreviewOrDeleteActivity.class);
		assertEquals(0, preview.getIntExtra("position", -1));

		((EditText) post.findViewById(R.id.friendcircle_sendtxt_content)).setText("at the sea");
		post.findViewById(R.id.common_title_TV_right).performClick();
		final MyyuleApi api = new MyyuleApi(app, null);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				DomainPage mine = (DomainPage) api.listMyFeeds(ME, "1", "", 10).getResult();
				return mine != null && mine.getDynamics().size() == 1;
			}
		}));
		DomainFeed sent = ((DomainPage) api.listMyFeeds(ME, "1", "", 10).getResult()).getDynamics().get(0);
		assertEquals("at the sea", sent.getDetail());
		assertEquals(1, sent.getPhotos().size());
	}

	@Test
	public void commentNoticeIsCountedInTheCircleAndListed() throws Exception {
		IMDataDB.getInstance().close();
		IMDataDB.getInstance().init(app, ME);
		ConnectionManager.getInstance().init(app);
		// a new session's manager, as after a login, listens to IM
		SessionManager.getInstance().release();
		SessionManager.getInstance();
		// the circle's server tells of a comment on my post through IM
		String post = new JSONObject().put("id", "7").put("mobile", ME).put("detail", "hello circle").toString();
		Message packet = new Message(ME + "@im.example/android", Message.Type.chat);
		packet.setFrom("fc@im.example/server");
		packet.setPacketID("n1");
		packet.setBody("m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=21|||subtype=1|||post_id=c7|||post_content="
				+ Base64.encodeToString(post.getBytes("UTF-8"), Base64.NO_WRAP) + "|||operator=13900000002|||optime=2026-12-15 10:00:00");
		new ChatPacketListener().processPacket(packet);

		FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
		FriendCircleNotificationNum notice = FieldTestSupport.first(circle.findViewById(R.id.friendcircle_listview), FriendCircleNotificationNum.class);
		ArrayList<View> count = new ArrayList<View>();
		notice.findViewsWithText(count, app.getString(R.string.fc_new_message_num, 1), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, count.size());
		notice.notificationLayout.performClick();
		Intent messages = FieldTestSupport.awaitStarted(app, FriendCircleMessageActivity.class);
		FriendCircleMessageActivity list = Robolectric.buildActivity(FriendCircleMessageActivity.class, messages).setup().get();
		assertEquals(1, FriendCircleMessageActivity.getMessages(list).size());
		assertEquals("13900000002", ((DomainFeed) FriendCircleMessageActivity.getMessages(list).get(0)).operator);
	}
}
