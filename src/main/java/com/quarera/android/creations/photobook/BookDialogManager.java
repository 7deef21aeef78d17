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

/**
 * Static helpers that build and show the book editing dialogs; the caller's callback receives the
 * button choices.
 */
public class BookDialogManager {

    public static void showAddCaptionDialog(Activity activity, String caption, MaterialDialog.m_2 callback) {

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_caption, null);
        final EditText editText = dialogView.findViewById(R.id.textinputedittext_captiondialog);

        MaterialDialog.d_2 builder = new MaterialDialog.d_2(activity)
                .e("Add caption")
                .a(false)
                .a(dialogView, true)
                .d("Save")
                .c(R.string.cancel)
                .c(callback);

        final MaterialDialog dialogCaption = builder.a();

        // The watcher is added before setText, so the initial caption is length-checked too; a
        // stored caption over 21 characters opens with saving disabled.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Not needed
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Not needed
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Captions longer than 21 characters cannot be saved
                boolean enableSave = editable.length() <= 21;

                dialogCaption.a(DialogAction.POSITIVE).setEnabled(enableSave);
            }
        });

        editText.setText(caption);
        // The keyboard opens together with the dialog so the caption can be typed at once.
        dialogCaption.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogCaption.show();
        // Focus is requested after show so the cursor lands in the caption field.
        editText.requestFocus();
    }

    public static void showDeleteCaptionConfirmation(Activity activity, MaterialDialog.m_2 callback) {

        MaterialDialog.d_2 builder = new MaterialDialog.d_2(activity)
                .e("Delete caption")
                .a(false)
                .a("Sure about this?")
                .d("Delete")
                .c(R.string.cancel)
                .c(callback);

        MaterialDialog dialog = builder.a();
        dialog.show();
    }

    /**
     * nbOfPagesWithData fills the number in the confirmation message.
     */
    public static void showBookDeleteConfirmationDialog(Activity activity, int nbOfPagesWithData, MaterialDialog.m_2 callback) {

        MaterialDialog.d_2 builder = new MaterialDialog.d_2(activity)
                .a(false)
                .a(activity.getResources().getString(R.string.book_delete_confirmation_message, nbOfPagesWithData))
                .e(R.string.book_delete_confirm)
                .c(R.string.cancel)
                .c(callback);

        MaterialDialog dialog = builder.a();
        dialog.show();
    }

    public static void showLeaveWithoutSavingDialog(Activity activity, MaterialDialog.m_2 callback) {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(activity)
                .e("Wait!")
                .a(false)
                .a("You're about to leave without saving your changes.")
                .d("Save")
                .b("Leave")
                .a(callback);
        MaterialDialog dialog = builder.a();
        dialog.show();
    }
}
