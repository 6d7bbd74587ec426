/*
 * Closes the menu adapter's popup window whenever any list item is clicked, whichever item it was,
 * so picking an entry also hides the menu.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 条目点击弹窗关闭器,当点击列表时选择菜单消失
 * 
 */
public final class ItemClickDismisser implements AdapterView.OnItemClickListener {
    private IMListActivity activity;
    
    public ItemClickDismisser(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	IMListActivity.getMenuAdapter(activity).popupWindow.dismiss();
        
    }
}
