/*
 * Shows the free-text comment box for the rating screen and recolors the edit text's underline by
 * setting its background tint. The underline uses play_store_green while the field has focus and
 * play_store_star_grey otherwise. getText returns whatever the user has typed.
 */
package com.quarera.android.fakerating.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.quarera.pelredor.R;

import androidx.core.view.ViewCompat;

public class RatingCommentView extends FrameLayout {

    private EditText mEditText;

    /**
     * Field initializers run after the FrameLayout constructor and before init, so getContext() is
     * already available and both colors are ready when init uses them.
     */
    private int focusedColor = ContextCompat.getColor(getContext(), R.color.play_store_green);
    private int unfocusedColor = ContextCompat.getColor(getContext(), R.color.play_store_star_grey);


    public RatingCommentView(Context context) {
        super(context);
        init(context);
    }

    public RatingCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_store_comment, this);

        mEditText = findViewById(R.id.comment_edittext);

        // The unfocused color is applied up front because the focus listener fires only on a later
        // focus change.
        changeEditTextLineColor(unfocusedColor);

        // Change colors on focus
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeEditTextLineColor(hasFocus ? focusedColor : unfocusedColor);
            }
        });
    }

    public void changeEditTextLineColor(int color) {
        ColorStateList colorState = ColorStateList.valueOf(color);
        // ViewCompat applies the tint on older platform versions too, where the view has no tint
        // setter of its own.
        ViewCompat.setBackgroundTintList(mEditText, colorState);
    }

    public String getText() {
        // Returns an empty string when nothing has been typed.
        return mEditText.getText().toString();
    }
}
