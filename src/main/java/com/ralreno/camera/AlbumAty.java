/*
 * Shows a grid of the .jpg files in the "Cameras" folder and lets the user pick files from it.
 * Each change in the grid's selection is copied into the static PathSetHolder.paths, which the
 * confirm button then reads. When the activity was started with the "isJs" extra set, confirming
 * uploads a selected path on a background thread; otherwise it returns RESULT_OK and closes. Every
 * exit through the back arrow or the back key resets PathSetHolder.paths to null first. The static
 * getters and setters take the activity as an argument, so the listener and handler classes it
 * creates can reach its private fields.
 */
package com.ralreno.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.linj.album.view.AlbumGridView;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.Iterator;
import java.util.Set;

import unnamed.AlbumCancelListener;
import unnamed.AlbumHandler;
import unnamed.AlbumItemOpenListener;
import unnamed.DeleteAlbumClickListener;
import unnamed.DismissDialogListener2;
import unnamed.DismissDialogListenerTwo;
import unnamed.Logger;
import unnamed.PathSetHolder;
import unnamed.UploadFileTask;
import unnamed.VideoSendFinishListener;

public class AlbumAty extends BaseActivity implements View.OnClickListener, AlbumGridView.SelectionCallback{

    private TextView selectCounter;//选中的个数
    private TextView enterSelectionView;//选择
    private TextView leaveSelectionView;
    private TextView selectAllView;//全选
    private Button deleteButton;
    private ImageView backButton;
    private Button moveButton;

    private String folderName;

	/**
	 * Passed to albumView.setMode on every resume; in this class it is only read, by onResume and
	 * getViewMode.
	 */
	private int viewMode = 1;

	private AlbumGridView albumView;
	/**
	 * Read from the "isJs" intent extra, defaulting to false; it decides whether confirm uploads
	 * or just returns a result.
	 */
	private boolean fromJs;
	private String currentPath;
	public static AlbumGridView getAlbumView(AlbumAty aty) {
		return aty.albumView;
	}
	public static String getFolderName(AlbumAty aty) {
		return aty.folderName;
	}
	public static int getViewMode(AlbumAty aty) {
		return aty.viewMode;
	}





	/**
	 * Only the static setter writes this field and only the static getter reads it; no method of
	 * the activity uses it directly.
	 */
	public static void setCurrentPath(AlbumAty aty, String currentPath) {
		aty.currentPath = currentPath;
	}
	public static String getCurrentPath(AlbumAty aty) {
		return aty.currentPath;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 设置为无标题栏的全屏模式 **/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before setContentView, because Android rejects window
		// features requested after content is added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.album);
		//获取js传过来的参数
		fromJs = getIntent().getBooleanExtra("isJs", false);
		albumView = (AlbumGridView) this.findViewById(R.id.albumview);
		enterSelectionView = (TextView) this.findViewById(R.id.header_bar_enter_selection); //选择
		leaveSelectionView = (TextView) this.findViewById(R.id.header_bar_leave_selection);
		selectAllView = (TextView) this.findViewById(R.id.select_all); //全选
		selectCounter = (TextView) this.findViewById(R.id.header_bar_select_counter);//选中的个数
		deleteButton = (Button) findViewById(R.id.delete);
		moveButton = (Button) findViewById(R.id.move);
		backButton = (ImageView) this.findViewById(R.id.header_bar_back);

		selectCounter.setText("0");
		enterSelectionView.setOnClickListener(this);
		leaveSelectionView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		albumView.setOnItemClickListener(new AlbumItemOpenListener(this));
		// Assigned in onCreate, which always runs before onResume, so the first loadAlbum call
		// already sees "Cameras".
		folderName = "Cameras";
	}

	@Override
	protected void onResume() {
		// 加载数据
		albumView.loadAlbum(folderName, ".jpg");
		// Registers this activity as the grid's SelectionCallback, which is how onSelectionChanged
		// and onNotify get called.
		albumView.setEditable(true, this);
		albumView.setMode(viewMode);
		super.onResume();
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	// Clearing the shared selection before finishing keeps the next caller from seeing
        	// paths picked on this visit.
        	case R.id.header_bar_back:
        		PathSetHolder.paths=null;
    			setResult(RESULT_OK);
    			finish();
    			break;
            // Confirm needs a non-empty shared selection; a null or empty set shows a prompt
            // dialog instead and leaves the activity open.
            case R.id.header_bar_enter_selection://确认
            	//检查是否选中了文件
                if (PathSetHolder.paths==null||PathSetHolder.paths.size()==0) {
                	new AlertDialog.Builder(this).setTitle(R.string.memo).setMessage(R.string.select_video_info).setPositiveButton(R.string.confirm, new AlbumCancelListener(this)).setNegativeButton(R.string.cancel, new DismissDialogListener2(this)).show();
                	return;
                }
            	if(fromJs){
            		String path = "";
            		// Each path is logged, and when the loop ends path holds the last element the
            		// iterator returned.
            		for(Iterator<String> iter = PathSetHolder.paths.iterator(); iter.hasNext(); ) {
            			path = iter.next();
            			Logger.log("com.example.app","set=="+ path);
            		}                    		
            		// The shared selection is released before the upload starts; the upload
            		// receives only the single path string.
            		PathSetHolder.paths=null;
            		// The progress indicator is shown before the thread starts, and
            		// VideoSendFinishListener is handed to the task to act when it finishes.
            		showProgress(R.string.wait, false);
            		new Thread(new UploadFileTask(this, path,new VideoSendFinishListener(this))).start();
            	}else{
    				setResult(RESULT_OK);
    				finish();            		
            	}                    		            	
                break;
            case R.id.delete:
    			// Nothing is deleted here; the deletion runs only if the user presses confirm, in
    			// DeleteAlbumClickListener.
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setMessage("确定要要删除?")
    			.setPositiveButton("确认", new DeleteAlbumClickListener(this))
    			.setNegativeButton("取消", new DismissDialogListenerTwo(this));
    			builder.create().show();
                break;
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Only the back key is consumed (returns true), and it leaves the screen the same way as
		// the header back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		PathSetHolder.paths=null;
			setResult(RESULT_OK);
			finish();
			flag=true;
		}
		return flag;
	}

	/**
	 * 回调
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public final void onSelectionChanged(Set<String> set) {
		if(set!=null)
		for(Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
			Logger.log("com.example.app", set == null ? "" : set.size() + "  set.get(0)==" + iter.next());
		}                    	
		// The set reference from the grid is stored as is, and a null set is stored as null.
		PathSetHolder.paths=set;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/** Forgets the selected files, in the grid and in PathSetHolder. */
	public final void clearSelection() {
		albumView.getSelectedPaths().clear();
		PathSetHolder.paths = null;
	}

	/**
	 * Created when the activity is constructed, so it already exists by the time the grid can call
	 * onNotify.
	 */
	private Handler albumHandler = new AlbumHandler(this);
	@Override
	public final void onNotify() {
		// Message code 0 is queued rather than handled here, so its work runs later on the
		// handler.
		albumHandler.obtainMessage(0).sendToTarget();
	}
    
}
