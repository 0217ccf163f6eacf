/*
 * Binder interface for asking a remote service for device identifiers. Callers turn an IBinder
 * into this interface with Stub.asInterface, which returns the local object when one is registered
 * in the same process and otherwise wraps the binder in Proxy2. Proxy2 writes each call into a
 * Parcel headed by the descriptor token and sends it with a fixed transaction code. On the service
 * side, Stub.onTransact reads that code, checks the token and calls the matching abstract method.
 * Both sides must use the same codes: 1 getOaid, 2 getVaid, 3 isSupported, 4 getAaid, 5
 * getOaidByPackage.
 */
package com.obbezo.devicehelper.oaId.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obbezo.sdk.logger.SigmobLog;

public interface IDeviceIdInterface extends IInterface {

    String getAaid(String str);

    String getOaid();

    String getOaidByPackage(String str);

    String getVaid();

    boolean isSupported();

    abstract class Stub extends Binder implements IDeviceIdInterface {

        /**
         * A null binder gives null. The local object is used only if it already implements this
         * interface; in every other case calls go through a Proxy2 wrapping the binder.
         */
        public static IDeviceIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder
                    .queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdInterface)) {
                return new Proxy2(iBinder);
            }
            return (IDeviceIdInterface) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String aaid;
            boolean supported;
            String vaid;
            // The nested checks act as a switch on the transaction code, and any code not listed
            // falls through to Binder's default handling.
            if (i != 1598968902) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 5) {
                                    return super.onTransact(i, parcel, parcel2, i2);
                                }
                                // Each branch rejects the request unless its token matches the
                                // descriptor, then writes the no-exception header before the
                                // result, in the order Proxy2 reads them back.
                                parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                                aaid = getOaidByPackage(parcel.readString());
                                parcel2.writeNoException();
                                parcel2.writeString(aaid);
                                return true;
                            }
                            parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                            aaid = getAaid(parcel.readString());
                            parcel2.writeNoException();
                            parcel2.writeString(aaid);
                            return true;
                        }
                        parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        supported = isSupported();
                        parcel2.writeNoException();
                        // The boolean travels as an int, 1 for true and 0 for false, and the proxy
                        // treats any nonzero value as true.
                        parcel2.writeInt(supported ? 1 : 0);
                        return true;
                    }
                    parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    vaid = getVaid();
                    parcel2.writeNoException();
                    parcel2.writeString(vaid);
                    return true;
                }
                parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                vaid = getOaid();
                parcel2.writeNoException();
                parcel2.writeString(vaid);
                return true;
            }
            // For this code only the descriptor string is written to the reply, so a client can
            // ask which interface the binder serves; no token check is made here.
            parcel2.writeString("com.zui.deviceidservice.IDeviceidInterface");
            return true;
        }

        public static class Proxy2 implements IDeviceIdInterface {
            /**
             * Binder that every transaction is sent to; it is set only in the constructor.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return null;
            }

            public Proxy2(IBinder proxy) {
                this.remote = proxy;
            }

            @Override
            public String getOaidByPackage(String oaid) {
                // Both parcels come from a pool and are recycled in the finally block, whether the
                // call returns or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The argument follows the token, so it is the first string onTransact reads
                    // for code 5.
                    data.writeString(oaid);
                    // Flags 0 makes a blocking two-way call that waits for the reply parcel.
                    this.remote.transact(5, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply; that and any
                    // transport failure are logged and the method returns null.
                    reply.readException();
                    _result = reply.readString();
                    return _result;

                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                    return _result;

                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                    return _result;
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The package name follows the token, matching the readString that code 4
                    // performs on the service side.
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                    return _result;

                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts as false, so a failed transaction or any Throwable reports the feature as
                // unsupported; the parcels are recycled on both paths.
                boolean _result = false;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
