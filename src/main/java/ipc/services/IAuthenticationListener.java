/*
 * Defines a two-method Binder callback and a receiving stub that turns incoming transactions into
 * those calls. A sender writes the interface token and then the arguments. onTransact checks the
 * token, reads the arguments in the same order, calls the abstract method a subclass supplies, and
 * writes a no-exception header back. Code 1 carries an optional capability object and code 2 a
 * single int result.
 */
package ipc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.coloros.ocs.base.common.CapabilityInfo;

public interface IAuthenticationListener extends IInterface {
    void onCapabilityChanged(CapabilityInfo capabilityInfo) throws RemoteException;

    void onResultCode(int resultCode) throws RemoteException;

    public abstract static class AuthenticationListenerStub extends Binder implements IAuthenticationListener {
        public AuthenticationListenerStub() {
            // Registering under the descriptor lets a same-process queryLocalInterface return this
            // object directly instead of a proxy.
            this.attachInterface(this, "com.coloros.ocs.base.IAuthenticationListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                    CapabilityInfo _arg0;
                    // A leading int flags presence: zero means the sender wrote null and no object
                    // follows.
                    if (0 != data.readInt()) {
                        _arg0 = CapabilityInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onCapabilityChanged(_arg0);
                    // The empty exception header lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                    int _arg1 = data.readInt();
                    this.onResultCode(_arg1);
                    reply.writeNoException();
                    return true;
                // It answers a descriptor query with this interface's name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.coloros.ocs.base.IAuthenticationListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
