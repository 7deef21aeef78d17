/*
 * Event-bus message that carries the photo whose poster upsale was clicked.
 */
package com.quarera.android.cart.eventbus;

import com.quarera.common.datamodel.Photo;

public class PosterUpsaleClickedBusEvent {

    private Photo mPhoto;

    public PosterUpsaleClickedBusEvent(Photo photo) {
        mPhoto = photo;
    }

    public Photo getPhoto() {
        return mPhoto;
    }
}
