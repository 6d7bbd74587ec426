/*
 * Wraps a focusable, wrap-content popup window that shows a list of menu items. The constructor
 * inflates the layout, gives the adapter the item list, and installs listeners that dismiss the
 * window on any touch of the content and on the back key. addItems appends entries and posts a
 * refresh, which the inner handler turns into notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class TopCenterPopup {
	/**
	 * Created with the constructing thread's Looper, so the popup must be built on a thread that
	 * has one, usually the main thread.
	 */
	private TopCenterHandler handler = new TopCenterHandler();
	public  PopupWindow popupWindow;
	private ListView listView;
	TopCenterPopAdapter adapter;
	public Context context;
	private ArrayList<PopMenuItem> items;
	View contentView;

	public TopCenterPopup(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.top_center_popwindow, null);
		contentView.findViewById(R.id.main_dialog_layout);
		listView = (ListView) contentView.findViewById(R.id.titlecenter_listview);  
		listView.setCacheColorHint(0);
		// Both fields are still null at this point, so a fresh list and adapter are always made
		// here.
		if(null==items){
			items = new ArrayList<PopMenuItem>();
		}
		if(adapter==null){
			adapter = new TopCenterPopAdapter(this.context,items);
		}
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);  
		listView.setFocusable(true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.popupWindow.setBackgroundDrawable(dw);
		this.popupWindow.update();
		contentView.setOnTouchListener(new TopCenterTouchListener(this));
		contentView.setOnKeyListener(new TopCenterKeyListener(this));
	}
	
    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        listView.setOnItemClickListener(onItemClickListener);
    }
    
    /**
     * A null argument throws from addAll; the refresh is sent through the handler rather than run
     * directly.
     */
    public final void addItems(ArrayList<PopMenuItem> menuItems){
        if(null==items){
            items = new ArrayList<PopMenuItem>();
        }
        if(null!=items){
            items.addAll(menuItems);
            handler.sendEmptyMessage(1);
        }
    }	

	final class TopCenterHandler extends Handler {
        private TopCenterPopup owner;

        private TopCenterHandler() {
            super();
            owner = TopCenterPopup.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; other codes are ignored.
            switch (msg.what) {
                case 1:
                    owner.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
