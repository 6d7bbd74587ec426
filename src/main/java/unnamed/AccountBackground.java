package unnamed;

import com.ralreno.oncon.data.EducationInfo;
import com.ralreno.oncon.data.JobInfo;

import java.util.ArrayList;

/**
 * A person's work and education history as shown on a connection's card.
 */
public final class AccountBackground {
	public final ArrayList<JobInfo> jobs = new ArrayList<JobInfo>();
	public final ArrayList<EducationInfo> educations = new ArrayList<EducationInfo>();
}
