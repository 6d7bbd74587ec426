/*
 * On a long press, points the activity's shared dialog builder at a new
 * CollectionDeleteDialogListener for the pressed position and shows the menu.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.ralreno.oncon.activity.MyCollectionsActivity;

public final class CollectionItemLongClickListener implements
		OnItemLongClickListener {
     /**
      * Package-visible so CollectionDeleteDialogListener can reach the activity.
      */
     MyCollectionsActivity activity;
     
     public CollectionItemLongClickListener(MyCollectionsActivity activity){
    	 this.activity = activity;
     }
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.dialogBuilder.setItems(activity.menuItems,
				new CollectionDeleteDialogListener(this,
						position));
		activity.dialogBuilder.show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
