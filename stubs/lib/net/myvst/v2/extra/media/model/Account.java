// Stand-in for the maker's account library: the signed-in user the players keep records for.
package net.myvst.v2.extra.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable {
	public String userId;
	public String name;

	public Account(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(userId);
		parcel.writeString(name);
	}

	public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
		@Override
		public Account createFromParcel(Parcel parcel) {
			return new Account(parcel.readString(), parcel.readString());
		}

		@Override
		public Account[] newArray(int size) {
			return new Account[size];
		}
	};
}
