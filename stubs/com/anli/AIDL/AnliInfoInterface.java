package com.anli.AIDL;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for an OEM's account service interface (bound by action "com.anli.AIDL.AnliInfoInterface").
 * The real service's transaction codes are not known, so only a binder in this process is answered.
 */
public interface AnliInfoInterface extends IInterface {

	List<User> getUserList() throws RemoteException;

	abstract class Stub extends Binder implements AnliInfoInterface {
		private static final String DESCRIPTOR = "com.anli.AIDL.AnliInfoInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static AnliInfoInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A remote binder gives null here; AIDL-generated stubs wrap it in a proxy instead.
			return (AnliInfoInterface) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
