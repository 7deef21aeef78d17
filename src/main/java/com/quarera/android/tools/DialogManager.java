/*
 * Builds and shows the app's modal dialogs with the MaterialDialogs builder, one static method per
 * situation, and passes the caller's button callbacks to the builder so the caller decides what
 * each button does. Some methods find the foreground screen with
 * AbstractActivity.getCurrentActivity, and some post their work with runOnUiThread, so they can be
 * called from outside the activity. The contact-us flow uses three members in order:
 * showContactUsDialog shows the form and then captures a screenshot into the static bitmaps map.
 * On a valid submit, digestContactUs runs in the background, uploads each stored bitmap, adds
 * order, cart, device and build details to the static helpParams map, and sends that map. A static
 * timestamp limits how often the update prompt is offered.
 */
package com.quarera.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.orderdetail.OrderDetailActivity;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.upload.UploadManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.DeviceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import timber.log.Timber;

import org.apache.commons.io.IOUtils;

/**
 * Every member is static and no instance is ever created. The only state shared between calls is
 * the three static fields below, and it lasts for the life of the process.
 */
public class DialogManager {

    /**
     * Holds the time in milliseconds of the last accepted showUpdateDialog call. It starts at 0,
     * so the first call always passes the elapsed-time check, because the current time minus 0 is
     * far above the threshold.
     */
    private static long lastUpdateInfoShowed;

    /**
     * Holds screenshots keyed by a title. getScreenShot writes this map and digestContactUs reads
     * it, and each title becomes a helpParams key whose value is the uploaded image URL. The only
     * key written is "screenshotScreen", so each new capture replaces the previous one.
     */
    private static Map<String, Bitmap> bitmaps = new LinkedHashMap<>();

    /**
     * Collects the fields that digestContactUs sends. Nothing here removes entries, so a key
     * written during an earlier send, such as "order id", is still present on a later send unless
     * the same key is written again.
     */
    private static Map<String, String> helpParams = new LinkedHashMap<>();

    /**
     * Copies the activity window's root view from its drawing cache into a bitmap and stores it
     * under "screenshotScreen". Any throwable is only logged, and the map then keeps whatever it
     * held before.
     */
    private static void getScreenShot(Activity activity) {
        try {
            View v = activity.getWindow().getDecorView();
            v.setDrawingCacheEnabled(true);
            // Paints transparent regions of the cache white. This matters because the image is
            // later compressed to JPEG, which has no alpha channel.
            v.setDrawingCacheBackgroundColor(Color.WHITE);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            bitmaps.put("screenshotScreen", bitmap);
            // Turns the cache back off after the copy has been made; the stored bitmap is what
            // digestContactUs later compresses and uploads.
            v.setDrawingCacheEnabled(false);
        } catch (Throwable t) {
            Timber.e(ToolException.stack2string(t));
        }
    }

