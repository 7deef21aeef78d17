package com.quarera.android.steve.api.apimodels;

/**
 * Gson model of one entry of a message's "channels" list; nothing of its content is read.
 */
public class Channel {
}
