/*
 * Binder interface through which a process is told that a list of tables was invalidated. A caller
 * turns an IBinder into this interface with Stub.asInterface, which hands back the local Stub when
 * it lives in the same process and a Proxy otherwise. The Proxy writes the interface token and the
 * table names into a Parcel and sends them one-way. The Stub checks the token, reads the names
 * back in the same order and calls onInvalidated on the implementation.
 */
package app.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {

    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {

        public Stub() {
            // Attaching this object under the token lets queryLocalInterface in this process
            // return it directly, so in-process callers skip the Parcel round trip.
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        public static MultiInstanceInvalidationCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (((iin != null) && (iin instanceof MultiInstanceInvalidationCallback))) {
                return ((MultiInstanceInvalidationCallback) (iin));
            }
            return new MultiInstanceInvalidationCallback.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call transaction must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                    return true;
                case TRANSACTION_onInvalidated:
                    java.lang.String[] _arg0;
                    // Reads the array the Proxy wrote; no reply is written, since the call is
                    // one-way.
                    _arg0 = data.createStringArray();
                    this.onInvalidated(_arg0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements MultiInstanceInvalidationCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void onInvalidated(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver, so no exception from onInvalidated comes back to the caller.
                    mRemote.transact(Stub.TRANSACTION_onInvalidated, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onInvalidated = IBinder.FIRST_CALL_TRANSACTION;
    }
}
