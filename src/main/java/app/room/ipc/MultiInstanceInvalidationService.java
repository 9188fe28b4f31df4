/*
 * Binder interface for a service that keeps callbacks registered under a database name and relays
 * table invalidations between clients. Stub.asInterface yields the local Stub in-process, or a
 * Proxy that marshals each call into a Parcel. registerCallback and unregisterCallback are
 * two-way: the Stub writes a no-exception marker, plus the int result for register, and the Proxy
 * reads them back, rethrowing any remote exception. broadcastInvalidation is one-way and returns
 * at once. Both sides must write and read arguments in the same order under the same transaction
 * codes.
 */
package app.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationService extends IInterface {

    int registerCallback(MultiInstanceInvalidationCallback callback, String databaseName) throws RemoteException;

    void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

    void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationService {
        public Stub() {
            // Attaching under the token lets queryLocalInterface return this Stub to callers in
            // the same process.
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        public static MultiInstanceInvalidationService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
            if (((iin != null) && (iin instanceof MultiInstanceInvalidationService))) {
                return ((MultiInstanceInvalidationService) (iin));
            }
            return new MultiInstanceInvalidationService.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call transaction must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                case TRANSACTION_registerCallback: {
                    MultiInstanceInvalidationCallback _arg0;
                    // The callback arrives as a binder and is wrapped by the callback's
                    // asInterface, so the service gets the callback object itself when in-process
                    // and a Proxy otherwise.
                    _arg0 = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _result = this.registerCallback(_arg0, _arg1);
                    // The exception marker must precede the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    MultiInstanceInvalidationCallback _arg0;
                    _arg0 = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_broadcastInvalidation: {
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String[] _arg1;
                    // The table names follow the client id, the same order in which the Proxy's
                    // broadcastInvalidation writes them.
                    _arg1 = data.createStringArray();
                    this.broadcastInvalidation(_arg0, _arg1);
                    // Nothing is written to reply here, matching the one-way send from the Proxy.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements MultiInstanceInvalidationService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public int registerCallback(MultiInstanceInvalidationCallback callback, String databaseName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    // The callback is sent as a binder object, which the Stub reads back with
                    // readStrongBinder.
                    _data.writeStrongInterface(callback);
                    _data.writeString(databaseName);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before the result is read;
                    // the finally block still recycles both parcels.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void unregisterCallback(MultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    _data.writeStrongInterface(callback);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    _data.writeInt(clientId);
                    _data.writeStringArray(tables);
                    // One-way: the call returns without waiting and reports no remote failure.
                    mRemote.transact(Stub.TRANSACTION_broadcastInvalidation, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; changing one on a single
         * side sends calls to the wrong method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_broadcastInvalidation = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
