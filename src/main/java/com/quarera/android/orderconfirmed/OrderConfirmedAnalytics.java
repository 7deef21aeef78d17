/*
 * Sends order-confirmation analytics events through AnalyticsManager. The upload-progress case
 * sends text through the two-argument push with "OrderConfirmed_" as its first argument; the rest
 * send AnalyticEvent objects.
 */
package com.quarera.android.orderconfirmed;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class OrderConfirmedAnalytics extends AnalyticsManager
{
    @Deprecated
    private static void push(String text)
    {
        push("OrderConfirmed_", text);
    }

    public static void trackBackPressedWhenSelectingMethod(String orderNumber)
    {
        push(new AnalyticEvent("BackWhenSelectingContactMethod", null, orderNumber));
    }

    public static void trackNotUploadedAfterSubmit(double uploadProgress, int uploadedPhotoNumber)
    {
        // Progress 42.5 with 3 photos gives "uploadRemaining_42.5%_of_3"; a whole-number double
        // still prints ".0", e.g. "50.0%".
        push("uploadRemaining_"+uploadProgress+"%_of_" + uploadedPhotoNumber);
    }

    public static void trackSubmitReviewButtonClick()
    {
        push(new AnalyticEvent("SubmitReviewClicked", null));
    }
}
