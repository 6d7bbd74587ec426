package unnamed;

import java.io.Serializable;

/**
 * One entry of the user's work experience. The period is "start-end"; title is what a summary
 * row shows, the company.
 */
public final class WorkExperience implements Serializable {
	private static final long serialVersionUID = 1L;

	public String jobId;
	public String companyName;
	public String jobTitle;
	public String time;
	public String desc;
	public String title;

	public WorkExperience() {
	}

	public WorkExperience(String jobId, String companyName, String jobTitle, String time, String desc) {
		this.jobId = jobId;
		this.companyName = companyName;
		this.jobTitle = jobTitle;
		this.time = time;
		this.desc = desc;
		this.title = companyName;
	}
}
