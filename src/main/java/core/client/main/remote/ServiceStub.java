package core.client.main.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface of DzhService. Stub is the service's side; asInterface gives the client's
 * view of a binder, the service object itself when it lives in this process.
 */
public interface ServiceStub extends IInterface {
    String DESCRIPTOR = "core.client.main.remote.ServiceStub";

    abstract class Stub extends Binder implements ServiceStub {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ServiceStub asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceStub) {
                return (ServiceStub) local;
            }
            return new ServiceStub() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
