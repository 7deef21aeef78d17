/*
 * Static helpers that show and hide the soft keyboard through the system InputMethodManager, and
 * that bind an editor action to a callback. The hide variants differ only in where they get the
 * window token: a given EditText, the focused view of a given activity, or the focused view of the
 * newest screen tracked by AbstractActivity. setEnterAction reuses hideKeyboard(EditText) so that
 * the keyboard closes before the action runs.
 */
package com.quarera.android.tools.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;

import timber.log.Timber;

public class KeyboardManager {

    /**
     * Gets the service from the application context, not from the field's own context. A null
     * service or a null EditText is only logged as a warning, and any throwable is logged instead
     * of reaching the caller.
     */
    public static void hideKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) Quarera.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && editText != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                Timber.w("imm : " + imm + ", editText : " + editText);
            }
        } catch (Throwable tr) {
            Timber.e(ToolException.stack2string(tr));
        }
    }

    /**
     * Replaces any editor-action listener already set on the field. Only send, next and search are
     * consumed, by returning true; done, go and any other action return false, so the default
     * handling still runs for them.
     */
    public static void setEnterAction(final EditText editText, final Runnable execAction, final boolean closeKeyboard) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (closeKeyboard) {
                        KeyboardManager.hideKeyboard(editText);
                    }
                    execAction.run();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A null field is ignored. SHOW_FORCED asks for the keyboard even without an explicit user
     * request, and any failure is only logged.
     */
    public static void showKeyboard(EditText et) {
        if (et == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } catch (Throwable tr) {
            Timber.e(ToolException.stack2string(tr));
        }
    }

    /**
     * Nothing happens when no view in the activity has focus, because then there is no window
     * token to hide the keyboard from.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Works like the activity overload, but the activity is the newest live screen from
     * AbstractActivity's list.
     */
    public static void hideKeyboard() {
        Activity activity = AbstractActivity.getCurrentActivity();
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
