/*
 * Builds a title-less dialog listing the shared SMS greeting templates. The adapter reads titles
 * from GreetingTemplates on every getView, and a tap goes through ModelItemClickListener, which
 * closes the dialog and sends the position to the handler given by setHandler. setHandler has to
 * be called before the user can tap an item, since the click listener reads handler at that
 * moment.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

public final class SmsModelDialog implements AdapterView.OnItemClickListener {
	private BaseActivity activity;
	Dialog dialog;
	private GreetingTemplates modelStore;
    private ListView modelList = null;
	Handler handler;
	
	public SmsModelDialog(BaseActivity activity) {
		this.activity = activity;
		activity.getAssets();
		dialog = new Dialog(this.activity, android.R.style.Theme_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View layout_choose = inflater.inflate(R.layout.mas_sms_list, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixel values, because LayoutParams.setMargins does not convert from dp.
		params.setMargins(45, 120, 45, 60);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout_choose, params);
        this.modelList = (ListView)layout_choose.findViewById(R.id.sms_model_list);
        // ModelItemClickListener is attached here, not this class's own empty onItemClick.
        this.modelList.setOnItemClickListener(new ModelItemClickListener(this));
        modelStore = GreetingTemplates.getInstance();
        this.modelList.setAdapter(new ModelListAdapter());
	}

	final class ModelListAdapter extends BaseAdapter {
	    private SmsModelDialog owner;
	    ModelListAdapter() {
			owner = SmsModelDialog.this;
		}

		@Override
		public final int getCount() {
			// The count is read from the template store on each call, so the list follows the
			// store's size at the time the adapter is asked.
			return owner.modelStore.getTemplateCount();
		}

		@Override
		public final Object getItem(int position) {
			return owner.modelStore.getTemplate(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
	    	ModelViewHolder viewHolder = new ModelViewHolder();
	    	View view = convertView;
			try {
				GreetingTemplate model = owner.modelStore.getTemplate(position);
				// A new row is inflated on every call instead of reusing convertView, and the
				// holder is filled but not attached to the row.
				view = LayoutInflater.from(owner.activity).inflate(R.layout.sms_model_listitem, null);
                viewHolder.title = (TextView)view.findViewById(R.id.sms_model_title);
                viewHolder.title.setText(model.title);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		
		final class ModelViewHolder {
			TextView title;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public final boolean isOwnerFinishing() {
		// Returns false when the dialog has no owner activity, otherwise whether that activity is
		// finishing.
		Activity owner = dialog.getOwnerActivity();
		if (owner == null) {
			return false;
		}
		return owner.isFinishing();
	}

	public final void show() {
		dialog.show();
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
}
