/*
 * Shows the current cart as a popup anchored under a cart icon, with a grid of the order's photos
 * and bin, select-all and select-none controls. The selection lives in the static selectedPhotos
 * set, so it outlives any one popup and is also read and changed through isSelected and toggle.
 * Every change is announced by posting the string "refresh_cart_selection" on the default
 * EventBus. onEventMainThread reacts to that string by redrawing the grid and bin count, and to
 * "refresh_selection" by reloading the grid and trimming the selection to photos still in the
 * order.
 */
package com.quarera.android.widget;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarera.android.Quarera;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.PhotoCartGridView;
import com.quarera.android.ui.PhotoCartGridView_;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * view shown when clicking on the cart icon, opens a popup with
 * a PhotoCartGridView to show the current order and provides support for
 * selecting/deselecting photos.
 *
 */
public class CartPopup extends PopupWindow {

    private final static Logger LOG = LoggerFactory.getLogger(CartPopup.class);

    /** set of selected photos, shared between all CartPopup views to give the impression of persistence */
    static Set<Photo> selectedPhotos = new HashSet<>();

    private RelativeLayout container;
    private PhotoCartGridView photoSelectionGridView;
    /**
     * Bin button that both deletes the selection and shows its size as text, kept current by
     * renderCartBin.
     */
    private TextView cartBin;

