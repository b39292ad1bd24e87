/*
 * Parcelable carrier of a path's ID, name and school ID for passing between Android components.
 * writeToParcel and the Parcel constructor must use the same order, pathId, schoolId, then
 * pathName, which differs from declaration order; changing one side alone garbles the values read
 * back.
 */
package com.quavivex.app.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditPathBean implements Parcelable {

    public long pathId;
    public String pathName;
    public long schoolId;

    public EditPathBean(long pathId, String pathName, long schoolId) {
        this.pathId = pathId;
        this.pathName = pathName;
        this.schoolId = schoolId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(pathId);
        parcel.writeLong(schoolId);
        parcel.writeString(pathName);
    }

    protected EditPathBean(Parcel parcel) {
        pathId = parcel.readLong();
        schoolId = parcel.readLong();
        pathName = parcel.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<EditPathBean> CREATOR = new Creator<EditPathBean>() {
        @Override
        public EditPathBean createFromParcel(Parcel parcel) {
            return new EditPathBean(parcel);
        }

        @Override
        public EditPathBean[] newArray(int size) {
            return new EditPathBean[size];
        }
    };
}
