/*
 * Wraps a map delegate proxy and turns each map operation into a Parcel exchange keyed by an
 * integer code. Queries decode their answer from a reply Parcel, while commands only write
 * arguments. Every RemoteException is rethrown as the unchecked RuntimeRemoteException, so callers
 * need no checked handling. The only mutable state is uiSettings, which is filled on the first
 * getUiSettings call and reused after that.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import checks.Checks;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import delegates.InterfaceProxy;
import delegates.MapDelegateProxy;

import app.cart.callbacks.DispatchAdapter;

import java.util.HashMap;

import parcels.ParcelCodec;

import app.util.ValueHolder;

import wrapping.WrappedObject;

public final class MapDelegate {
   /**
    * Cached wrapper that stays null until getUiSettings first runs.
    */
   public DispatchAdapter uiSettings;
   public final MapDelegateProxy delegate;

   public MapDelegate(MapDelegateProxy delegate) {
      new HashMap<>();
      new HashMap<>();
      Checks.notNull(delegate);
      this.delegate = delegate;
   }

   public final CameraPosition getCameraPosition() {
      try {
         x_2 proxy = this.delegate;
         // Sends code 1 with an empty request, decodes the reply as a CameraPosition and recycles
         // the reply before returning, so the Parcel must not be used afterwards.
         Parcel reply = proxy.b(1, proxy.R());
         CameraPosition position = (CameraPosition) ParcelCodec.readTyped(reply, CameraPosition.CREATOR);
         reply.recycle();
         return position;
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   public final DispatchAdapter getUiSettings() {
      try {
         // The cache is filled only once, and a null binder still produces and caches a
         // DispatchAdapter around null, so later calls never ask again.
         if (this.uiSettings == null) {
            x_2 proxy = this.delegate;
            Parcel reply = proxy.b(25, proxy.R());
            IBinder binder = reply.readStrongBinder();
            InterfaceProxy settingsProxy;
            if (binder == null) {
               settingsProxy = null;
            } else {
               // A local implementation in the same process is used directly; otherwise a new
               // InterfaceProxy talks to the binder under the same descriptor.
               IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
               settingsProxy = localInterface instanceof InterfaceProxy ? (InterfaceProxy) localInterface
                       : new InterfaceProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 4);
            }

            reply.recycle();
            this.uiSettings = new DispatchAdapter(settingsProxy, 6);
         }

         return this.uiSettings;
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   public final void animateCamera(ValueHolder update) {
      try {
         // keeps the RemoteException handler reachable for the compiler
         if (false) {
            throw (RemoteException) null;
         }
         x_2 proxy = this.delegate;
         // update.value must be a WrappedObject, or the cast throws ClassCastException before
         // anything is sent; the value is then written and sent with code 4.
         WrappedObject wrapped = (WrappedObject) update.value;
         Parcel data = proxy.R();
         ParcelCodec.writeInterface(data, wrapped);
         proxy.S(4, data);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   public final void setMapId(String mapId) {
      try {
         if (false) {
            throw (RemoteException) null;
         }
         x_2 proxy = this.delegate;
         Parcel data = proxy.R();
         // The map id is written as given, null included, and sent with code 61.
         data.writeString(mapId);
         proxy.S(61, data);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   public final void stopAnimation() {
      try {
         if (false) {
            throw (RemoteException) null;
         }
         x_2 proxy = this.delegate;
         // Code 8 is sent with an empty request and no arguments.
         proxy.S(8, proxy.R());
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }
}
