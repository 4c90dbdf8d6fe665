/*
 * Binds to Play services' identifier service and waits up to 10 seconds for its binder through a
 * one-slot queue. It then makes one raw Binder call with the service's interface token and reads
 * the reply string. The finally block recycles both parcels and unbinds once the bind has
 * succeeded.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Google's advertising id, asked of Play services' identifier service. Throws on the main thread,
 * without the Play Store, or when the service cannot be reached.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        // The method blocks while it waits for the binder, which would freeze the UI if run on the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot be called from the main thread");
        // Throws NameNotFoundException when Play is not installed.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        // Capacity 1 is enough for the single binder. offer never blocks the connection callback,
        // and it drops any second binder.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This runs on the main thread, which is why the caller waits on another thread.
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            throw new IOException("Google Play connection failed");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits at most 10 seconds. A null result means the service never connected.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) throw new IOException("Google Play service timed out");
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // The first transaction code selects the service's first method, and the reply holds
            // an exception header followed by the string.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the remote service wrote into the reply, before the string is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            // Recycling and unbinding run on every path after a successful bind, including the
            // timeout and a failed transaction.
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }
}
