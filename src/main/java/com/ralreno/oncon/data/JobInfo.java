package com.ralreno.oncon.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JobInfoCreator;

/**
 * One job in a contact's work experience. Parcelable, since it is put in an Intent as
 * "experience"; JobInfoCreator reads it back.
 */
public class JobInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new JobInfoCreator();

	public String time;
	public String company;
	public String position;
	public String remark;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeString(company);
		dest.writeString(position);
		dest.writeString(remark);
	}
}
