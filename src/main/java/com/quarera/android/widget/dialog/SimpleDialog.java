/*
 * Provides a title-less dialog built on a shared layout with cancel and OK buttons, an optional
 * description text, and a content area that subclasses fill by passing a layout id. The OK button
 * calls the confirm listener and dismisses only if the constructor asked for that. The cancel
 * button and the back key both notify the cancel listener kept in this class before doing the
 * usual cancel.
 */
package com.quarera.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.android.tools.Analytics;
import com.quarera.pelredor.R;

public class SimpleDialog extends Dialog {
    
    private OnConfirmListener onConfirmListener;
    /**
     * Kept in this class because setOnCancelListener is overridden. The cancel button and
     * onBackPressed call it directly before cancel() or the default back handling.
     */
    protected DialogInterface.OnCancelListener onCancelListener;

    protected TextView description;
    protected LinearLayout contentLayout;
    
    public SimpleDialog(Context context) {
        // Uses no custom layout and dismisses when OK is pressed.
        this(context, 0, true);
    }
    
    /**
     * A layout of 0 means no custom content. When dismissOnConfirm is false, the confirm listener
     * must close the dialog itself.
     */
    public SimpleDialog(Context context, int layout, final boolean dismissOnConfirm) {
        super(context, R.style.SimpleDialog);
        
        // Has to run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.simple_dialog);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackButtonClick(view);
                if (onCancelListener != null) {
                    onCancelListener.onCancel(SimpleDialog.this);
                }
                cancel();
            }
        });
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackButtonClick(view);
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                if (dismissOnConfirm) {
                    dismiss();
                }
            }
        });
        
        contentLayout = findViewById(R.id.content_layout);
        description = findViewById(R.id.description); 
        // The description stays hidden until setText makes it visible.
        description.setVisibility(View.GONE);
        
        if (layout != 0) {
            // The custom layout is inflated without a parent and then appended after any existing
            // children of contentLayout.
            View customView = LayoutInflater.from(context).inflate(layout, null, false);
            contentLayout.addView(customView);
        }
    }
    
    public void setButtonsVisible(boolean visible) {
        findViewById(R.id.button_container).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
    
    /**
     * Passing null hides the OK button; any other text shows it with that label.
     */
    public void setConfirmButtonText(CharSequence text) {
        TextView textView = findViewById(R.id.dialog_ok_btn);
        
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
    
    /**
     * Passing null hides the cancel button; WebViewDialog uses this to show only OK.
     */
    public void setCancelButtonText(CharSequence text) {
        TextView textView = findViewById(R.id.dialog_cancel_btn);
        
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
    
    public void setText(CharSequence text) {
        setText(text, false);
    }

    /**
     * With hasLinks set, LinkMovementMethod makes link spans in the text clickable.
     */
    public void setText(CharSequence text, boolean hasLinks) {
        description.setVisibility(View.VISIBLE);
        description.setText(text);
        
        if (hasLinks) {
            description.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    public void setGravity(int gravity) {
        description.setGravity(gravity);
    }
    
    public void addContentView(View view) {
        contentLayout.addView(view);
    }
    
    @Override
    public void onBackPressed() {
        if (onCancelListener != null) {
            onCancelListener.onCancel(this);
        }
        super.onBackPressed();
    }
    
    /**
     * Implemented by callers that react to OK; SigninDialog validates and signs in from it.
     */
    public interface OnConfirmListener {
        public void onConfirm();
    }
    
}
