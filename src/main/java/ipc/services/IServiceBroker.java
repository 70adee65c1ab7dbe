/*
 * Defines a Binder interface for asking a remote broker for a service binder by package and
 * service name, and for registering an authentication listener for that pair. asInterface prefers
 * a same-process implementation and otherwise wraps the binder in ServiceBrokerProxy. The proxy
 * writes the interface token and arguments into a Parcel, sends it with a fixed transaction code,
 * and reads back any remote exception and result. If the remote side does not handle the code and
 * a default implementation is set, the call goes to that instead.
 */
package ipc.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceBroker extends IInterface {
    IBinder getService(String packageName, String serviceName) throws RemoteException;

    void registerListener(String packageName, String serviceName, IAuthenticationListener listener) throws RemoteException;

    public abstract static class ServiceBrokerStub extends Binder implements IServiceBroker {
        public ServiceBrokerStub() {
        }

        public static IServiceBroker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.coloros.ocs.base.IServiceBroker");
                // queryLocalInterface returns an object only for a matching local registration;
                // otherwise every call crosses Binder through a new proxy.
                return iin != null && iin instanceof IServiceBroker ? (IServiceBroker) iin : new ServiceBrokerProxy(obj);
            }
        }

        public static IServiceBroker getDefaultImpl() {
            return ServiceBrokerProxy.sDefaultImpl;
        }

        public static class ServiceBrokerProxy implements IServiceBroker {
            private IBinder mRemote;
            /**
             * Shared by all proxies; consulted only when transact returns false.
             */
            public static IServiceBroker sDefaultImpl;

            ServiceBrokerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerListener(String packageName, String serviceName, IAuthenticationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    _data.writeString(packageName);
                    _data.writeString(serviceName);
                    IBinder _v = null;
                    if (listener != null) {
                        _v = listener.asBinder();
                    }

                    // A null listener is written as a null binder, so the broker receives no
                    // callback object.
                    _data.writeStrongBinder(_v);
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // transact returning false means the code was not handled remotely; the call
                    // is then repeated on the default implementation without reading the reply.
                    if (!_status && ServiceBrokerStub.getDefaultImpl() != null) {
                        ServiceBrokerStub.getDefaultImpl().registerListener(packageName, serviceName, listener);
                        return;
                    }

                    // Rethrows an exception the broker wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every exit path,
                    // including the early default-implementation return.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder getService(String packageName, String serviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    _data.writeString(packageName);
                    _data.writeString(serviceName);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && ServiceBrokerStub.getDefaultImpl() != null) {
                        _result = ServiceBrokerStub.getDefaultImpl().getService(packageName, serviceName);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
