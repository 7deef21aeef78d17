/*
 * Converts an order's status into a progress-disk percentage and a numeric step, then renders line
 * and description texts for that step, with separate paths for store pickup and home shipping. The
 * get…StatusStep methods set the disk and return one of the STATUS_ constants, which the render…
 * methods then turn into strings. For a pickup order that has been downloaded, a self-rescheduling
 * Handler task advances the disk from 60 toward 95 as the promised ready time approaches. Terminal
 * pickup statuses, and each new timer start, clear every pending callback on the shared Handler,
 * so only one timer chain runs at a time.
 */
package com.quarera.android.orderdetail;

import android.os.Handler;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.widget.ProgressDisk;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.util.Date;

public class OrderDetailsStatusManager {

    //*********************
    //CONSTANTS
    //*********************
    static final int STATUS_FAILED_PERM = -2;
    static final int STATUS_FAILED_TEMP = -1;
    static final int STATUS_PROCESSING = 1;
    static final int STATUS_PROCESSING_PARTNER = 2;
    static final int STATUS_PRINTING = 3;
    static final int STATUS_READY = 4;
    static final int STATUS_PICKED_UP = 5;
    static final int STATUS_READY_FOR_SHIPPING = 10;
    static final int STATUS_SHIPPED = 11;

    //*********************
    //CLASS METHODS
    //*********************
    public static void computePrintingProgress(long nPromiseTime, long nTotalTimeRemaining, ProgressDisk progressDisk, Handler messageHandler){
        final long promiseTime = nPromiseTime;
        final ProgressDisk disk = progressDisk;
        final Handler handler = messageHandler;
        final long duration = nTotalTimeRemaining;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = new Date().getTime();
                long nTimeLeft = promiseTime - now;

                int percent = (int)((double)(duration - nTimeLeft) / (double)duration * 35) + 60;
                if(percent < 100) {
                    disk.setProgress(percent);
                    computePrintingProgress(promiseTime, duration, disk, handler);
                }
            }
        }, 5000);
    }

    /**
     * posted and ready_for_shipping share the 45% partner step. downloaded starts the printing
     * timer at 60%. failed, failed_permanently, paid, shipped and ready_for_pickup stop any
     * running timer by clearing the Handler. Unlisted statuses fall back to 20% processing.
     */
    static int getPickUpStoreStatusStep(ProgressDisk progressDisk, PrintOrderMulti printOrderMulti, Handler messageHandler) {
        ORDER_STATUS status = printOrderMulti.getStatus();
        switch (status) {
            case posted:
            case ready_for_shipping:
                progressDisk.setProgress(45);
                return STATUS_PROCESSING_PARTNER;
            case failed:
                progressDisk.setProgress(0);
                messageHandler.removeCallbacksAndMessages(null);
                return STATUS_FAILED_TEMP;
            case failed_permanently:
                progressDisk.setProgress(0);
                messageHandler.removeCallbacksAndMessages(null);
                return STATUS_FAILED_PERM;
            case persisted:
                progressDisk.setProgress(39);
                return STATUS_PROCESSING;
            case received:
                progressDisk.setProgress(55);
                return STATUS_PROCESSING_PARTNER;
            case downloaded:
                progressDisk.setProgress(60);
                startTimerProgress(progressDisk, printOrderMulti, messageHandler);
                return STATUS_PRINTING;
            case paid:
            case shipped:
                progressDisk.setProgress(100);
                messageHandler.removeCallbacksAndMessages(null);
                return STATUS_PICKED_UP;
            case ready_for_pickup:
                progressDisk.setProgress(100);
                messageHandler.removeCallbacksAndMessages(null);
                return STATUS_READY;
            default:
                progressDisk.setProgress(20);
                return STATUS_PROCESSING;
        }
    }

    /**
     * The shipping path never touches a Handler, so any timer chain started elsewhere keeps
     * running.
     */
    static int getShippingStatusStep(ProgressDisk progressDisk, PrintOrderMulti printOrderMulti) {
        ORDER_STATUS status = printOrderMulti.getStatus();
        switch (status) {
            case posted:
                progressDisk.setProgress(50);
                return STATUS_PROCESSING;
            case ready_for_shipping:
                progressDisk.setProgress(100);
                return STATUS_READY_FOR_SHIPPING;
            case failed:
                progressDisk.setProgress(0);
                return STATUS_FAILED_TEMP;
            case failed_permanently:
                progressDisk.setProgress(0);
                return STATUS_FAILED_PERM;
            case shipped:
                progressDisk.setProgress(100);
                return STATUS_SHIPPED;
            default:
                progressDisk.setProgress(20);
                return STATUS_PROCESSING;
        }
    }

    /**
     * A canceled order overrides every step with fixed text. Otherwise each pickup step selects a
     * line and a description string, and a permanent failure prefers the order's own error message
     * when it is not blank. Step values with no case, such as the shipping-only steps, leave both
     * TextViews unchanged.
     */
    static void renderPickUpStoreStatusDescription(int nStatus, PrintOrderMulti printOrderMulti, TextView lineText, TextView descriptionText) {
        if(printOrderMulti.isCanceled()) {
            lineText.setText("Order Canceled");
            descriptionText.setText("As you requested, this order has been canceled");
        } else {
            switch (nStatus) {
                case STATUS_FAILED_PERM:
                    lineText.setText(R.string.status_failed_permanently_line);
                    if (ToolString.isBlank(printOrderMulti.getErrorMessage())) {
                        descriptionText.setText(R.string.status_failed_permanently_text);
                    } else {
                        descriptionText.setText(printOrderMulti.getErrorMessage());
                    }
                    break;
                case STATUS_FAILED_TEMP:
                    lineText.setText(R.string.status_failed_temp_line);
                    descriptionText.setText(R.string.status_failed_temp_text);
                    break;
                case STATUS_PROCESSING:
                    lineText.setText(R.string.status_processing_line);
                    descriptionText.setText(R.string.status_processing_text);
                    break;
                case STATUS_PROCESSING_PARTNER:
                    lineText.setText(R.string.status_processing_partner_line);
                    descriptionText.setText(R.string.status_processing_partner_text);
                    break;
                case STATUS_PRINTING:
                    lineText.setText(R.string.status_printing_line);
                    descriptionText.setText(R.string.status_printing_text);
                    break;
                case STATUS_READY:
                    lineText.setText(R.string.status_ready_line);
                    descriptionText.setText(R.string.status_ready_text);
                    break;
                case STATUS_PICKED_UP:
                    lineText.setText(R.string.status_pickedup_line);
                    descriptionText.setText(R.string.status_pickedup_text);
                    break;

            }
        }
    }

    /**
     * There is no default case, so pickup-only steps such as STATUS_PRINTING leave both TextViews
     * unchanged.
     */
    static void renderShippingStatusDescription(int nStatus, PrintOrderMulti printOrderMulti, TextView lineText, TextView descriptionText) {
        switch (nStatus) {
            case STATUS_FAILED_PERM:
                lineText.setText(R.string.status_failed_permanently_line);
                if(ToolString.isBlank(printOrderMulti.getErrorMessage())){
                    descriptionText.setText(R.string.status_failed_permanently_text);
                }else {
                    descriptionText.setText(printOrderMulti.getErrorMessage());
                }
                break;
            case STATUS_FAILED_TEMP:
                lineText.setText(R.string.status_failed_shipping_temp_line);
                descriptionText.setText(R.string.status_failed_shipping_temp_text);
                break;
            case STATUS_PROCESSING:
                lineText.setText(R.string.status_processing_for_shipping_line);
                descriptionText.setText(R.string.status_processing_for_shipping_text);
                break;
            case STATUS_SHIPPED:
                lineText.setText(R.string.status_shipped_line);
                descriptionText.setText(R.string.status_shipped_text);
                break;
            case STATUS_READY_FOR_SHIPPING:
                lineText.setText(R.string.status_ready_for_shipping_line);
                descriptionText.setText(R.string.status_ready_for_shipping_text);
                break;
        }
    }

    /**
     * Starts a fresh timer chain only when the promised time is still ahead. Pending callbacks are
     * removed first so that repeated calls do not stack chains. Once the promise has passed, the
     * disk is set to 95 with nothing scheduled.
     */
    static void startTimerProgress(final ProgressDisk progressDisk, PrintOrderMulti printOrderMulti, final Handler messageHandler) {
        final ProgressDisk disk = progressDisk;
        final Handler handler = messageHandler;
        try {
            long now = new Date().getTime();
            long nPromiseTime = printOrderMulti.getPromiseTimeDisplayDate().getTime();
            if(now < nPromiseTime) {
                handler.removeCallbacksAndMessages(null);
                long nTimeLeft = nPromiseTime - now;
                // The remaining time at this moment becomes the fixed duration, so progress is
                // measured from now rather than from when the order was placed.
                computePrintingProgress(nPromiseTime, nTimeLeft, disk, handler);
            }else {
                disk.setProgress(95);
            }
        } catch (NullPointerException e){
            if(printOrderMulti != null) FirebaseCrashlytics.getInstance().setCustomKey("orderID", printOrderMulti.getId());
            else FirebaseCrashlytics.getInstance().setCustomKey("orderID", "null");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
