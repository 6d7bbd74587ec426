/*
 * Composes and publishes a post. onCreate reads the group, app and room ids from the launching
 * Intent, binds the image and notice-member grids, and starts LoadTopicTypesTask to fill
 * topicTypes. Clicks open the type, visibility and contact pickers under request codes 2, 0 and 1,
 * and onActivityResult copies their results into the activity's fields. PublishTask then reads
 * those fields and the title and content edits, checks them, builds a PostRequest and sends it
 * through PostApi. The loadingTypes flag keeps the type picker closed until the type load has
 * finished.
 */
package com.ralreno.oncon.app.blog;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.DialogConfirmListener;
import unnamed.ImageAdapter;
import unnamed.MemberAdapter;
import unnamed.PostApi;
import unnamed.PostContent;
import unnamed.PostRequest;
import unnamed.TopicType;

/**
 * 发表新博文
 */

public class NewPostActivity extends BaseActivity {

	private TextView typeValue;
	private TextView rightValue;
	private TextView noticeWhoValue;
	private EditText titleEdit;
	private EditText contentEdit;
	private GridView noticeWhoGrid;
	private GridView imageGrid;
	private ImageAdapter imageAdapter;
	private MemberAdapter noticeWhoAdapter;
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> rightMembers = new ArrayList<String>();
	private ArrayList<String> noticeMembers = new ArrayList<String>();
	private ArrayList<TopicType> topicTypes = new ArrayList<TopicType>();
	/**
	 * 0 publishes with viewRight "1"; any other value publishes with viewRight "2" plus the reader
	 * list in rightMembers.
	 */
	private int rightType = 1;
	/**
	 * 0 means the whole group may view, which publishes gmVisible "true"; it only matters when
	 * rightType is not 0.
	 */
	private int groupVisible = 0;
	/**
	 * Empty means no type is chosen yet, and PublishTask refuses to publish.
	 */
	private String topicTypeId = "";
	private String topicTypeName = "";
	private String groupId;
	private String thdAppId;
	private String thdRoomId;
	/**
	 * Set before the type load starts and cleared in its onPostExecute, so onClick ignores the
	 * type row until topicTypes holds the server result.
	 */
	private boolean loadingTypes = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_blog_new_post);
		titleEdit = (EditText) findViewById(R.id.post_title);
		contentEdit = (EditText) findViewById(R.id.post_content);
		typeValue = (TextView) findViewById(R.id.choose_type_value);
		rightValue = (TextView) findViewById(R.id.set_right_value);
		noticeWhoValue = (TextView) findViewById(R.id.notice_who_value);
		noticeWhoGrid = (GridView) findViewById(R.id.notice_who_GV);
		imageGrid = (GridView) findViewById(R.id.images);
		groupId = getIntent().hasExtra("groupId") ? getIntent().getStringExtra("groupId") : "";
		thdAppId = getIntent().hasExtra("thdappid") ? getIntent().getStringExtra("thdappid") : "";
		thdRoomId = getIntent().hasExtra("thdroomid") ? getIntent().getStringExtra("thdroomid") : "";
		imageAdapter = new ImageAdapter(this, imagePaths);
		imageGrid.setAdapter(imageAdapter);
		noticeWhoAdapter = new MemberAdapter(this, noticeMembers);
		noticeWhoGrid.setAdapter(noticeWhoAdapter);
		// Shows a loading text in the type label until LoadTopicTypesTask clears or replaces it.
		typeValue.setText(R.string.get_room_group);
		loadingTypes = true;
		new LoadTopicTypesTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_title_TV_left:
				finish();
				break;
			case R.id.choose_type_rl:
				// The type picker receives topicTypes and the current id, and sends the chosen id
				// and name back under request code 2.
				if (!loadingTypes) {
					Intent typeIntent = new Intent(this, TopicTypeActivity.class);
					typeIntent.putExtra("topicTypeId", topicTypeId);
					typeIntent.putExtra("topicTypes", topicTypes);
					startActivityForResult(typeIntent, 2);
				}
				break;
			case R.id.set_right_rl:
				Intent rightIntent = new Intent(this, SetRightActivity.class);
				rightIntent.putExtra("right", rightType);
				rightIntent.putExtra("groupVisible", groupVisible);
				rightIntent.putExtra("members", rightMembers);
				startActivityForResult(rightIntent, 0);
				break;
			case R.id.notice_who_rl:
				Intent intent = new Intent(this, ContactChooseActivity.class);
				intent.putExtra("members", noticeMembers);
				startActivityForResult(intent, 1);
				break;
			case R.id.common_title_TV_right:
				// The progress shown here is hidden in PublishTask.onPostExecute on every outcome.
				showProgress(R.string.post_notice, false);
				new PublishTask().execute();
				break;
		}
		super.onClick(view);
	}

	/**
	 * Builds and sends the post on a background thread and reports the result as a toast on the UI
	 * thread.
	 */
	final class PublishTask extends AsyncTask {
		private NewPostActivity activity= NewPostActivity.this;

		@Override
		protected final Object doInBackground(Object... args) {
			ApiResult result;
			
			PostRequest post = new PostRequest();
			post.topic = new PostContent();
			post.webAppId = thdAppId;
			post.roomName = groupId;
			// A missing title, content or type returns a local ApiResult with code "1" and a
			// prompt message, without any network call, so onPostExecute shows the prompt as a
			// failure toast.
			if (TextUtils.isEmpty(titleEdit.getText().toString())) {
				result = new ApiResult();
				result.code = "1";
				result.message = getString(R.string.please_enter) + getString(R.string.title);
				return result;
			}
			post.topic.topicTitle = titleEdit.getText().toString();

			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				result = new ApiResult();
				result.code = "1";
				result.message = getString(R.string.please_enter) + getString(R.string.content);
				return result;
			}
			post.topic.topicContent = contentEdit.getText().toString();

			if (TextUtils.isEmpty(topicTypeId)) {
				result = new ApiResult();
				result.code = "1";
				result.message = getString(R.string.camera_gallery_dialog_title) + getString(R.string.choose_type);
				return result;
			}
			post.topic.typeId = topicTypeId;
			
			if (rightType == 0) {
				post.topic.viewRight = "1";
			} else {
				post.topic.viewRight = "2";
				if (groupVisible == 0) {
					post.gmVisible = "true";
				}
				// Joins the reader ids with commas, with no separator before the first, e.g.
				// ["a","b","c"] gives "a,b,c" and an empty list gives "".
				int i= 0;
				StringBuffer buffer = new StringBuffer();
				for (String jid : rightMembers) {
					if (i > 0) {
						buffer.append(",");
					}
					buffer.append(jid);
					i++;
				}
				post.viewPriv = buffer.toString();
			}
			
			// Notice recipients and sendType "1" are set only when at least one member was chosen.
			if (noticeMembers.size() > 0) {
				int i = 0;
				StringBuffer buffer = new StringBuffer();
				for (String jid : noticeMembers) {
					if (i > 0) {
						buffer.append(",");
					}
					buffer.append(jid);
					i++;
				}
				post.noticeStr = buffer.toString();
				post.sendType = "1";
			}
			post.topic.groupId = thdRoomId;
			// The ApiResult returned here goes to onPostExecute, where code "0" counts as success.
			return new PostApi(activity).publishTopic(post);
		}

		@Override
		protected final void onPostExecute(Object result) {
			ApiResult apiResult = (ApiResult) result;
			hideProgress();
			if (apiResult != null) {
				// Success shows a toast and closes the screen; any other code keeps the screen
				// open so the user can correct the post.
				if ("0".equals(apiResult.code)) {
					showToast(activity.getString(R.string.post_notice) + activity.getString(R.string.success));
					finish();
				} else {
					String msg = "";
					// A failure without a server message falls back to the generic failure text.
					if (TextUtils.isEmpty(apiResult.message)) {
						msg = activity.getString(R.string.post_notice) + activity.getString(R.string.fail);
					} else {
						msg = apiResult.message;
					}
					showToast(msg);
				}
			} else {
				showToast(activity.getString(R.string.post_notice) + activity.getString(R.string.fail));
			}
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the visibility picker; its rightType, groupVisible and reader count
		// set the summary label, e.g. restricted with 3 readers shows the restricted text followed
		// by the count in brackets.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			rightType = data.getIntExtra("right", 1);
			groupVisible = data.getIntExtra("groupVisible", 0);
			// Replaces the whole list with the one the picker returned, and PublishTask joins this
			// list.
			rightMembers = (ArrayList<String>) data.getExtras().getSerializable("members");
			if (rightType == 0) {
				rightValue.setText(R.string.all_view);
			} else {
				if (groupVisible == 0) {
					rightValue.setText(R.string.all_group_members_view);
				} else {
					rightValue.setText(getString(R.string.specified_readers_view) + "(" + getString(R.string.mem_number, rightMembers.size()) + ")");
				}
			}
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Cleared and refilled in place, so noticeMembers stays the same list object that was
			// passed to noticeWhoAdapter in onCreate.
			noticeMembers.clear();
			noticeMembers.addAll((ArrayList<String>) data.getExtras().getSerializable("members"));
			noticeWhoValue.setText(getString(R.string.mem_number, noticeMembers.size()));
			noticeWhoAdapter.setMembers(noticeMembers);
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			topicTypeId = data.getStringExtra("topicTypeId");
			topicTypeName = data.getStringExtra("topicTypeName");
			typeValue.setText(topicTypeName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public abstract static class TopicTypesTaskBase extends AsyncTask {
		abstract NewPostActivity owner();

		/**
		 * Returns the activity that owns the given task by calling its owner().
		 */
		public static NewPostActivity getActivity(LoadTopicTypesTask task) {
			return task.owner();
		}
	}

	/**
	 * Fetches the topic types for thdRoomId on a background thread, then updates the type label
	 * and topicTypes on the UI thread.
	 */
	public final class LoadTopicTypesTask extends TopicTypesTaskBase {
		private NewPostActivity activity= NewPostActivity.this;
		
		@Override
		protected final Object doInBackground(Object... args) {
			PostApi api = new PostApi(activity);
			return api.fetchTopicTypes(MyApplication.getInstance().appController.getAccount(), thdRoomId);
		}

		@Override
		protected final void onPostExecute(Object result) {
			ApiResult apiResult = (ApiResult) result;
			// The loading text is cleared on every outcome, and the flag is reset so the type row
			// works again even after a failed load.
			typeValue.setText("");
			loadingTypes = false;
			if (apiResult != null && "0".equals(apiResult.code)) {
				topicTypes = (ArrayList) apiResult.getResult();
				// When the server returns exactly one type and the user has not picked one, that
				// type is chosen automatically, so publishing needs no visit to the picker.
				if (topicTypes != null && topicTypes.size() == 1 && TextUtils.isEmpty(topicTypeId)) {
					topicTypeId = topicTypes.get(0).typeId;
					topicTypeName = topicTypes.get(0).typeName;
					typeValue.setText(topicTypeName);
				}
			} else {
				// Failures with a non-blank message show a confirm dialog; a null result or blank
				// message is silently ignored.
				if (apiResult != null && !AppUtils.isBlank(apiResult.message)) {
					AppUtils.showConfirmDialog(activity, apiResult.message, R.string.fc_confirm, -1, true, new DialogConfirmListener(this));
				}
			}
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
		}

		@Override
		NewPostActivity owner() {
			return activity;
		}
	}
}
