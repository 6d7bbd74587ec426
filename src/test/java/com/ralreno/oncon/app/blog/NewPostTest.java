package com.ralreno.oncon.app.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseTest;
import com.ralreno.oncon.app.FieldTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/** Blog: a new post is filed under the chosen topic type with the chosen visibility. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewPostTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = FieldTestSupport.startServer(9091, 9102, 9110);
		server.addTopicType("room1", "t1", "Notice");
		server.addTopicType("room1", "t2", "Sharing");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Hands what the child screen set back to the screen that started it. */
	private static void answer(NewPostActivity post, Intent started, android.app.Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(post).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void postIsFiledUnderTheChosenTypeForEveryone() throws Exception {
		FieldTestSupport.registerAndLogIn(app, server, "13800000061");
		// as a chat room's group chat opens it (the stand-in serves no chat rooms of outside apps)
		Intent open = new Intent(app, NewPostActivity.class).putExtra("groupId", "g1").putExtra("thdappid", "app1")
				.putExtra("thdroomid", "room1");
		final NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class, open).setup().get();
		final TextView type = (TextView) post.findViewById(R.id.choose_type_value);
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !type.getText().toString().equals(post.getString(R.string.get_room_group));
			}
		}));
		// no title yet: nothing is sent
		post.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return (post.getString(R.string.please_enter) + post.getString(R.string.title)).equals(EnterpriseTest.latestToastText());
			}
		}));
		assertEquals(0, server.topics().size());

		((EditText) post.findViewById(R.id.post_title)).setText("Holiday");
		((EditText) post.findViewById(R.id.post_content)).setText("Closed on Monday");
		post.findViewById(R.id.choose_type_rl).performClick();
		Intent chooseType = shadowOf(app).getNextStartedActivity();
		TopicTypeActivity types = Robolectric.buildActivity(TopicTypeActivity.class, chooseType).setup().get();
		ListView list = (ListView) types.findViewById(R.id.topic_type);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		types.findViewById(R.id.common_title_TV_right).performClick();
		answer(post, chooseType, types);
		assertEquals("Sharing", type.getText().toString());

		post.findViewById(R.id.set_right_rl).performClick();
		Intent chooseRight = shadowOf(app).getNextStartedActivity();
		SetRightActivity right = Robolectric.buildActivity(SetRightActivity.class, chooseRight).setup().get();
		((RadioButton) ((RadioGroup) right.findViewById(R.id.set_right)).getChildAt(0)).setChecked(true);
		right.findViewById(R.id.common_title_TV_right).performClick();
		answer(post, chooseRight, right);
		assertEquals(post.getString(R.string.all_view), ((TextView) post.findViewById(R.id.set_right_value)).getText().toString());

		post.findViewById(R.id.common_title_TV_right).performClick();
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return post.isFinishing();
			}
		}));
		List<JSONObject> sent = server.topics();
		assertEquals(1, sent.size());
		JSONObject topic = sent.get(0).getJSONObject("topic");
		assertEquals("t2", topic.getString("typeId"));
		assertEquals("1", topic.getString("viewRight"));
		assertEquals("room1", topic.getString("groupId"));
		assertFalse(sent.get(0).has("isGMVisible"));
		assertNotNull(topic.getString("topicTitle"));
	}
}
