package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralreno.oncon.data.JobInfo;

public final class JobInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Fields must be read in the same order the parcel was written: time, company, position,
        // remark.
        JobInfo info = new JobInfo();
        info.time = source.readString();
        info.company = source.readString();
        info.position = source.readString();
        info.remark = source.readString();
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new JobInfo[size];
    }
}
