/*
 * Defines a Binder interface with two calls, q and s0, each taking an h_2 callback plus either a
 * Bundle or a String. Stub.asInterface turns an IBinder into an implementation. It returns the
 * same-process object when the binder reports one under the interface descriptor, and otherwise
 * wraps the binder in a Proxy. The Proxy packs each call into a Parcel and sends it with transact.
 * When the transaction is not handled and a static default implementation is set, the Proxy
 * forwards the call to that implementation instead.
 */
package com.google.firebase.dynamiclinks.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDynamicLinksService extends IInterface {

  public static abstract class Stub extends Binder implements IDynamicLinksService {

    private static class Proxy implements IDynamicLinksService {

      /**
       * Shared by every Proxy, read through Stub.getDefaultImpl, and used only when transact
       * returns false.
       */
      public static IDynamicLinksService sDefaultImpl;

      private IBinder mRemote;

      Proxy(IBinder iBinder) {
        mRemote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void q(h_2 callback, Bundle bundle) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          // The descriptor written here is the same string asInterface queries, so the two must
          // stay identical.
          obtain.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
          // A null callback is written as a null binder.
          obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
          if (bundle != null) {
            // The 1/0 flag lets the receiver tell a null Bundle apart from a present one; the
            // Bundle contents follow only after a 1.
            obtain.writeInt(1);
            bundle.writeToParcel(obtain, 0);
          } else {
            obtain.writeInt(0);
          }
          // An unhandled transaction is passed on to the default implementation, if one is set.
          if (mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
            // readException rethrows any exception the remote side recorded in the reply.
            obtain2.readException();
          } else {
            Stub.getDefaultImpl().q(callback, bundle);
          }
        } finally {
          // Recycling happens in finally so both parcels go back to the pool even when transact or
          // readException throws.
          obtain2.recycle();
          obtain.recycle();
        }
      }

      @Override
      public void s0(h_2 callback, String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          obtain.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
          obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
          obtain.writeString(str);
          // An unhandled transaction is passed on to the default implementation, if one is set.
          if (mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
            obtain2.readException();
          } else {
            Stub.getDefaultImpl().s0(callback, str);
          }
        } finally {
          obtain2.recycle();
          obtain.recycle();
        }
      }
    }


    public static IDynamicLinksService getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    public static IDynamicLinksService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
      // A null result means the binder has no local object under this descriptor, so calls must go
      // through a Proxy.
      if (queryLocalInterface == null || !(queryLocalInterface instanceof IDynamicLinksService)) {
        return new Proxy(iBinder);
      }
      return (IDynamicLinksService) queryLocalInterface;
    }
  }


  void q(h_2 callback, Bundle bundle)
      throws RemoteException;

  void s0(h_2 callback, String str)
      throws RemoteException;
}