    /**
     * Only the positive button runs onSuccess. Cancel, back or an outside tap just close the
     * dialog and do nothing.
     */
    public static void showAcceptTOSDialog(Activity activity, MaterialDialog.SingleButtonCallback onSuccess) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Terms & privacy policy");
        dialogBuilder.content("You must agree with our terms & privacy policy to post your order.");
        dialogBuilder.positiveText("I agree");
        dialogBuilder.negativeText("Cancel");
        dialogBuilder.onPositive(onSuccess);
        dialogBuilder.show();
    }

    /**
     * One callback receives all three buttons, so it must branch on the DialogAction it is given:
     * positive is yes, negative is no, and neutral is the never-ask-again choice.
     */
    public static void showActionResolutionWarningDialog(Activity activity, int percentageQuality, MaterialDialog.SingleButtonCallback action) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title(R.string.dialog_resolution_title);
        dialogBuilder.iconRes(R.drawable.all_lowquality);
        dialogBuilder.content(percentageQuality);
        dialogBuilder.positiveText(R.string.yes);
        dialogBuilder.negativeText(R.string.no);
        // Sets how the buttons are aligned when the builder stacks them vertically, for example
        // when three labels do not fit on one row.
        dialogBuilder.btnStackedGravity(GravityEnum.CENTER);
        dialogBuilder.neutralText(R.string.dialog_resolution_never_ask_again);
        dialogBuilder.onAny(action);
        dialogBuilder.show();

    }

    public static void showAllFreeCouponValidDialog(Activity activity, double cartMaximumUsage) {
        // Formats the amount as a price for the country returned by Config.getCountry.
        String price = ToolString.getCurrencyPrice(Config.getCountry(), cartMaximumUsage);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Sweeeet!");
        dialogBuilder.content("Your order is on the house, up to " + price + "\nHave fun!");
        dialogBuilder.positiveText("OK");
        dialogBuilder.show();
    }

    /**
     * The caller's callback receives every button press. The text field is the dialog's custom
     * view, so the callback can read the entered coupon through dialog.getCustomView().
     */
    public static void showApplyCouponDialog(final Activity activity, MaterialDialog.SingleButtonCallback action) {

        final EditText editText = new EditText(activity);
        // Turns off suggestions so the keyboard does not alter what the user types as a coupon
        // code.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Apply coupon");
        dialogBuilder.customView(editText, true);
        dialogBuilder.onAny(action);
        dialogBuilder.positiveText("Apply");
        dialogBuilder.negativeText("Cancel");

        // The returned dialog is kept so the dismiss listener below can be attached after the
        // dialog is shown.
        final MaterialDialog dialog = dialogBuilder.show();

        // Only the class name is captured, not the activity itself. The delayed task below
        // compares it with whatever activity is in front after 500 ms, and requests the keyboard
        // only if that class still matches, so no keyboard appears when the user has already left
        // the screen.
        final String activityClassName = activity.getLocalClassName();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = AbstractActivity.getCurrentActivity();
                if (activityClassName.equals(currentActivity.getLocalClassName())) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardManager.showKeyboard(editText);
                        }
                    });
                }
            }
        }, 500);

        // Hides the keyboard on every dismissal, whether by a button, back or an outside tap,
        // using whichever activity is current at that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardManager.hideKeyboard(AbstractActivity.getCurrentActivity());
            }
        });

    }

    public static void showApplyCouponNoConnectivity(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("No connectivity");
        dialogBuilder.iconRes(R.drawable.ic_alert);
        dialogBuilder.content("Make sure you're connected to the Internet to apply a coupon");
        dialogBuilder.positiveText(R.string.dialog_positive_got_it);
        dialogBuilder.show();
    }

    /**
     * Not cancelable, so only Delete or Cancel closes the dialog. photosCount fills the
     * placeholder in the string resource.
     */
    public static void showBookDeleteConfirmationDialog(Activity activity, int photosCount, MaterialDialog.SingleButtonCallback action) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.cancelable(false);
        dialogBuilder.content(activity.getResources().getString(R.string.book_delete_confirmation_message, photosCount));
        dialogBuilder.positiveText(R.string.book_delete_confirm);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.onPositive(action);
        dialogBuilder.show();
    }

    public static void showBookErrorNotificationDialog(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Here's the thing...");
        dialogBuilder.content("We're having trouble processing some photos from your order. It's likely that some of them were removed from your phone. Please double check the content of your book and order again.");
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.show();
    }

    /**
     * Not cancelable, so the user must explicitly choose Yes or No. Only the positive button runs
     * the action.
     */
    public static void showCancelOrderDialog(Activity activity, MaterialDialog.SingleButtonCallback action) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content("You're about to cancel your order. Are you sure you want to do that?");
        dialogBuilder.positiveText("Yes, cancel");
        dialogBuilder.negativeText("No");
        dialogBuilder.onPositive(action);
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    public static void showCardAccessError(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        String title = "No internet connection";
        String msg = "An internet connection is necessary to access the cards.";
        dialogBuilder.title(title);
        dialogBuilder.content(msg);
        dialogBuilder.positiveText("Ok");
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    /**
     * Gives a non-cancelable spinner dialog. The caller holds the returned dialog and must dismiss
     * it when loading ends.
     */
    public static MaterialDialog showCardLoadingDialog(Context context) {
        return showLoadingDialog(context, "Loading card template", false);
    }

    /**
     * Not cancelable and has one button, so the action always runs when the dialog closes.
     */
    public static void showCardLoadingError(Activity activity, MaterialDialog.SingleButtonCallback action) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        String title = "Error loading the card";
        String msg = "Check your internet connection and try again.";
        dialogBuilder.title(title);
        dialogBuilder.content(msg);
        dialogBuilder.positiveText("Ok");
        dialogBuilder.onPositive(action);
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    /**
     * Joins title and message with a blank line between them, so title "A" and message "B" display
     * as A, an empty line, then B. Only Submit Order runs the action; Edit Address only closes the
     * dialog.
     */
    public static void showCheckoutConfirmAddressDialog(Activity activity, String title, String message, MaterialDialog.SingleButtonCallback action) {
        String address = title + "\n\n" + message;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.cancelable(false);
        dialogBuilder.iconRes(R.drawable.minimumamountdialog_warning);
        dialogBuilder.content(address);
        dialogBuilder.positiveText("Submit Order");
        dialogBuilder.negativeText("Edit Address");
        dialogBuilder.onPositive(action);
        dialogBuilder.show();
    }

    /**
     * Only the Ok button runs the listener. A back press or outside tap closes the dialog without
     * calling it.
     */
    public static void showCollagePhotosMissing(Activity activity, MaterialDialog.SingleButtonCallback listener) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Fill in the blanks");
        dialogBuilder.content("There's still empty slots, please add some of your amazing photos before printing your collage.");
        dialogBuilder.positiveText("Ok");
        dialogBuilder.onPositive(listener);
        dialogBuilder.show();
    }

    public static void showContactUsDialog(final Activity activity, final boolean isFeedbackDialog) {

        int title = R.string.contact_us_title;

        // Inflates the form that is used as the custom view. The email and message fields are
        // looked up by id inside the positive callback below.
        View view = View.inflate(activity, R.layout.view_helpdialog_message, null);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title(title);
        dialogBuilder.customView(view, true);

        dialogBuilder.positiveText(R.string.submit_title);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Validation runs in order: a blank email shows a toast, an email that fails the
                // format check shows a different toast, and in both cases the return skips the
                // send.
                EditText emailET = dialog.getCustomView().findViewById(R.id.emailautocompleteview_checkout_pickupuserinfo_email);

                if (ToolString.isBlank(emailET.getText())) {
                    ToastManager.toast(R.string.contact_info_screen_email_missing_error_message);
                    return;
                } else if (!ToolString.isValidEmail(emailET.getText().toString())) {
                    ToastManager.toast(R.string.contact_info_screen_invalid_email_error_message);
                    return;
                }

                EditText messageET = dialog.getCustomView().findViewById(R.id.edit_text);
                // The message is trimmed before its length is checked, and the minimum of 10
                // characters applies only to the contact form. For example, "  hi there " trims to
                // 8 characters, which is rejected on the contact form but accepted on the feedback
                // form, where even an empty message is sent.
                if (messageET.getText().toString().trim().length() < 10 && !isFeedbackDialog) {
                    ToastManager.toast(R.string.help_dialog_missing_message);
                } else {
                    // Starts the background send first, then records the tap, then closes the
                    // form. Invalid input never reaches this step.
                    digestContactUs(activity, emailET.getText().toString(), messageET.getText().toString(), isFeedbackDialog);
                    AppAnalytics.trackButtonTapped("SendContactUs");
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.show();

        // Captured after show(). The dialog draws in its own window, so the image is the
        // activity's screen behind the form, not the form itself.
        getScreenShot(activity);

        AppAnalytics.trackDialogShown("ContactUs");
    }

    public static void showCouponNoLongerValidDialog(Activity activity, String explanation) {
        String text = "Your coupon is no longer valid.\n" + explanation;

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Oops");
        dialogBuilder.content(text);
        dialogBuilder.positiveText("ok");
        dialogBuilder.show();
    }

    public static void showCouponValidDialog(Activity activity, int percentageOfDiscount) {
        // If the cart has no discounted total, the method shows nothing at all.
        Double discountedTotal = Cart.INSTANCE.getDiscountedTotal();
        if (discountedTotal != null) {
            String price = ToolString.getCurrencyPrice(Config.getCountry(), discountedTotal);

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
            dialogBuilder.title("Sweeeet! " + percentageOfDiscount + "% off!");
            dialogBuilder.content("Your total is now " + price);
            dialogBuilder.positiveText("OK");
            dialogBuilder.show();
        }
    }

    /**
     * Can be called from any thread because it posts to the current activity's UI thread. It does
     * nothing when there is no current activity.
     */
    public static void showDebugDialog(final String title, final String content) {

        final Activity activity = AbstractActivity.getCurrentActivity();
        if (null != activity) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                    dialogBuilder.title(title);
                    dialogBuilder.content(content);
                    dialogBuilder.positiveText(R.string.dialog_positive_got_it);
                    dialogBuilder.show();

                }
            });
        }

    }

    public static void showEditCouponDialog(Activity activity, MaterialDialog.SingleButtonCallback action) {
        // The percentage comes from CouponManager at the moment the dialog is built. The callback
        // receives Edit as positive and Remove as negative.
        String msg = CouponManager.getDiscountPercentage() + "% off your current order.";

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content(msg);
        dialogBuilder.positiveText("Edit");
        dialogBuilder.negativeText("Remove");
        dialogBuilder.onAny(action);
        dialogBuilder.show();
    }

    /**
     * Each outcome has its own handler: Yes runs acceptResult, No runs declineResult, and back or
     * an outside tap runs cancelResult.
     */
    public static void showEmailCorrectionDialog(Activity activity, String suggestedEmail, MaterialDialog.SingleButtonCallback acceptResult, MaterialDialog.SingleButtonCallback declineResult, DialogInterface.OnCancelListener cancelResult) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Pause!");
        dialogBuilder.content("We might have detected an error with your email."
                + "\n\nIt should be:\n" + suggestedEmail + "\n\nRight?");
        dialogBuilder.positiveText("Yes");
        dialogBuilder.negativeText("No");
        dialogBuilder.onPositive(acceptResult);
        dialogBuilder.onNegative(declineResult);
        dialogBuilder.cancelListener(cancelResult);
        dialogBuilder.build().show();
    }

    public static void showEmptyCardImage(Activity activity, MaterialDialog.SingleButtonCallback action) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        // Not cancelable and has only an Edit button, so the callback always receives the positive
        // action.
        dialogBuilder.cancelable(false);
        dialogBuilder.positiveText(R.string.edit_image);
        dialogBuilder.content(R.string.dialog_image_empty_content);
        dialogBuilder.title(R.string.dialog_text_empty_title);
        dialogBuilder.onAny(action);
        dialogBuilder.show();
    }

    public static void showEmptyCardText(Activity activity, MaterialDialog.SingleButtonCallback action) {
        // Not cancelable, so the callback always receives either Edit (positive) or Skip
        // (negative).
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.cancelable(false);
        dialogBuilder.positiveText(R.string.edit_text);
        dialogBuilder.negativeText(R.string.skip);
        dialogBuilder.content(R.string.dialog_text_empty_content);
        dialogBuilder.title(R.string.dialog_text_empty_title);
        dialogBuilder.onAny(action);
        dialogBuilder.show();
    }

    public static void showFinalCouponInvalidDialog(Activity activity, String errorMessage) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Invalid coupon");
        // Only null is replaced with the default text. An empty string is shown as given.
        if (errorMessage == null) {
            errorMessage = "You can contact us by using the Help button in the menu if you need more infos.";
        }
        dialogBuilder.content(errorMessage);

        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.show();
    }

    public static void showFreeShippingCancelDialog(Activity activity, MaterialDialog.SingleButtonCallback result) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        // The title is the emoji that EmojiManager returns for the given code point, not text.
        dialogBuilder.title(EmojiManager.getEmoji(0x26A0));
        dialogBuilder.content("If you choose in store pick-up, your free delivery coupon will be removed");
        dialogBuilder.positiveText("Go ahead");
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.onPositive(result);
        dialogBuilder.show();
    }

    /**
     * Only Log out runs the callback; Cancel just closes the dialog.
     */
    public static void showGooglePhotosLogOutDialog(Activity activity, MaterialDialog.SingleButtonCallback result) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Are you sure you want to log out?");
        dialogBuilder.content("This will remove all selected photos from you cart.");
        dialogBuilder.positiveText("Log out");
        dialogBuilder.onPositive(result);
        dialogBuilder.negativeText("Cancel");
        dialogBuilder.show();
    }

    public static void showInfoResolutionWarningCropDialog(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title(R.string.dialog_resolution_title);
        dialogBuilder.iconRes(R.drawable.all_lowquality);
        dialogBuilder.content(R.string.dialog_resolution_in_crop_content);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.show();
    }

    /**
     * progress(true, 0) makes the indicator indeterminate, with no percentage shown. The dialog is
     * returned because nothing else here dismisses it; with cancelable set to false, only the
     * caller can close it.
     */
    public static MaterialDialog showLoadingDialog(Context context, String message, boolean cancelable) {
        MaterialDialog.Builder loadingDialog = new MaterialDialog.Builder(context);
        loadingDialog.cancelable(cancelable);
        loadingDialog.content(message);
        loadingDialog.progress(true, 0);
        return loadingDialog.show();
    }

    /**
     * Records the display before building the dialog. Because the dialog is not cancelable,
     * exactly one of two things happens: the positive button runs the caller's callback, or the
     * negative button only records the cancel event.
     */
    public static void showLoseCouponCartTooHighDialog(final MaterialDialog.SingleButtonCallback callback) {
        AppAnalytics.trackConditionalCoupon("showLoseCouponCartTooHighDialog");

        // Uses the activity in front instead of taking one as a parameter, so callers need no
        // activity reference.
        final Activity activity = AbstractActivity.getCurrentActivity();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.cancelable(false);
        dialogBuilder.title("Hold up!");
        dialogBuilder.content("If you add this item, your discount will no longer apply");
        dialogBuilder.positiveText("Remove anyway");
        dialogBuilder.negativeText("Cancel");
        dialogBuilder.onPositive(callback);
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                AppAnalytics.trackConditionalCoupon("cancelRemoveFromCartTooHigh");
            }
        });
        dialogBuilder.build().show();
    }

    /**
     * Works like the cart-too-high variant above, with its own analytics labels for the display
     * and the cancel.
     */
    public static void showLoseCouponCartTooLowDialog(final MaterialDialog.SingleButtonCallback callback) {
        AppAnalytics.trackConditionalCoupon("showLoseCouponCartTooLowDialog");

        final Activity activity = AbstractActivity.getCurrentActivity();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.cancelable(false);
        dialogBuilder.title("Hold up!");
        dialogBuilder.content("If you remove this item, your discount will no longer apply");
        dialogBuilder.positiveText("Remove anyway");
        dialogBuilder.negativeText("Cancel");
        dialogBuilder.onPositive(callback);
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                AppAnalytics.trackConditionalCoupon("cancelRemoveFromCartTooLow");
            }
        });
        dialogBuilder.build().show();
    }

    public static void showMaxCanvasQuantityDialog() {
        // Builds on whichever activity AbstractActivity reports as current; the dialog has a
        // single dismiss button and no callback.
        Activity activity = AbstractActivity.getCurrentActivity();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content("Sorry, you cannot exceed 2147483647 canvases per order");
        dialogBuilder.positiveText(R.string.dialog_positive_got_it);
        dialogBuilder.show();
    }

    public static void showMaxPrintBookQuantityDialog() {
        Activity activity = AbstractActivity.getCurrentActivity();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content("Sorry, you cannot exceed 2147483647 print-books per order");
        dialogBuilder.positiveText(R.string.dialog_positive_got_it);
        dialogBuilder.show();
    }

    public static void showMaxWoodHangerQuantityDialog() {
        Activity activity = AbstractActivity.getCurrentActivity();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content("Sorry, you cannot exceed 2147483647 wood hangers per order");
        dialogBuilder.positiveText(R.string.dialog_positive_got_it);
        dialogBuilder.show();
    }

    /**
     * Overload that leaves the activity running after the message is dismissed.
     */
    public static void showMessage(final Activity activity, final String message) {
        showMessage(activity, message, false);
    }

    /**
     * Not cancelable with a single Ok button, so the action always runs when this error dialog
     * closes.
     */
    public static void showOverlayLoadingError(Activity activity, MaterialDialog.SingleButtonCallback action) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        String title = "Error loading the design";
        String msg = "Check your internet connection and try again.";
        dialogBuilder.title(title);
        dialogBuilder.content(msg);
        dialogBuilder.positiveText("Ok");
        dialogBuilder.onPositive(action);
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    /**
     * Not cancelable and without a callback, so Ok only closes the dialog.
     */
    public static void showOverlaysAccessError(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        String title = "No internet connection";
        String msg = "An internet connection is necessary to access the designer prints.";
        dialogBuilder.title(title);
        dialogBuilder.content(msg);
        dialogBuilder.positiveText("Ok");
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    public static void showPaymentDeclinedDialog(final Activity activity, final String paymentMessage) {
        // Posts to the UI thread so payment code can call this from a background thread. Any
        // throwable from building or showing the dialog is logged rather than passed to the
        // caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);

                    dialogBuilder.content(paymentMessage);
                    dialogBuilder.cancelable(false);

                    dialogBuilder.title("Unable to process payment");
                    // The button has no callback; tapping it only closes the dialog, and the
                    // caller is not notified.
                    dialogBuilder.positiveText("Try another card");
                    dialogBuilder.show();

                } catch (Throwable t) {
                    Timber.e(ToolException.stack2string(t));
                }
            }
        });
    }

    /**
     * Not cancelable, so the user must choose. Only Go to Settings runs the action; Cancel just
     * closes the dialog.
     */
    public static void showPermissionSettingsDialog(final Activity activity, MaterialDialog.SingleButtonCallback action) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Permission required");
        dialogBuilder.content("In order to access your photos, we need access to your local storage. Go to settings to enable the permission.");
        dialogBuilder.positiveText("Go to Settings");
        dialogBuilder.negativeText("Cancel");
        dialogBuilder.onPositive(action);
        dialogBuilder.cancelable(false);
        dialogBuilder.show();
    }

    public static void showPickupAgreementDialog(Activity activity, MaterialDialog.SingleButtonCallback agreeListener) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Pickup Agreement");
        dialogBuilder.content(R.string.order_contact_commitment_content);
        dialogBuilder.iconRes(R.drawable.pickupdialogagreement_contract);
        dialogBuilder.positiveText(R.string.order_contact_agree);
        dialogBuilder.negativeText(R.string.order_contact_cancel);
        dialogBuilder.onPositive(agreeListener);
        // The cancel handler only records the tap, so the caller learns of agreement through
        // agreeListener alone.
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                AppAnalytics.trackButtonTapped("PickupAgreement_Cancel");
            }
        });
        dialogBuilder.build().show();

        // Recorded after show() returns, so the event reflects a dialog that was actually
        // displayed.
        AppAnalytics.trackDialogShown("PickupAgreement");
    }

    public static void showPlayStoreRatingDialog(Activity activity, MaterialDialog.SingleButtonCallback listener) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("Share your feedback");
        dialogBuilder.content("Thanks for your support! Leave a review on the Play Store & let others know what you think.");
        dialogBuilder.positiveText("Sure!");
        dialogBuilder.negativeText("No Thanks");
        dialogBuilder.onPositive(listener);
        dialogBuilder.show();
    }

    public static void showRatingDialog(Activity activity, PrintOrderMulti printOrderMulti) {
        // RatingDialogManager builds the dialog. This method only adds analytics and shows it.
        MaterialDialog ratingDialog = RatingDialogManager.INSTANCE.createRatingDialog(activity, printOrderMulti);

        AppAnalytics.trackOrderRatingDialogUsage("Show");

        // The listener is attached before show(), so every dismissal, including after a rating, is
        // recorded as "Dismiss".
        ratingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppAnalytics.trackOrderRatingDialogUsage("Dismiss");
            }
        });

        ratingDialog.show();
    }

    public static void showSelectStoreNoConnectivity(Activity activity) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title("No connectivity");
        dialogBuilder.iconRes(R.drawable.ic_alert);
        dialogBuilder.content("Make sure you're connected to the Internet to select a store");
        dialogBuilder.positiveText(R.string.dialog_positive_got_it);
        dialogBuilder.show();
    }

    public static void showShippingCouponCancelDialog(Activity activity, MaterialDialog.SingleButtonCallback result) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.title(EmojiManager.getEmoji(0x26A0));
        dialogBuilder.content("If you choose in store pick-up, your delivery coupon will be removed");
        dialogBuilder.positiveText("Go ahead");
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.onPositive(result);
        dialogBuilder.show();
    }

    public static void showUpdateDialog(final Activity activity) {
        // Throttles the prompt to one every 600000 ms, which is ten minutes. For example, after an
        // accepted call at time 1000000, a call at 1500000 (500000 later) does nothing, while one
        // at 1700000 (700000 later) shows the prompt. The timestamp is set before the UI post, so
        // it counts even if the dialog never appears.
        if (System.currentTimeMillis() - lastUpdateInfoShowed > 600000) {
            lastUpdateInfoShowed = System.currentTimeMillis();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);

                    // Not cancelable, so the prompt closes only through Update or Later; Later
                    // just closes it.
                    dialogBuilder.cancelable(false);

                    dialogBuilder.positiveText(R.string.update_it_now);
                    dialogBuilder.negativeText(R.string.later);
                    dialogBuilder.content(R.string.update_it_now_description);
                    dialogBuilder.contentGravity(GravityEnum.CENTER);
                    dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            // Opens the store URL from Config with a generic view intent, handled
                            // by whichever installed app resolves that URL.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getMarketUrl())));

                        }
                    });
                    dialogBuilder.show();
                }
            });

        }
    }

    public static void showWantToEditStoreDialog(Activity activity, MaterialDialog.SingleButtonCallback result) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content("Do you want to change the selected store?");
        // One callback receives both buttons: Yes is positive and No is negative.
        dialogBuilder.onAny(result);
        dialogBuilder.positiveText("Yes");
        dialogBuilder.negativeText("No");
        dialogBuilder.show();
    }

    /**
     * Only Leave runs the listener; Stay, back or an outside tap keep the current work.
     */
    public static void showWarningCollageLostDialog(AbstractActivity activity, MaterialDialog.SingleButtonCallback listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("Wait!");
        builder.content("You're about to lose your current craft. Sure about this?");
        builder.positiveText("Leave");
        builder.negativeText("Stay");
        builder.onPositive(listener);
        builder.build().show();
    }

    /**
     * Uploads each stored screenshot, gathers diagnostic fields into helpParams and sends them. Every
     * failure is logged and processing continues, so a failed upload simply leaves that key out.
     */
    private static void digestContactUs(final Activity activity, final String email, final String message, final boolean isFeedbackDialog) {

        // Runs on the androidannotations background executor, so the uploads and the send do not
        // block the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ToastManager.toast(R.string.help_dialog_sending_toast);

                // These keys are overwritten on every send, so they always hold the values from
                // the current submission.
                helpParams.put("message", message);
                helpParams.put("requested email", email);

                // Entries with a null bitmap are skipped. Each remaining title becomes a
                // helpParams key only if its upload returns a URL.
                for (String title : bitmaps.keySet()) {
                    Bitmap pngBitmap = bitmaps.get(title);
                    if (pngBitmap != null) {
                        File file = null;
                        FileOutputStream fos = null;
                        String imageUrl = null;
                        try {
                            // Creates a uniquely named temporary file in the app cache directory.
                            // Its ".jpg" suffix matches the JPEG compression below.
                            file = File.createTempFile("screenshot", ".jpg", activity.getCacheDir());
                            fos = new FileOutputStream(file);

                            // Scale down so that the largest side is at most 720px
                            int originalWidth = pngBitmap.getWidth();
                            int originalHeight = pngBitmap.getHeight();
                            int largestSide = Math.max(originalWidth, originalHeight);
                            int max = 720;
                            // Only images whose largest side is over 720 are scaled, and the other
                            // side keeps its ratio using integer division. For example, 1080x1920
                            // has height as its largest side, so the height becomes 720 and the
                            // width 720*1080/1920 = 405. A square 1000x1000 takes the width
                            // branch, and both sides become 720.
                            if (largestSide > max) {
                                int finalWidth = max;
                                int finalHeight = max;
                                if (originalWidth == largestSide) {
                                    finalHeight = max * originalHeight / originalWidth;
                                } else {
                                    finalWidth = max * originalWidth / originalHeight;
                                }
                                // Reassigns only the local variable, so the map keeps the
                                // full-size bitmap.
                                pngBitmap = Bitmap.createScaledBitmap(pngBitmap, finalWidth, finalHeight, true);
                            }

                            // Writes the image at JPEG quality 90 into the temporary file before
                            // it is uploaded.
                            pngBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            Timber.d("uploading " + ToolString.formatFileSize(file.length()) + " : " + file.getAbsolutePath());

                            // Returns the hosted URL. A thrown exception leaves imageUrl null,
                            // which the check below treats as a failed upload.
                            imageUrl = UploadManager.uploadImage(file);
                            Timber.d("uploaded " + ToolString.formatFileSize(file.length()) + " file, " + file.getAbsolutePath() + " => " + imageUrl);
                        } catch (Exception e) {
                            Timber.e(ToolException.stack2string(e));
                        } finally {
                            // Runs on success and on failure: it closes the stream and deletes the
                            // temporary file, so screenshots do not pile up in the cache
                            // directory.
                            IOUtils.closeQuietly(fos);

                            if (file != null)
                                file.delete();
                        }

                        if (ToolString.isNotBlank(imageUrl)) {
                            helpParams.put(title, imageUrl);
                        }
                    }
                }

                // A single try covers all remaining fields. The first failure skips every later
                // field, but the fields already added stay in the map and are still sent.
                try {

                    // Order details are added only when the form was opened from the order detail
                    // screen.
                    if (activity instanceof OrderDetailActivity) {
                        PrintOrderMulti printOrderMulti = ((OrderDetailActivity) activity).getPrintOrderMulti();
                        helpParams.put("order id", "" + printOrderMulti.getId());
                        helpParams.put("order status", "" + printOrderMulti.getStatus());

                        // Counts items that have a URL. For example, 5 items with 3 URLs and a
                        // null failed list give "3/5, 0 failed upload".
                        int itemWithUrl = 0;
                        for (PrintItem printItem : printOrderMulti.getPrintItems()) {
                            if (printItem.getUrl() != null) {
                                itemWithUrl++;
                            }
                        }
                        List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
                        int failedItemsSize = failedPrintItems == null ? 0 : failedPrintItems.size();
                        String uploadStatus = itemWithUrl + "/" + printOrderMulti.getPrintItems().size() + ", " + failedItemsSize + " failed upload";
                        helpParams.put("upload status", uploadStatus);

                    }

                    PrintOrderMulti cart = Cart.INSTANCE.getPrintOrderMulti();
                    // The coupon key is written only when the cart has a requested coupon.
                    if (cart.getRequestedCoupon() != null) {
                        helpParams.put("cart requested coupon", "" + cart.getRequestedCoupon());
                    }

                    helpParams.put("app version", "" + Config.getFullVersionName());
                    helpParams.put("device id", "" + DeviceManager.getDeviceId());
                    helpParams.put("device", "" + DeviceManager.createAndroidDevice());
                    helpParams.put("isfeedbackdialog", "" + isFeedbackDialog);
                    Context context = Quarera.getAppContext();

                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // firstInstallTime is in milliseconds since the epoch, and the Date is sent in
                    // its default string form.
                    Date installDate = new Date(packageInfo.firstInstallTime);
                    helpParams.put("date install", "" + installDate);

                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    // The build date is taken from the modification time of the classes.dex entry
                    // inside the installed package file. If that entry is missing, getEntry
                    // returns null, the call throws, and the catch below logs it, so "date build"
                    // is left out.
                    ZipFile zf = new ZipFile(applicationInfo.sourceDir);
                    long time = zf.getEntry("classes.dex").getTime();
                    zf.close();
                    Date buildDate = new Date(time);
                    helpParams.put("date build", "" + buildDate);
                } catch (Throwable t) {
                    Timber.e(ToolException.stack2string(t));
                }

                // Sent whatever was gathered, as the help dialog sends its own.
                RPC.getRpcService().help(helpParams);
            }
        });

    }

    /**
     * Posts to the UI thread and logs any throwable instead of passing it on. When finishOnDismiss
     * is true, the listener attached after show() finishes the activity on any dismissal, whether
     * by OK, back or an outside tap.
     */
    public static void showMessage(final Activity activity, final String message, final boolean finishOnDismiss) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                    dialogBuilder.content(message);
                    dialogBuilder.positiveText(R.string.ok);
                    // show() returns the MaterialDialog, kept as a plain Dialog because only the
                    // dismiss listener is needed.
                    Dialog dialog = dialogBuilder.show();

                    if (finishOnDismiss) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog1) {
                                activity.finish();
                            }
                        });

                    }
                } catch (Throwable t) {
                    Timber.e(ToolException.stack2string(t));
                }
            }
        });
    }
}
