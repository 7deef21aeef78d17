/*
 * Sends analytics events for upload resizing, each carrying a success flag and an optional
 * exception message, through the inherited push method.
 */
package com.quarera.android.upload

import com.quarera.pixel.analytics.AnalyticEvent
import com.quarera.pixel.analytics.AnalyticsManager

object UploadAnalytics : AnalyticsManager() {
    class UploadAnalyticEvent(eventName: String,val sucess:Boolean,val exception:String?=null) : AnalyticEvent(eventName)

    fun trackUploadResizeState(success:Boolean,exception:String?=null){
        push(UploadAnalyticEvent("UploadResizeState",success,exception))
    }
}
