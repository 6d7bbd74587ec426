package unnamed;

import java.io.Serializable;

/**
 * One entry of the user's education. The period is "start-end"; title is what a summary row
 * shows, the school.
 */
public final class EduExperience implements Serializable {
	private static final long serialVersionUID = 1L;

	public String eduId;
	public String school;
	public String major;
	public String degree;
	public String time;
	public String desc;
	public String title;

	public EduExperience() {
	}

	public EduExperience(String eduId, String school, String major, String degree, String time, String desc) {
		this.eduId = eduId;
		this.school = school;
		this.major = major;
		this.degree = degree;
		this.time = time;
		this.desc = desc;
		this.title = school;
	}
}
