package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

public class UserPhotoMessage extends Message {
    private String message;
    private String thumbPath;
    private boolean isLocal;

    /**
     * This constructor leaves thumbPath null.
     */
    public UserPhotoMessage(String message, boolean isLocal) {
        this.message = message;
        this.isLocal = isLocal;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Here the message text holds the image URL.
     */
    public UserPhotoMessage(String imageUrl, String thumbPath, boolean isLocal) {
        message = imageUrl;
        this.thumbPath = thumbPath;
        this.isLocal = isLocal;
    }

    /**
     * The action is the same for every instance, whatever isLocal is.
     */
    @Override
    public String getAction() {
        return "show_local_photo";
    }

    @Override
    public Message getNextMessage() {
        return null;
    }

    @Override
    public PrintOrderMulti getOrder() {
        return null;
    }
}
