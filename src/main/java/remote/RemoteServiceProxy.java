/*
 * Client-side binder proxy that turns each call into a blocking transaction on the remote IBinder.
 * Every method follows one pattern: obtain a data and a reply Parcel, write the interface
 * descriptor token and then the arguments, transact with a fixed code, call readException, read an
 * int result, and recycle both Parcels in finally. The remote field must be set before any call,
 * and each code and argument order must match what the receiving side reads.
 */
package remote;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import parcelutil.ParcelReader;

public final class RemoteServiceProxy implements TabsServiceInterface {
    /**
     * Target of every transact; if it is left null, each method throws NullPointerException at
     * transact, after both Parcels have been obtained.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean registerCallback(TabsCallbackInterface callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes first so the receiver can check the descriptor before it reads any
            // arguments.
            data.writeInterfaceToken(TabsServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // Flags 0 makes this a two-way call that blocks until the remote side has filled the
            // reply.
            this.remote.transact(3, data, reply, 0);
            // Rethrows an exception reported by the remote side before the result int is read.
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean ping() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TabsServiceInterface.DESCRIPTOR);
            data.writeLong(0);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final int sendCommand(TabsCallbackInterface callback, String action, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TabsServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeString(action);
            // The extras follow the action string through ParcelReader.writeTypedObject, and the
            // receiver must read them in this same order.
            ParcelReader.writeTypedObject(data, extras);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            // Unlike the boolean methods, this returns the raw reply int unchanged.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean sendUri(TabsCallbackInterface callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TabsServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelReader.writeTypedObject(data, uri);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean sendUriWithExtras(TabsCallbackInterface callback, Uri uri, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TabsServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelReader.writeTypedObject(data, uri);
            // Same layout as code 7 with the extras added after the uri, sent under its own code
            // 11.
            ParcelReader.writeTypedObject(data, extras);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
