package com.ralreno.oncon.activity.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AppCentreTest;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.FriendDetailActivity;
import com.ralreno.oncon.api.core.im.ImServer;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import unnamed.DateGroup;
import unnamed.DomainFeed;
import unnamed.DomainPage;
import unnamed.ImageItem;
import unnamed.MyyuleApi;

/**
 * Friend circle, opened from its plugin app on the Apps tab: a text post reaches the feed and my
 * domain, is liked and commented on in its detail, the comment and then the post are deleted; a
 * post with a picture is previewed and sent; a photo picked for the background is cropped to the
 * background's size; the background set for the circle is fetched at login;
 * a friend sees a post in the feed and comments on it, and its owner gets the notice through IM,
 * counted in the circle and listed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendCircleTest {
	static final String ME = "13800000031";
	static final String FRIEND = "13800000032";
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(8090, 9091, 9102, 9088, 9110);
		server.addPlugin("fc", "Friends", "c9", "Social", false,
				"plugin://com.ralreno.oncon.activity.friendcircle.FriendCircleActivity", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void confirmLatestDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Logs the mobile in and opens the friend circle from the Apps tab, added there first if asked; its intent. */
	private Intent openCircle(String mobile, ImServer im, boolean add) throws Exception {
		FragmentMainActivity tabs = FieldTestSupport.logIn(app, im, mobile);
		if (add) {
			AppCentreTest.addApp(app, tabs, "Social", "Friends");
		}
		return AppCentreTest.openApp(app, tabs, "Friends", FriendCircleActivity.class);
	}

	/** Waits until the circle lists count posts from the server. */
	private static void awaitFeed(final FriendCircleActivity circle, final int count) throws Exception {
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return FriendCircleActivity.getAdapter(circle).getCount() == count
						&& (count == 0 || FriendCircleActivity.getAdapter(circle).items.get(0).getId() != null);
			}
		}));
	}

	/** A long press on the circle's photo opens the text post; the post is sent and handed back to the circle. */
	private FriendCircleSendTxtActivity post(FriendCircleActivity circle, String text) throws Exception {
		circle.findViewById(R.id.friendcircle_img_content).performLongClick();
		ShadowActivity.IntentForResult open = shadowOf(circle).getNextStartedActivityForResult();
		assertEquals(FriendCircleSendTxtActivity.class.getName(), open.intent.getComponent().getClassName());
		final FriendCircleSendTxtActivity sender = Robolectric.buildActivity(FriendCircleSendTxtActivity.class, open.intent).setup().get();
		if (text.length() > 0) {
			((EditText) sender.findViewById(R.id.friendcircle_sendtxt_content)).setText(text);
		}
		sender.findViewById(R.id.common_title_TV_right).performClick();
		if (text.length() > 0) {
			assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
				public boolean holds() {
					return sender.isFinishing();
				}
			}));
			shadowOf(circle).receiveResult(open.intent, shadowOf(sender).getResultCode(), shadowOf(sender).getResultIntent());
		}
		return sender;
	}

	@Test
	public void textPostIsShownLikedCommentedAndDeleted() throws Exception {
		FieldTestSupport.register(app, server, ME);
		Intent open = openCircle(ME, null, true);
		final FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, open).setup().get();
		// an empty post is refused
		post(circle, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.fc_imgtxt_content_cannotnull), EnterpriseTest.latestToastText());
		FriendCircleSendTxtActivity sender = post(circle, "hello circle");
		assertEquals("hello circle", ((DomainFeed) shadowOf(sender).getResultIntent().getSerializableExtra("source_Dynamic")).getDetail());

		// the feed, opened again, loads it from the server
		final FriendCircleActivity reopened = Robolectric.buildActivity(FriendCircleActivity.class, open).setup().get();
		awaitFeed(reopened, 1);
		DomainFeed feed = FriendCircleActivity.getAdapter(reopened).items.get(0);
		assertEquals("hello circle", feed.getDetail());

		// and my own domain, from my avatar in the feed, lists it under today
		View row = FriendCircleActivity.getAdapter(reopened).getView(0, null, new FrameLayout(reopened));
		row.findViewById(R.id.fc_item_avatar).performClick();
		FriendDetailActivity person = Robolectric.buildActivity(FriendDetailActivity.class,
				FieldTestSupport.awaitStarted(app, FriendDetailActivity.class)).setup().get();
		person.findViewById(R.id.person_domain).performClick();
		final Intent domainOpen = FieldTestSupport.awaitStarted(app, UI_MyDomainActivity.class);
		final UI_MyDomainActivity domain = Robolectric.buildActivity(UI_MyDomainActivity.class, domainOpen).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return UI_MyDomainActivity.getAdapter(domain).getCount() == 1;
			}
		}));
		DateGroup today = (DateGroup) UI_MyDomainActivity.getAdapter(domain).getItem(0);
		assertEquals(app.getString(R.string.fc_today), today.getKey());
		assertEquals("hello circle", today.getItems().get(0).getDetail());

		// its detail: like, then comment
		final UI_MyDomainTextDetailActivity detail = openDetail(domain);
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

		// back in the feed, opened again, the comment is there; its author deletes it with a long
		// press in the post's detail
		final FriendCircleActivity reloaded = Robolectric.buildActivity(FriendCircleActivity.class, open).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return FriendCircleActivity.getAdapter(reloaded).getCount() == 1
						&& FriendCircleActivity.getAdapter(reloaded).items.get(0).getComments().size() == 1;
			}
		}));
		final UI_MyDomainActivity domainAgain = Robolectric.buildActivity(UI_MyDomainActivity.class, domainOpen).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				if (UI_MyDomainActivity.getAdapter(domainAgain).getCount() != 1) {
					return false;
				}
				DomainFeed shown = ((DateGroup) UI_MyDomainActivity.getAdapter(domainAgain).getItem(0)).getItems().get(0);
				return shown.getComments() != null && shown.getComments().size() == 1;
			}
		}));
		UI_MyDomainTextDetailActivity again = openDetail(domainAgain);
		again.findViewById(R.id.friendcircle_comment_root).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return server.comments(feedId).length() == 0;
			}
		}));

		// and then the post, from the feed
		row = FriendCircleActivity.getAdapter(reloaded).getView(0, null, new FrameLayout(reloaded));
		row.findViewById(R.id.fc_item_delete).performClick();
		confirmLatestDialog();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() throws Exception {
				return server.comments(feedId) == null && FriendCircleActivity.getAdapter(reloaded).getCount() == 0;
			}
		}));
		assertFalse(reloaded.isFinishing());
	}

	@Test
	public void aNextPageThatFailsShowsItsErrorCode() throws Exception {
		FieldTestSupport.register(app, server, ME);
		for (int i = 0; i < 10; i++) {
			new MyyuleApi(app, null).sendDynamic(ME, "post " + i, "");
		}
		final FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, openCircle(ME, null, true)).setup().get();
		awaitFeed(circle, 10);
		// the server is gone when the list is scrolled to its end
		server.stop();
		ListView list = FriendCircleActivity.getListView(circle);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		circle.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		final String failed = app.getString(R.string.fc_getdata_fails_ec) + "1";
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return failed.equals(EnterpriseTest.latestToastText());
			}
		}));
	}

	/** Taps the domain's first post; its detail. */
	private UI_MyDomainTextDetailActivity openDetail(UI_MyDomainActivity domain) throws Exception {
		View day = UI_MyDomainActivity.getAdapter(domain).getView(0, null, new FrameLayout(domain));
		FieldTestSupport.first(day, MyDomainClassFromDateView.class).performClick();
		return Robolectric.buildActivity(UI_MyDomainTextDetailActivity.class,
				FieldTestSupport.awaitStarted(app, UI_MyDomainTextDetailActivity.class)).setup().get();
	}

	/** The phone's gallery for the tests: the one picture at PICTURE. */
	public static class Gallery extends ContentProvider {
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = MediaStore.Images.ImageColumns.DATA.equals(projection[i]) ? picture : "1";
			}
			rows.addRow(row);
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void postWithAPictureIsPreviewedAndSent() throws Exception {
		File picture = new File(app.getCacheDir(), "sea.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.picture = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		FieldTestSupport.register(app, server, ME);
		FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, openCircle(ME, null, true)).setup().get();
		// a tap on the circle's photo opens the gallery, where the picture is picked
		circle.findViewById(R.id.friendcircle_img_content).performClick();
		final FriendCicleSelectImageActivity gallery = Robolectric.buildActivity(FriendCicleSelectImageActivity.class,
				shadowOf(circle).getNextStartedActivityForResult().intent).setup().get();
		final GridView photos = FriendCicleSelectImageActivity.getGridView(gallery);
		final int[] cell = {-1};
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				for (int i = 0; photos.getAdapter() != null && i < photos.getAdapter().getCount(); i++) {
					if (Gallery.picture.equals(((ImageItem) FriendCicleSelectImageActivity.getImageList().get(i)).imagePath)) {
						cell[0] = i;
					}
				}
				return cell[0] >= 0;
			}
		}));
		photos.getAdapter().getView(cell[0], null, photos).findViewById(R.id.isselected).performClick();
		gallery.findViewById(R.id.common_title_TV_right).performClick();

		final FriendCircleNewSendImgTxtActivity post = Robolectric.buildActivity(FriendCircleNewSendImgTxtActivity.class,
				FieldTestSupport.awaitStarted(app, FriendCircleNewSendImgTxtActivity.class)).setup().get();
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
	public void aPhotoForTheBackgroundIsCroppedToTheBackgroundsSize() throws Exception {
		File photo = new File(app.getCacheDir(), "shore.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(1600, 1200, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		FieldTestSupport.register(app, server, ME);
		FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, openCircle(ME, null, true)).setup().get();
		// a tap on the background picks the photo from the album and opens the crop on it
		circle.findViewById(R.id.headerview_background).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		final CropImage crop = Robolectric.buildActivity(CropImage.class, shadowOf(circle).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return crop.crop != null;
			}
		}));
		ArrayList<View> save = new ArrayList<View>();
		crop.getWindow().getDecorView().findViewsWithText(save, app.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
		save.get(0).performClick();
		Bitmap cropped = (Bitmap) shadowOf(crop).getResultIntent().getParcelableExtra("data");
		assertEquals("500x300", cropped.getWidth() + "x" + cropped.getHeight());
	}

	@Test
	public void theCirclesBackgroundIsFetchedAtLogin() throws Exception {
		FieldTestSupport.register(app, server, ME);
		// the picture set as the circle's background, as the circle uploads it and sets it
		final File picture = new File(app.getCacheDir(), "cover.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String fileId = FastdfsFactory.create(app, FastdfsFactory.NetworkType.HTTP).uploadFile(picture.getPath());
		new MyyuleApi(app, null).setBackground(ME, fileId);
		FieldTestSupport.logIn(app, null, ME);
		final File fetched = new File(app.getFilesDir(), "pic/" + fileId.substring(fileId.lastIndexOf('/') + 1));
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return fetched.length() == picture.length();
			}
		}));
	}

	@Test
	public void aFriendSeesThePostAndCommentsAndItsOwnerIsNoticed() throws Exception {
		ImServer im = ImServer.start(ME, "secret", FRIEND, "secret");
		try {
			server.deliverImThrough(im.consolePort, ImServer.DOMAIN);
			FieldTestSupport.register(app, server, ME);
			FieldTestSupport.register(app, server, FRIEND);
			// the friend follows me
			new MyyuleApi(app, null).addAttention(FRIEND, ME);
			FriendCircleActivity mine = Robolectric.buildActivity(FriendCircleActivity.class, openCircle(ME, null, true)).setup().get();
			post(mine, "hello circle");

			// the friend sees it in the feed and comments on it there
			final FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class,
					openCircle(FRIEND, null, true)).setup().get();
			awaitFeed(circle, 1);
			final DomainFeed feed = FriendCircleActivity.getAdapter(circle).items.get(0);
			assertEquals("hello circle", feed.getDetail());
			assertEquals(ME, feed.getMobile());
			View row = FriendCircleActivity.getAdapter(circle).getView(0, null, new FrameLayout(circle));
			row.findViewById(R.id.fc_item_commentANDup_popup).performClick();
			((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
			((EditText) circle.findViewById(R.id.friendcircle_comment_rl_et)).setText("nice one");
			circle.commentButton.performClick();
			assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
				public boolean holds() throws Exception {
					return server.comments(feed.getId()).length() == 1;
				}
			}));

			// I log in: the notice has come through IM; the circle counts it and lists it
			FriendCircleActivity noticed = Robolectric.buildActivity(FriendCircleActivity.class, openCircle(ME, im, false)).setup().get();
			final FriendCircleNotificationNum notice = FieldTestSupport.first(noticed.findViewById(R.id.friendcircle_listview),
					FriendCircleNotificationNum.class);
			final String one = app.getString(R.string.fc_new_message_num, 1);
			assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
				public boolean holds() {
					ArrayList<View> count = new ArrayList<View>();
					notice.findViewsWithText(count, one, View.FIND_VIEWS_WITH_TEXT);
					return count.size() == 1;
				}
			}));
			notice.notificationLayout.performClick();
			Intent messages = FieldTestSupport.awaitStarted(app, FriendCircleMessageActivity.class);
			FriendCircleMessageActivity list = Robolectric.buildActivity(FriendCircleMessageActivity.class, messages).setup().get();
			assertEquals(1, FriendCircleMessageActivity.getMessages(list).size());
			DomainFeed message = (DomainFeed) FriendCircleMessageActivity.getMessages(list).get(0);
			assertEquals(FRIEND, message.operator);
			assertEquals("hello circle", message.getDetail());
		} finally {
			im.stop();
		}
	}
}
