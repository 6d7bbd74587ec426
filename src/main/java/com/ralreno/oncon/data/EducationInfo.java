package com.ralreno.oncon.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school in a contact's education. Parcelable, since it is put in an Intent as "education".
 */
public class EducationInfo implements Parcelable {
	public static final Parcelable.Creator<EducationInfo> CREATOR = new Parcelable.Creator<EducationInfo>() {
		@Override
		public EducationInfo createFromParcel(Parcel source) {
			EducationInfo info = new EducationInfo();
			info.school = source.readString();
			info.major = source.readString();
			info.degree = source.readString();
			info.duration = source.readString();
			info.description = source.readString();
			return info;
		}

		@Override
		public EducationInfo[] newArray(int size) {
			return new EducationInfo[size];
		}
	};

	public String school;
	public String major;
	/**
	 * An index into the degree names.
	 */
	public String degree;
	public String duration;
	public String description;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(school);
		dest.writeString(major);
		dest.writeString(degree);
		dest.writeString(duration);
		dest.writeString(description);
	}
}
