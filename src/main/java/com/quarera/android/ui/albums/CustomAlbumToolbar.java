/*
 * Makes a Toolbar subclass whose content is an inflated layout with a title text, an optional
 * action button and a button that opens a help-center screen. Every constructor calls inflate,
 * which sets up the layout and caches the three child views. The setters then wire those cached
 * views. This class attaches no click listener to mSteveButton until setActivity is called.
 */
package com.quarera.android.ui.albums;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarera.pelredor.R;

import zendesk.support.guide.HelpCenterActivity;

public class CustomAlbumToolbar extends Toolbar
{
    private View mSteveButton;
    private TextView mToolbarTitleNoFont;
    private ImageView mActionButton;

    public CustomAlbumToolbar(Context context) {
        super(context);
        inflate(context);
    }

    public CustomAlbumToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public CustomAlbumToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
    }

    private void inflate(Context context) {
        // Zeroes the Toolbar's default content insets so the inflated layout can span the full
        // width.
        setContentInsetsAbsolute(0, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the layout as a child of this toolbar, so the findViewById calls
        // below search it.
        inflater.inflate(R.layout.view_custom_album_toolbar, this, true);
        mSteveButton = findViewById(R.id.steve_button);
        mToolbarTitleNoFont = findViewById(R.id.toolbar_title_nofont);

        mActionButton = findViewById(R.id.action_button);
    }

    public void setAction(View.OnClickListener listener)
    {
        mActionButton.setOnClickListener(listener);
        // A null listener uses GONE so the button takes no space. Any non-null listener makes it
        // visible again.
        if (listener == null)
        {
            mActionButton.setVisibility(View.GONE);
        }
        else
        {
            mActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click listener captures the given activity. It is used to launch the help center and to
     * set the transition.
     */
    public void setActivity(final Activity activity) {
        mSteveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterActivity.builder().show(activity);
                // Must come after show, because overridePendingTransition applies to the activity
                // just started: the new screen slides up while the current one stays.
                activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }
        });
    }

    public void setTitleAlbum(String title) {
        mToolbarTitleNoFont.setText(title);
    }
}
