/*
 * Checks the bound service as another app would see it. The Binder wrapper refuses local lookup,
 * so Stub.asInterface builds a proxy and every call is marshalled into parcels and passed to the
 * service's binder. The test then reads the signed-in user, the portal URL built from uid, oemid
 * and hid, and the order state.
 */
package com.mirono.epg.cooperation.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Portal;
import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MironoAIDLTest {

    private PortalServer server;

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    @Test
    public void anotherAppReadsTheUserAndThePortalAndIsNotOrdered() throws Exception {
        server = Portal.start("u80", "0");
        final IBinder service = Robolectric.buildService(MironoAIDLservice.class).create().get()
                .onBind(new Intent());
        // another app's end of the binder: every call goes through parcels
        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes asInterface use the proxy instead of the service object, so
                // MironoUser really goes through a Parcel.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards the raw transaction unchanged to the service's binder.
                return service.transact(code, data, reply, flags);
            }
        };
        MironoAIDL client = MironoAIDL.Stub.asInterface(remote);
        MironoUser user = client.getMironoUser();
        assertEquals("u80", user.getUid());
        assertEquals("hid-u80", user.getHid());
        assertEquals("100", user.getOemid());
        // The URL's query holds the same uid, oemid and hid that the user object reports.
        assertEquals(server.getBaseUrl() + "/portal?uid=u80&oemid=100&hid=hid-u80", client.getPortalUrl());
        assertFalse(client.isOrder());
    }
}
