/*
 * Fixed job ids for JobIntentService work; each service class enqueued with it needs a distinct,
 * stable id.
 */
package com.quarera.pixel.tools;

public final class JobIntentServiceJobIds {


    public static final int trackUserCrashedServiceJobId = 9;
    public static final Companion Companion = new Companion();



    public static final class Companion {
        private Companion() {
        }

    }
}
