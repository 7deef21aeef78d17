/*
 * Builds and shows SimpleDialog prompts for rating the app, updating it, entering an email, plain
 * messages and star-based feedback. Every dialog is created inside activity.runOnUiThread, so
 * callers may invoke these methods from any thread, and the methods return before the dialog
 * appears. The rating prompt is throttled through a persisted timestamp and suppressed once the
 * user has acknowledged it; the update prompt is throttled by an in-memory timestamp. Results
 * leave through a market intent, the email callback, or RPC.sendReport.
 */
package com.quarera.android.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.quarera.Config;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.util.Locale;

public class Dialogs {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(Dialogs.class);

    /**
     * Held only in memory, so it starts at 0 in each new process and the first update dialog is
     * never throttled.
     */
    private static long lastUpdateInfoShowed = 0;

    /**
     * Returns true as soon as the dialog is scheduled, false when already acknowledged, asked too
     * recently, or when an exception occurs.
     */
    public static boolean showRatingDialog(final Activity activity) {
        try {
            if (Users.getUser().getFeaturesAcknowledged().contains("android_rateApp")) {
                LOG.info("Not displaying rating dialog, user already aknowledged android_rateApp");
                return false;
            }

            // 4 * 3600 * 1000 = 14,400,000 ms fits in an int before widening, so the comparison
            // with the long difference is exact.
            long lastDateAskRate = Utils.getLongProperty("lastDateRate");

            // at least 4 hours between two displays of the rating dialog
            if (System.currentTimeMillis() - lastDateAskRate > 4 * 3600 * 1000) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDialog dialog = new SimpleDialog(activity);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET_URL)));

                                // acknowledge that we did it, so we don't bother him anymore!
                                Users.acknowledgeFeature("android_rateApp");
                                Analytics.trackRatingDialogOk("ratings", "print");
                            }
                        });
                        // Cancelling only tracks the event; nothing is acknowledged, so the prompt
                        // can return after another four hours.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Analytics.trackRatingDialogCancel("ratings", "print");
                            }
                        });
                        dialog.setCancelButtonText(activity.getString(R.string.later));
                        dialog.setConfirmButtonText(activity.getString(R.string.rate_it_now));

                        dialog.setText("Thank you for the feedback! Please support us by rating us on the Google Play Store" +
                                "\n\n★★★★★");
                        dialog.setGravity(Gravity.CENTER);
                        dialog.show();

                        Analytics.trackDialogShow("ratings", "print");
                        // The timestamp is saved only once the dialog has been shown, so if the
                        // runnable never runs, the next call may try again.
                        Utils.setLongProperty("lastDateRate", System.currentTimeMillis());
                    }
                });

                return true; // the rating+love dialog will be showed
            } else {
                // Window focus is logged only for diagnosis; it plays no part in the decision.
                LOG.info("Not displaying love/rating dialog, activity.hasFocus=" + activity.hasWindowFocus()
                        + ", lastDateAskRate=" + ToolString.formatDuration(System.currentTimeMillis() - lastDateAskRate));
            }
        } catch (Exception ex) {
            LOG.error(ToolException.stack2string(ex));
        }

        return false;
    }

    /**
     * 10 * 60 * 1000 = 600,000 ms. The timestamp is set before the runnable is posted, so calls
     * within ten minutes are dropped even if the first dialog never appears.
     */
    static void showUpdateDialog(final Activity activity) {

        if (System.currentTimeMillis() - lastUpdateInfoShowed > 10 * 60 * 1000) {
            lastUpdateInfoShowed = System.currentTimeMillis();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleDialog dialog = new SimpleDialog(activity);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET_URL)));
                        }
                    });

                    dialog.setCancelButtonText(activity.getString(R.string.later));
                    dialog.setConfirmButtonText(activity.getString(R.string.update_it_now));
                    dialog.setText(activity.getString(R.string.update_it_now_description));
                    dialog.show();
                }
            });
        }
    }

    /**
     * The callback receives the lowercased, trimmed address after a valid confirm, or null on
     * cancel. Invalid input keeps the dialog open.
     */
    public static void showEmailDialog(final Activity activity, final Utils.Callback<String> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SimpleDialog dialog = new SimpleDialog(activity, R.layout.email_edit_text, false);
                final EditText emailEditText = dialog.findViewById(R.id.email);

                dialog.setCanceledOnTouchOutside(false);

                dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String email = emailEditText.getText().toString().toLowerCase(Locale.ENGLISH).trim();

                        // validate the email
                        if (email.matches("^[a-zA-Z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
                            Utils.hideKeyboard(emailEditText);
                            callback.onResult(email);
                            Analytics.trackEmailDialogOk();
                            dialog.dismiss();
                        } else {
                            // Only feedback is given here; the dialog stays open for another try.
                            Utils.vibrate(40);
                            Utils.toast(activity.getString(R.string.enter_valid_email));
                        }
                    }
                });

                // The delay lets the request run after dialog.show below has executed on the same
                // UI thread.
                emailEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(emailEditText);
                    }
                }, 250);

                // Confirm closes the dialog with dismiss, which does not fire this listener, so
                // the null result comes only from a real cancel.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.hideKeyboard(emailEditText);
                        Analytics.trackEmailDialogCancel();
                        callback.onResult(null);
                    }
                });

                dialog.setCancelButtonText(activity.getString(R.string.cancel));
                dialog.setConfirmButtonText(activity.getString(R.string.ok));
                dialog.show();

                Analytics.trackEmailDialogShow();
            }
        });
    }

    public static void showMessage(final Activity activity, final String message) {
        showMessage(activity, message, false);
    }

    /**
     * With finishOnDismiss set, the activity finishes however the dialog is closed. Any failure
     * while building or showing it is logged, not thrown.
     */
    public static void showMessage(final Activity activity, final String message, final boolean finishOnDismiss) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final SimpleDialog dialog = new SimpleDialog(activity, 0, true);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.setCancelButtonText(null);
                    dialog.setConfirmButtonText("OK");
                    dialog.setText(message);

                    if (finishOnDismiss) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.finish();
                            }
                        });
                    }

                    dialog.show();
                } catch (Throwable e) {
                    LOG.error(ToolException.stack2string(e));
                }
            }
        });
    }

    /**
     * Only 4, 3 and 2 stars get a specific message; every other value, including 1 or 5, gets the
     * generic apology.
     */
    public static void showFeedbackDialog(final Activity activity, final int nbStars, final int previousNbStars) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final SimpleDialog dialog = new SimpleDialog(activity, R.layout.feedback_dialog, false);

                    String message;
                    if (nbStars == 4) {
                        message = "4 stars, that is pretty good :) But please tell us what is missing to make it a 5 stars app!";
                    } else if (nbStars == 3) {
                        message = "3 stars, we need to work harder. Please tell us how we can improve the app.";
                    } else if (nbStars == 2) {
                        message = "2 stars, sorry for your bad experience. Please tell us what went wrong so we can fix it.";
                    } else {
                        message = "Sorry for your awful experience. Please tell us what went wrong so we can fix it.";
                    }

                    dialog.setText(message);
                    final EditText edit_text = dialog.findViewById(R.id.edit_text);
                    edit_text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showKeyboard(edit_text);
                        }
                    }, 1000);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setConfirmButtonText("Send feedback");
                    final String text = message;
                    dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Only letters count toward the minimum: "ok!!" leaves "ok" (2,
                            // rejected), while "bad app" leaves "badapp" (6, accepted).
                            String feedback = edit_text.getText().toString().replaceAll("[^a-zA-Z]", "");
                            if (feedback.length() < 4) {
                                Utils.toast("Please enter some feedback");
                            } else {
                                Utils.toast("Thank you for the feedback!");

                                String subject = nbStars + " stars report from " + Utils.getAccountEmails();
                                // A positive previous rating is shown as a transition, for example
                                // "3 => 2 stars report from ...".
                                if (previousNbStars > 0) {
                                    subject = previousNbStars + " => " + nbStars + " stars report from " + Utils.getAccountEmails();
                                } else {
                                    subject = nbStars + " stars report from " + Utils.getAccountEmails();
                                }

                                // The report carries the prompt and the raw, unstripped text the
                                // user typed.
                                RPC.sendReport(subject, text + "\n\n" + edit_text.getText());
                                Utils.hideKeyboard(edit_text);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    // Runs after show; it copies the right padding to the left, zeroes the top and
                    // keeps the bottom.
                    View contentLayout = dialog.findViewById(R.id.content_layout);
                    int p = contentLayout.getPaddingBottom();
                    int pr = contentLayout.getPaddingRight();
                    contentLayout.setPadding(pr, 0, pr, p);
                } catch (Throwable e) {
                    LOG.error(ToolException.stack2string(e));
                }
            }
        });

    }
}
