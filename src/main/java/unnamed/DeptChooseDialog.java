/*
 * Dialog that lists departments as an indented tree so the user can pick one. The constructor
 * inflates the layout, binds a DeptTreeAdapter over the given list and forwards row clicks to the
 * caller's listener, so the caller decides what a pick does.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

public final class DeptChooseDialog extends Dialog {

	private Context context;
	private View contentView;
	private ListView listView;
	private DeptTreeAdapter adapter;

	public DeptChooseDialog(Context context, ArrayList<Dept> depts, AdapterView.OnItemClickListener listener) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.enter_single, null);
		listView = (ListView)contentView.findViewById(R.id.depttreeList);
        adapter = new DeptTreeAdapter(this.context, R.layout.enter_edit_item, depts);
        listView.setAdapter(adapter);
	    setContentView(contentView);
	    listView.setOnItemClickListener(listener);
	    setTitle(R.string.enter_choosedialog_title);
	}
	
	/**
	 * Replaces the list shown by the dialog; positions passed to the click listener then refer to
	 * the new list, so the caller's own copy must be swapped too.
	 */
	public final void setDepts(ArrayList<Dept> depts) {
		if(adapter != null) {
			adapter.setItems(depts);
			adapter.notifyDataSetChanged();
		}
	}
}
