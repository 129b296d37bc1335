/*
 * Carries three picture-in-picture calls (open, close and query state) across processes over
 * Binder. The serving side subclasses Stub, and onTransact decodes each incoming code and calls
 * the matching method. Callers go through asInterface, which returns either the local Stub or a
 * Proxy that writes the descriptor token and code into a Parcel for onTransact to check. If the
 * remote side does not handle a code, the Proxy falls back to a process-wide default
 * implementation that setDefaultImpl stores once.
 */
package com.zennetra.picamera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPipAidlInterface extends IInterface {
    void openPip() throws RemoteException;
    void closePip() throws RemoteException;
    int getPipState() throws RemoteException;

    abstract class Stub extends Binder implements IPipAidlInterface {
        /**
         * The Proxy writes this as the interface token and enforceInterface checks it on the
         * receiving side, so both sides must use the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.zennetra.picamera.IPipAidlInterface";
        /**
         * The transaction codes must match between Proxy and onTransact; changing one side alone
         * sends calls to the wrong method.
         */
        static final int TRANSACTION_openPip = 1;
        static final int TRANSACTION_closePip = 2;
        static final int TRANSACTION_getPipState = 3;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPipAidlInterface asInterface(IBinder obj) {
            IInterface iInterface;

            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object with no Parcel marshalling.
            iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPipAidlInterface) {
                return (IPipAidlInterface) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_openPip: {
                    data.enforceInterface(DESCRIPTOR);
                    openPip();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closePip: {
                    data.enforceInterface(DESCRIPTOR);
                    closePip();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPipState: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = getPipState();
                    // The reply order, exception status first and then the int, must mirror the
                    // Proxy, which calls readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPipAidlInterface {
            public static IPipAidlInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void openPip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_openPip, _data, _reply, 0);
                    // transact returns false when the remote binder did not handle the code. Only
                    // then, and only if a default is set, the call is served locally instead of
                    // reading the reply.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().openPip();
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply, so a remote
                    // failure surfaces to the caller here.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned in finally even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closePip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_closePip, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().closePip();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPipState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int state;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getPipState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPipState();
                    }
                    _reply.readException();
                    state = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return state;
            }
        }

        /**
         * Accepts one non-null implementation per process. A second call throws
         * IllegalStateException, and a null argument returns false without storing anything.
         */
        public static boolean setDefaultImpl(IPipAidlInterface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPipAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    class Default implements IPipAidlInterface {
        @Override
        public void openPip() throws RemoteException {

        }

        @Override
        public void closePip() throws RemoteException {

        }

        @Override
        public int getPipState() throws RemoteException {
            // Every call here does nothing and the state is always 0. asBinder returns null
            // because no binder backs this object.
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
