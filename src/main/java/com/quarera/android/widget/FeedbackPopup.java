/*
 * Feedback popup that drops down under the feedback icon and hosts a RatingView whose star count
 * getRating returns. Its layout follows the cart popup: a full-screen background view dismisses on
 * tap, and the container swallows clicks so taps inside it do not close the popup. show() sizes
 * the window to the screen, then aligns the arrow and offset with the icon.
 */
package com.quarera.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quarera.android.Quarera;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * popup for feedback request, displays stars that the user can select/deselect
 *
 */
public class FeedbackPopup extends PopupWindow {

    private final static Logger LOG = LoggerFactory.getLogger(FeedbackPopup.class);

    private ViewGroup container;
    private RatingView ratingView;

    public FeedbackPopup(AbstractActivity activity) {
        super(View.inflate(activity, R.layout.feedback_popup, null));

        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_shape);
        setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(Quarera.getAppContext().getResources(), background));
        setOutsideTouchable(true);

        getContentView().findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The container swallows clicks so that taps inside the panel are not passed to the
        // background view that dismisses.
        container = getContentView().findViewById(R.id.container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.debug("ignoring click");
            }
        });
        ratingView = container.findViewById(R.id.ratings);
    }

    public void show(View v) {
        if(v != null) {

            int[] location = new int[2];
            // The feedback icon is looked up inside v; its screen x places the arrow and offsets
            // the popup, the same arithmetic as in the cart popup.
            View cart_icon = v.findViewById(R.id.feedback_icon);
            cart_icon.getLocationOnScreen(location);

            // screen size
            Point screenSize = Utils.getScreenSize();

            // margin between popup window's right side and feedback icon
            int cartMargin = screenSize.x - location[0] - cart_icon.getWidth() + Utils.getScaledSize(17.0F);
            View arrow = getContentView().findViewById(R.id.popup_triangle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            layoutParams.setMargins(0, layoutParams.topMargin, cartMargin, 0);
            arrow.setLayoutParams(layoutParams);

            LOG.debug("screenSize : " + screenSize.x + "x" + screenSize.y);
            setWidth(screenSize.x);
            setHeight(screenSize.y);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // leave some space on the left for background to be clickable
            params.width = screenSize.x - Utils.getScaledSize(80.0F);
            // Only the width is changed, so the panel height comes from its layout and is not
            // derived from the screen size.
            container.setLayoutParams(params);

            // With width set to the screen width just above, the x offset equals minus the icon's
            // screen x.
            super.showAsDropDown(v, -getWidth() + screenSize.x - location[0], Utils.getScaledSize(-4.0F));
        }
    }

    public int getRating() {
        // Reads the view's star field directly, giving whatever count the user has selected when
        // this is called.
        return ratingView.nbStars;
    }
}
