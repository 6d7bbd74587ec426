/*
 * Opens the job detail screen for a single work experience when its row in the detail activity is
 * tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.activity.connections.JobDetailActivity;
import com.ralreno.oncon.data.JobInfo;

public final class JobClickListener implements View.OnClickListener
{
	private final JobInfo job;
	private ConnectionsDetailActivity activity;

	
	public JobClickListener(ConnectionsDetailActivity activity, JobInfo job)
	{
		this.activity = activity;
		this.job = job;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, JobDetailActivity.class);
		// Sent under the key "experience", so JobInfo must be Serializable or Parcelable for this
		// putExtra overload.
		intent.putExtra("experience", job);
		activity.startActivity(intent);
	}

}