    public CartPopup(AbstractActivity activity) {
        super(View.inflate(activity, R.layout.cart_popup, null));

        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_shape);
        setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(Quarera.getAppContext().getResources(), background));
        setOutsideTouchable(true);

        //dismiss popup when clicking outside the window
        getContentView().findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // show() stretches the content over the whole screen, so the background view catches taps
        // around the panel and dismisses. The container consumes its own clicks so that taps
        // inside the panel never reach that background.
        container = getContentView().findViewById(R.id.container);

        //prevent dismiss when clicking container's background
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.debug("ignoring click");
            }
        });

        //add PhotoCartGridView to container
        RelativeLayout thumbs_container = getContentView().findViewById(R.id.thumbs_container);
        // Built through the generated builder with no attributes and added to fill
        // thumbs_container.
        photoSelectionGridView = PhotoCartGridView_.build(container.getContext(), null);
        thumbs_container.addView(photoSelectionGridView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        cartBin = container.findViewById(R.id.cart_bin);
        cartBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackButtonClick(v);

                // One selected photo is removed at once, several need confirmation (three gives
                // "remove 3 photos"), none shows a toast. The set is not cleared here; only the
                // "refresh_selection" branch of onEventMainThread trims it to photos still in the
                // order.
                int size = selectedPhotos.size();
                if (size == 1) {
                    Cart.removeAll(selectedPhotos);
                } else if(size > 1) {
                    SimpleDialog simpleDialog = new SimpleDialog(container.getContext());
                    simpleDialog.setText("Are you sure you want to remove " + size + " photos from your cart?");
                    simpleDialog.setCancelButtonText("Keep Photos");
                    simpleDialog.setConfirmButtonText("Remove");
                    simpleDialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Reads the shared set when the user confirms, so any selection change
                            // made while the dialog is open is what gets removed.
                            Cart.removeAll(selectedPhotos);
                        }
                    });
                    simpleDialog.show();
                } else {
                    Utils.toast("No photo selected");
                }
            }
        });

        container.findViewById(R.id.cart_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackButtonClick(v);

                // With no order nothing happens; otherwise every photo of the order is added and a
                // refresh is posted even if all were already selected.
                PrintOrderMulti printOrderMulti = Cart.getPrintOrderMulti();
                if (printOrderMulti != null) {
                    for (Photo photo : printOrderMulti.getPrintItemPhotos()) {
                        if (!selectedPhotos.contains(photo)) {
                            selectedPhotos.add(photo);
                        }
                    }
                    EventBus.getDefault().post("refresh_cart_selection");
                }
            }
        });

        container.findViewById(R.id.cart_select_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackButtonClick(v);

                // Posts a refresh only when something was actually deselected, avoiding a redraw
                // for an already empty selection.
                if (!selectedPhotos.isEmpty()) {
                    selectedPhotos.clear();
                    EventBus.getDefault().post("refresh_cart_selection");
                }
            }
        });
    }

    /**
     * Runs on the main thread because both branches touch views. "refresh_selection" rebuilds the
     * grid fully and reconciles the selection with the cart, while "refresh_cart_selection" only
     * redraws selection state and the bin count.
     */
    public void onEventMainThread(String event) {
        if ("refresh_selection".equals(event)) {
            photoSelectionGridView.load(true, true);//force full reload

            // clean up when cart has changed
            PrintOrderMulti printOrderMulti = Cart.getPrintOrderMulti();
            // An emptied cart drops the whole selection and reposts so the grid and bin redraw.
            if (printOrderMulti == null && !selectedPhotos.isEmpty()) {
                selectedPhotos.clear();
                EventBus.getDefault().post("refresh_cart_selection");
            } else {
                // This branch is also reached when the order is null but nothing is selected; size
                // is then 0, so the order is never dereferenced.
                int size = selectedPhotos.size();
                if (size > 0) {
                    // Example: selected {a, b, c} with order photos {a, c, d} leaves {a, c}; size
                    // goes from 3 to 2, so a refresh is posted.
                    selectedPhotos.retainAll(printOrderMulti.getPrintItemPhotos());//keep intersection of sets
                    // notify if intersection has changed
                    if (selectedPhotos.size() != size) {
                        EventBus.getDefault().post("refresh_cart_selection");
                    }
                }
            }
        } else if ("refresh_cart_selection".equals(event)) {
            photoSelectionGridView.renderAll();
            renderCartBin();
        }
    }

    void renderCartBin() {
        int size = selectedPhotos.size();
        // Null text leaves the bin with no count when nothing is selected; four selected photos
        // show "4".
        cartBin.setText( size > 0? "" + size : null );
    }

    /**
     * Show popup.
     * @param v view used as parent to get location
     */
    public void show(View v) {
        // A null anchor leaves the popup hidden.
        if(v != null) {

            int[] location = new int[2];
            // The cart icon is looked up inside v, and its screen x drives both the arrow margin
            // and the popup offset.
            View cart_icon = v.findViewById(R.id.cart_icon);
            cart_icon.getLocationOnScreen(location);

            // screen size
            Point screenSize = Utils.getScreenSize();

            // margin between popup window's right side and cart icon
            int cartMargin = screenSize.x - location[0] - cart_icon.getWidth() + Utils.getScaledSize(17.0F);
            // Right margin puts the arrow under the icon: on a 1080 wide screen with the icon at x
            // 960 and 80 wide, it is 40 plus the scaled 17.
            View arrow = getContentView().findViewById(R.id.popup_triangle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            layoutParams.setMargins(0, layoutParams.topMargin, cartMargin, 0);
            arrow.setLayoutParams(layoutParams);

            LOG.debug("screenSize : " + screenSize.x + "x" + screenSize.y);
            // Covering the full screen lets the background view catch every tap outside the panel.
            setWidth(screenSize.x);
            setHeight(screenSize.y);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // leave some space on the left for background to be clickable
            params.width = screenSize.x - Utils.getScaledSize(80.0F);
            // Panel height is two thirds of the screen, e.g. 1280 on a 1920 high screen.
            params.height = screenSize.y * 2 / 3;
            container.setLayoutParams(params);

            renderCartBin();
            // Width was just set to the screen width, so the x offset reduces to minus the icon's
            // screen x, e.g. -960; setWidth must run before this line.
            super.showAsDropDown(v, -getWidth() + screenSize.x - location[0], Utils.getScaledSize(-4.0F));
        }
    }

    /** @return true if photo is selected in this cart. */
    public static boolean isSelected(Photo photo) {
        // Static so grid cells can query selection without holding a popup instance.
        return selectedPhotos.contains(photo);
    }

    /** toggle photo selection. */
    public static void toggle(Photo photo) {
        // Flips membership in the shared set and always posts a refresh so any open popup redraws
        // the cell and bin count.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
        EventBus.getDefault().post("refresh_cart_selection");
    }
}
