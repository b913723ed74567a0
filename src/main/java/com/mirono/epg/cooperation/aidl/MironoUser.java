/*
 * A Parcelable holder of the three strings uid, hid and oemid; writeToParcel and CREATOR must
 * handle them in the same order.
 */
package com.mirono.epg.cooperation.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as MironoAIDL hands it to another app.
 */
public class MironoUser implements Parcelable {

	private String uid;
	private String hid;
	private String oemid;

	public MironoUser() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order uid, hid, oemid must match createFromParcel; a mismatch would swap values
		// silently.
		dest.writeString(uid);
		dest.writeString(hid);
		dest.writeString(oemid);
	}

	public static final Parcelable.Creator<MironoUser> CREATOR = new Parcelable.Creator<MironoUser>() {
		@Override
		public MironoUser createFromParcel(Parcel source) {
			// Reads in write order; a null field comes back as null because writeString and
			// readString carry null.
			MironoUser user = new MironoUser();
			user.uid = source.readString();
			user.hid = source.readString();
			user.oemid = source.readString();
			return user;
		}

		@Override
		public MironoUser[] newArray(int size) {
			return new MironoUser[size];
		}
	};
}
