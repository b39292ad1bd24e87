/*
 * A value object for a teacher's name and mobile string. It can be read from JSON through its
 * fastjson field names and passed between Android components as a Parcelable.
 */
package com.quavivex.app.bus.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Teacher implements Parcelable {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "mobile")
    public String mobile;

    public Teacher() {
    }

    @Override
    public String toString() {
        return "Teacher{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Teacher(Parcel): name first, then mobile.
        // Changing the order on one side only would swap the two fields.
        dest.writeString(this.name);
        dest.writeString(this.mobile);
    }

    protected Teacher(Parcel in) {
        this.name = in.readString();
        this.mobile = in.readString();
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
