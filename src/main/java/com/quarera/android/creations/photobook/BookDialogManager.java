/*
 * Builds and shows the MaterialDialog prompts used while editing a photobook: adding a caption,
 * deleting a caption, deleting a book and leaving without saving. Every dialog is non-cancelable
 * and hands any button press to the caller's callback through onAny. The callback must therefore
 * check which DialogAction was pressed. Only the caption dialog keeps state of its own: its
 * EditText, whose text length enables or disables Save.
 */
package com.quarera.android.creations.photobook;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.quarera.pelredor.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class BookDialogManager {

    /**
     * The callback receives the dialog and the pressed action, so the typed caption can only be
     * read through the dialog's custom view.
     */
    public static void showAddCaptionDialog(Activity activity, String caption, MaterialDialog.SingleButtonCallback callback) {

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_caption, null);
        final EditText editText = dialogView.findViewById(R.id.textinputedittext_captiondialog);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("Add caption")
                .cancelable(false)
                .customView(dialogView, true)
                .positiveText("Save")
                .negativeText(R.string.cancel)
                .onAny(callback);

        final MaterialDialog dialogCaption = builder.build();

        // The watcher is attached before setText, so the prefilled caption also runs
        // afterTextChanged, and a caption that is already too long opens with Save disabled.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //Not needed
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //Not needed
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Captions longer than 21 characters cannot be saved
                boolean enableSave = editable.length() <= 21;

                dialogCaption.getActionButton(DialogAction.POSITIVE).setEnabled(enableSave);
            }
        });

        editText.setText(caption);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        dialogCaption.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogCaption.show();
        // Focus is requested after show so that the keyboard input goes into the caption field.
        editText.requestFocus();
    }

    public static void showDeleteCaptionConfirmation(Activity activity, MaterialDialog.SingleButtonCallback callback) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("Delete caption")
                .cancelable(false)
                .content("Sure about this?")
                .positiveText("Delete")
                .negativeText(R.string.cancel)
                .onAny(callback);

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The page count fills the placeholder in the confirmation string resource; this dialog has no
     * title.
     */
    public static void showBookDeleteConfirmationDialog(Activity activity, int nbOfPagesWithData, MaterialDialog.SingleButtonCallback callback) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .cancelable(false)
                .content(activity.getResources().getString(R.string.book_delete_confirmation_message, nbOfPagesWithData))
                .positiveText(R.string.book_delete_confirm)
                .negativeText(R.string.cancel)
                .onAny(callback);

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void showLeaveWithoutSavingDialog(Activity activity, MaterialDialog.SingleButtonCallback callback) {
        // POSITIVE means Save here and NEGATIVE means Leave, so the callback must save on
        // POSITIVE.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("Wait!")
                .cancelable(false)
                .content("You're about to leave without saving your changes.")
                .positiveText("Save")
                .negativeText("Leave")
                .onAny(callback);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
}
