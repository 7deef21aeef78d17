/*
 * Map container view that routes its lifecycle work through a DelegateController, which the
 * constructor creates and wires to this view, its context and the map options. onDestroy forwards
 * a destroy call to the view delegate only once the controller holds one, and otherwise does
 * nothing.
 */
package maps.delegate;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;

import callbacks.TaggedCallback;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import delegates.ViewDelegateProxy;

import holders.MultiHolder;

import java.util.ArrayList;

import lifecycle.DelegateController;

public final class MapView extends FrameLayout {
   public final DelegateController controller;

   public MapView(Context context, GoogleMapOptions options) {
      super(context);
      DelegateController controller = new DelegateController();
      // The callback is given the controller itself, and pending starts empty, before the
      // controller is published in the field.
      controller.callback = new TaggedCallback(controller, 1);
      controller.pending = new ArrayList<>();
      controller.container = this;
      controller.context = context;
      controller.options = options;
      this.controller = controller;
      this.setClickable(true);
   }

   public final void onDestroy() {
      MultiHolder delegateHolder = (MultiHolder) this.controller.delegate;
      if (delegateHolder != null) {
         try {
            // keeps the RemoteException handler reachable for the compiler
            if (false) {
               throw (RemoteException) null;
            }
            // The view delegate is the third element of the holder; code 6 is sent with an empty
            // request.
            x_2 viewDelegate = (ViewDelegateProxy) delegateHolder.third;
            viewDelegate.S(6, viewDelegate.R());
         } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
         }
      }
   }
}
