/*
 * Opens the education detail screen for a single education entry when its row in the detail
 * activity is tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.activity.connections.EducationDetailActivity;
import com.ralreno.oncon.data.EducationInfo;

public final class EducationClickListener implements View.OnClickListener
{
	private final EducationInfo education;
	private ConnectionsDetailActivity activity;


	public EducationClickListener(ConnectionsDetailActivity activity, EducationInfo education)
	{
		this.activity = activity;
		this.education = education;
	}


	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, EducationDetailActivity.class);
		// The entry is passed whole as the "education" extra, so EducationInfo must be
		// Serializable or Parcelable for this putExtra overload to apply.
		intent.putExtra("education", education);
		activity.startActivity(intent);
	}

}
