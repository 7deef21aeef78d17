/*
 * Shows one cart entry in a FrameLayout. Plain prints get a pannable crop view with rotation,
 * auto-enhance and black-and-white controls, while canvases, posters, cards, books and wood
 * hangers get a static preview. setView must run first: it stores the item and callbacks that
 * every listener reads, then routes to setUpViewPrint or setUpViewCreation, and both end by wiring
 * the quantity buttons. Quantity changes go through Cart.INSTANCE and then setPriceAndQuantity
 * redraws the labels and button states from the item. A long press posts QuantityUpdater on a
 * Handler, which repeats every 50 ms while mAutoIncrement or mAutoDecrement stays set; touch and
 * click listeners clear those flags. Crop moves re-check resolution against the product, toggle a
 * warning icon and may post a low-quality event on EventBus.
 */
package com.quarera.android.cart.cartitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.sizepicker.SizesAdapter;
import com.quarera.android.cart.ScrollToggleInterface;
import com.quarera.android.cart.analytics.CartAnalytics;
import com.quarera.android.cart.eventbus.BookItemClickedBusEvent;
import com.quarera.android.cart.touchimageview.BaseTouchImageView;
import com.quarera.android.cart.touchimageview.TouchImageViewManager;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceAnalytics;
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceManager;
import com.quarera.android.googlephotos.autoenhance.OnPrintItemPhotoChangedListener;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.ViewUtils;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.tools.imageloading.ImageTransformationManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.datamodel.ProductId;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COLOR_MATRIX;
import com.quarera.common.tool.FilterAnalytics;
import com.quarera.common.tool.ImageSettings;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the size picker callback so that choosing another size re-runs the product setup
 * through onSizeSelected.
 */
public class CartItemView extends FrameLayout implements SizesAdapter.SizeSelectionListener {

    /**
     * Interactive crop view, shown only for plain prints; setUpViewCreation hides it and shows
     * mOtherItemImageView instead.
     */
    private CartTouchImageView mImageView;
    private TextView mQtyLabel;
    private TextView mPriceLabel;
    private ImageView mAddQuantity, mSubstractQuantity;
    private TextView mPrintItemTextView;
    /**
     * Item bound by setView; addQuantity, substractQuantity, checkCropResolution and the crop
     * listener read this field, so rebinding retargets them.
     */
    private PrintItem mPrintItem;
    /**
     * Both hold color values resolved in init(), not resource ids; the disabled one is passed
     * straight to setColorFilter to grey out a quantity button at its limit.
     */
    private int mQtyButtonColorResEnabled, mQtyButtonColorResDisabled;
    private PageFrameLayout mBookCover;
    private ImageView mPrintBookDecoration;
    private ImageView mOtherItemImageView;
    private ImageView mLowQualityIcon;
    /**
     * Limits the low-quality event from a crop gesture to one post per product setup;
     * setCurrentPrintProduct resets it to false.
     */
    private boolean mHasShownQualityWarning = false;

    private Cart.RemovePrintItemInterface mRemovePrintItemInterface;
    private ScrollToggleInterface mScrollToggleInterface;

    private View mBottomBar;
    private ImageView mRotationIcon;
    private ImageView mBlackAndWhiteIcon;

    private ImageView mAutoEnhanceIcon;
    private View mTopBar;

    private ProgressBar mLoader;


    /**
     * Set by a long press and read by QuantityUpdater on each tick; each long-press handler clears
     * the other flag, so at most one direction repeats.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * QuantityUpdater runs on the UI thread.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Delay in milliseconds between repeated steps, so a held button changes the quantity by about
     * 20 units per second.
     */
    private final int REP_DELAY = 50;

    public CartItemView(Context context) {
        super(context);
        // Every constructor funnels into init so the inflated children exist whichever inflation
        // path created the view.
        init(context);
    }

    public CartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Adds 1 quantity to a printItem
     */
    private void addQuantity() {
        // At quantity 0, setPriceAndQuantity left the minus button greyed and unclickable; it is
        // re-enabled because the quantity is about to rise.
        if (mPrintItem.getQuantity() == 0) {
            mSubstractQuantity.clearColorFilter();
            mSubstractQuantity.setClickable(true);
        }
        // An item without crop info gets the product's default crop, computed from the photo's
        // pixel size, before it is selected in the cart.
        if (mPrintItem.getCropInfo() == null){
            float[] cropInfo = ImageTransformationManager.getDefaultCropInfos(
                    mPrintItem.getPrintProduct(), mPrintItem.getWidth(), mPrintItem.getHeight());
            mPrintItem.setCropInfo(cropInfo);
        }
        int quantity = mPrintItem.getQuantity() + 1;

        // The new quantity is applied only if it does not exceed the per-item maximum; for
        // example, with a maximum of 99 and quantity 99, the candidate 100 is skipped.
        if (quantity <= PickupPartnerManager.INSTANCE.getMaxQuantityPerPrintItem(mPrintItem.getProductId())) {
            // Cart.select returning false means the cart refused the change, so auto-repeat stops
            // instead of retrying every 50 ms.
            if (Cart.INSTANCE.select(mPrintItem, quantity)) {
                final String serie = "Cart";
                // The event label looks like "added1_Cart_<display size>_3" for a new quantity of
                // 3.
                AppAnalytics.trackQuantityChanged("added1_" + serie + "_" +
                        mPrintItem.getPrintProduct().getDisplaySize() + "_" + quantity);
            } else {
                mAutoIncrement = false;
            }
        }
        // This compares the candidate value against the maximum; reaching it exactly greys the
        // plus button, makes it unclickable and ends a running auto-increment.
        if (quantity == PickupPartnerManager.INSTANCE.getMaxQuantityPerPrintItem(mPrintItem.getProductId())) {
            mAddQuantity.setClickable(false);
            mAddQuantity.setColorFilter(mQtyButtonColorResDisabled);
            mAutoIncrement = false;
        }
        // Labels are redrawn from the item's stored quantity, so they show whatever Cart.select
        // actually kept.
        setPriceAndQuantity();
    }

    /**
     * Checks whether or not there is enough resolution after the user has modified the positioning within the crop.
     *
     * @return true if there is enough resolution, false otherwise
     */
    private boolean checkCropResolution() {
        // A height of 0 means the item's pixel size is unknown, so the check passes without
        // touching the warning icon.
        if (mPrintItem.getHeight() == 0) {
            return true;
        }
        // Reads the crop live from the view rather than from the item, because the item only
        // receives it in onCropFinished.
        float[] cropInfo = mImageView.getCropInfos();
        if (cropInfo == null) {
            return true;
        }


        // The crop values are treated as fractions of the photo; for example, a 4000x3000 photo
        // with crop [0.1, 0.2, 0.6, 0.8] gives 2000x1800 source pixels.
        int originalResolutionX = (int) (mPrintItem.getWidth() * (cropInfo[2] - cropInfo[0]));
        int originalResolutionY = (int) (mPrintItem.getHeight() * (cropInfo[3] - cropInfo[1]));


        // A non-positive width or height skips the product check and counts as enough resolution.
        if (originalResolutionX > 0 && originalResolutionY > 0) {
            int lfinalResolutionX = originalResolutionX;
            int finalResolutionY = originalResolutionY;
            PrintProduct printProduct = PrintProductManager.get(mPrintItem.getProductId());
            // The product decides the threshold; when the source pixels are too few, the alert
            // icon appears and the check fails.
            if (printProduct.isResolutionTooLow(lfinalResolutionX, finalResolutionY)) {
                mLowQualityIcon.setVisibility(View.VISIBLE);
                return false;
            }
        }
        // INVISIBLE keeps the icon's place in the layout while hiding it.
        mLowQualityIcon.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Drawn on the rotation icon when the current crop is landscape.
     */
    private Drawable getLandscapeDrawable() {
        return getResources().getDrawable(R.drawable.crop_landscape);
    }

    private Drawable getPortraitDrawable() {
        return getResources().getDrawable(R.drawable.crop_portrait);
    }


    /**
     * Hides top and bottom icons bars
     */
    private void hideControls() {
        // Hides the bars instantly while a finger is on the crop; they stay laid out and still
        // receive touches, and showControls fades them back.
        mBottomBar.setAlpha(0);
        mTopBar.setAlpha(0);
    }

    /**
     * Initializes views
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below resolve against it.
        inflater.inflate(R.layout.item_cart, this, true);
        mImageView = findViewById(R.id.imageview);
        mQtyLabel = findViewById(R.id.quantity);
        mAddQuantity = findViewById(R.id.add_quantity);
        mSubstractQuantity = findViewById(R.id.substract_quantity);
        mPriceLabel = findViewById(R.id.price);
        mBookCover = findViewById(R.id.book_cover);
        mPrintBookDecoration = findViewById(R.id.printbook_decoration);
        mOtherItemImageView = findViewById(R.id.other_item_img);
        mPrintItemTextView = findViewById(R.id.printitem_text);
        mQtyButtonColorResEnabled = ContextCompat.getColor(context, R.color.colorPrimary);
        mQtyButtonColorResDisabled = ContextCompat.getColor(context, R.color.graymidlite);
        mLowQualityIcon = findViewById(R.id.alert);
        mBottomBar = findViewById(R.id.bottom_bar);
        mTopBar = findViewById(R.id.top_bar);
        mRotationIcon = findViewById(R.id.imageview_rotate);
        mAutoEnhanceIcon = findViewById(R.id.imageview_auto_enhance);
        mBlackAndWhiteIcon = findViewById(R.id.imageview_black_and_white);
        mLoader = findViewById(R.id.thumb_loader);
    }

    /**
     * Initializes TouchImageView
     */
    private void initTouchImageListener() {
        // Replaces any earlier touch listener, because setImage calls this on every product setup.
        mImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch outside the crop selection is consumed here, so the touch view
                        // never handles it and the controls and list scrolling are left unchanged.
                        if (TouchImageViewManager.isOutsideSelection(event, mImageView.getSelection()))
                            return true;
                        hideControls();
                        // Blocks the parent's scrolling so that a drag pans the photo instead of
                        // scrolling the cart list.
                        mScrollToggleInterface.setScroll(false);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger restores the bars and the parent scrolling.
                    case MotionEvent.ACTION_UP:
                        showControls();
                        mScrollToggleInterface.setScroll(true);
                        if (!checkCropResolution() && !mHasShownQualityWarning) {
                            // If the touch view is idle, the event is posted now; otherwise it is
                            // posted once the view reports that its running action has finished.
                            if (mImageView.isStateNone()) {
                                mHasShownQualityWarning = true;
                                EventBus.getDefault().post("cart_show_low_quality_warning");
                            } else {
                                mImageView.setActionFinishedListener(new BaseTouchImageView.ActionFinishedListener() {
                                    @Override
                                    public void onActionFinished() {
                                        mHasShownQualityWarning = true;
                                        EventBus.getDefault().post("cart_show_low_quality_warning");
                                    }
                                });
                            }
                        }
                        break;
                }
                // Returning false lets the touch image view process every event itself, apart from
                // the consumed outside touches.
                return false;
            }
        });
    }

    private boolean isPortrait() {

        float[] cropInfos = mPrintItem.getCropInfo();
        float width = mPrintItem.getWidth();
        float height = mPrintItem.getHeight();
        // When the item lacks its pixel size, the photo's real size is used instead.
        if (width == 0 || height == 0) {
            Point photoSize = PhotoManager.getPhotoSize(mPrintItem.getPhoto());
            width = photoSize.x;
            height = photoSize.y;
        }
        // The crop fractions scale the size; for example, a 3000x4000 photo with crop [0, 0, 1,
        // 0.5] becomes 3000x2000, which is landscape.
        if (cropInfos != null) {
            float leftRatio = cropInfos[0];
            float topRatio = cropInfos[1];
            float rightRatio = cropInfos[2];
            float bottomRatio = cropInfos[3];
            width = width * (rightRatio - leftRatio);
            height = height * (bottomRatio - topRatio);
        }
        // A square crop counts as landscape.
        return (height > width);

    }

    /**
     * Loads the given print item into touchImageView displaying its associated crop infos.
     *
     * @param printItem
     */
    private void loadPhotoIntoTouchImage(PrintItem printItem) {
        // The requested image is a square whose side is the screen width in pixels.
        int size = ScreenSizeManager.getScreenSize().x;
        TouchImageViewManager.loadPrintItemIntoTouchImageView(mImageView,
                printItem, size, size, new TouchImageViewManager.TouchImageLoadedListener() {
                    @Override
                    public void onTouchImageLoaded(int ww, int wh) {
                        // Once the image is loaded, the spinner goes and the resolution is
                        // evaluated against the freshly applied crop.
                        mLoader.setVisibility(View.GONE);
                        checkCropResolution();
                    }
                });
        // The color filter is applied right away and does not wait for the image load.
        refreshColorFilter(printItem);
    }

    private void  refreshColorFilter(PrintItem printItem){
        // The same filter goes on the preview, the crop view and the black-and-white icon, so the
        // icon reflects the current filter state.
        final ColorMatrixColorFilter matrixColorFilter = ImageSettings.getColorMatrixColorFilter(printItem);
        mOtherItemImageView.setColorFilter(matrixColorFilter);
        mImageView.setColorFilter(matrixColorFilter);
        mBlackAndWhiteIcon.setColorFilter(matrixColorFilter);

    }

    /**
     * Handles print info once selected.
     *
     * @param product
     */
    private void setCurrentPrintProduct(final PrintProduct product) {
        // Resets both repeat flags and the warning flag, since a new product can have a different
        // maximum and different resolution needs.
        mAutoIncrement = false;
        mAutoDecrement = false;
        mHasShownQualityWarning = false;
        setImage();
        setUpQuantityButtons();
        // Rotation is offered only when the product's min and max differ; the icon then starts
        // with the current crop orientation.
        if (product.getMin() == product.getMax()) {
            mRotationIcon.setVisibility(GONE);
            mRotationIcon.setClickable(false);
        } else {
            if (isPortrait()) {
                mRotationIcon.setImageDrawable(getPortraitDrawable());
            } else {
                mRotationIcon.setImageDrawable(getLandscapeDrawable());
            }
            mRotationIcon.setVisibility(VISIBLE);
            mRotationIcon.setClickable(true);
            mRotationIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartAnalytics.trackRotationButtonClicked();
                    // Orientation is read before the swap, so the icon is set to the orientation
                    // the crop will have after invertRatios.
                    if (isPortrait()) {
                        mRotationIcon.setImageDrawable(getLandscapeDrawable());
                    } else {
                        mRotationIcon.setImageDrawable(getPortraitDrawable());
                    }
                    // Resolution is re-checked in the callback, once the ratios have been
                    // inverted.
                    mImageView.invertRatios(() -> checkCropResolution());
                }
            });
    }


    }

    /**
     * Loads an image into touchImageView
     */
    private void setImage() {
        // Listeners are installed alongside the load, so gestures and moves are handled as soon as
        // the image appears.
        initTouchImageListener();
        loadPhotoIntoTouchImage(mPrintItem);

        mImageView.setOnTouchImageViewListener(new BaseTouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                // Re-checking on every move keeps the alert icon current during a drag.
                checkCropResolution();
            }
        });

        mImageView.setOnCropFinishedListener(new BaseTouchImageView.OnCropFinishedListener() {
            @Override
            public void onCropFinished(float[] cropInfos) {
                // The crop reaches the item only here, so during a drag the view's crop and the
                // item's saved crop can differ.
                mPrintItem.setCropInfo(cropInfos);
            }
        });

    }

    /**
     * Gets price and quantity and applies it to the element to be displayed
     */
    private void setPriceAndQuantity() {
        int quantity = mPrintItem.getQuantity();
        mQtyLabel.setText(String.valueOf(quantity));
        // The total is unit price times quantity; for example, 0.29 times 3 gives 0.87, formatted
        // in the currency of the order's country.
        double totalPrice = PrintProductManager.get(mPrintItem.getProductId()).getPrice() * quantity;
        PrintOrderMulti orderMulti = Cart.INSTANCE.getPrintOrderMulti();
        mPriceLabel.setText(ToolString.getCurrencyPrice(orderMulti.getCountry(), totalPrice));
        // Both tints are cleared and then re-applied by the limits below; clickability is not
        // restored here but in addQuantity and substractQuantity.
        mAddQuantity.clearColorFilter();
        mSubstractQuantity.clearColorFilter();
        // At the maximum only plus is greyed; the else branch greys minus only at 0.
        if (quantity == PickupPartnerManager.INSTANCE.getMaxQuantityPerPrintItem(mPrintItem.getProductId())) {
            mAddQuantity.setColorFilter(mQtyButtonColorResDisabled);
            mAddQuantity.setClickable(false);
        } else if (quantity == 0) {
            mSubstractQuantity.setColorFilter(mQtyButtonColorResDisabled);
            mSubstractQuantity.setClickable(false);
        }
    }

    /**
     * Sets click and longPress behaviour to add button.
     */
    private void setUpAddQuantityButton() {
        mAddQuantity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a long press only stops auto-increment, so releasing the
                // button adds no extra unit.
                if (mAutoIncrement) {
                    mAutoIncrement = false;
                } else {
                    addQuantity();
                }
            }
        });

        mAddQuantity.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mAutoDecrement = false;
                // Clears the opposite flag before starting, so only one direction repeats;
                // returning false leaves the long press unconsumed, so a release can still produce
                // the click above.
                mAutoIncrement = true;
                CartAnalytics.trackLongPressToAdd();
                repeatUpdateHandler.post(new QuantityUpdater());
                return false;
            }
        });

        mAddQuantity.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On a release that will produce a click, the click clears the flag instead.
                    if (mAutoIncrement && (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                            || !view.isPressed())) {
                        // A cancel or a release outside the button produces no click, so the flag
                        // must be cleared here or the repeat would never stop.
                        mAutoIncrement = false;
                    }
                }
                // Returning false keeps the button's default press, long-press and click handling.
                return false;
            }
        });
    }

    /**
     * Updates print book decoration after loading image.
     */
    private void setUpPrintBookDecoration() {
        float mPrintBookDecorationWidth, mDefaultWidth;
        // Both positions come from ViewUtils.getViewPosX; the translation puts the decoration's
        // center at the preview's position, for example preview 100, decoration 40 and width 60
        // give a shift of 30.
        mDefaultWidth = ViewUtils.getViewPosX(mOtherItemImageView);
        mPrintBookDecorationWidth = ViewUtils.getViewPosX(mPrintBookDecoration);
        mPrintBookDecoration.setTranslationX(mDefaultWidth - mPrintBookDecorationWidth -
                mPrintBookDecoration.getWidth() / 2f);
        // Scales the decoration to the preview's height about its center; for example, a 600 px
        // preview and a 300 px decoration give a scale of 2.
        final float ratio = mOtherItemImageView.getHeight() * 1.0f / mPrintBookDecoration.getHeight();
        mPrintBookDecoration.setPivotX(mPrintBookDecoration.getWidth() / 2);
        mPrintBookDecoration.setPivotY(mPrintBookDecoration.getHeight() / 2);
        mPrintBookDecoration.setScaleX(ratio);
        mPrintBookDecoration.setScaleY(ratio);
    }

    /**
     * Refreshes price and quantity and sets up the add and substract buttons
     */
    private void setUpQuantityButtons() {
        // Labels and button states are set first, so the buttons match the quantity before their
        // listeners are replaced.
        setPriceAndQuantity();
        setUpAddQuantityButton();
        setUpSubstractQuantityButton();
    }

    /**
     * Sets click and longPress behaviour to substract button.
     */
    private void setUpSubstractQuantityButton() {
        mSubstractQuantity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the add button: a click that ends a long press only stops
                // auto-decrement.
                if (mAutoDecrement) {
                    mAutoDecrement = false;
                } else {
                    substractQuantity();
                }
            }
        });

        mSubstractQuantity.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mAutoIncrement = false;
                // Clears the opposite flag and starts the repeat chain; returning false lets the
                // release's click clear the flag.
                mAutoDecrement = true;
                CartAnalytics.trackLongPressToSubstract();
                repeatUpdateHandler.post(new QuantityUpdater());
                return false;
            }
        });

        mSubstractQuantity.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The flag is left set at quantity 1 on purpose, and on a release that will
                    // produce a click. The click then only clears it instead of calling
                    // substractQuantity, so ending a hold takes off no extra unit and, at 1, does
                    // not also remove the item.
                    if (mAutoDecrement && mPrintItem.getQuantity() > 1
                            && (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || !view.isPressed())) {
                        // A cancel or a release outside the button produces no click, so the flag
                        // is cleared here when the quantity is above 1.
                        mAutoDecrement = false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets up the view for a creation item (canvas, poster, card, book, wood hanger)
     *
     * @param printItem
     */
    private void setUpViewCreation(PrintItem printItem) {
        // Creations have no crop, so the rotation and auto-enhance controls are hidden and
        // disabled.
        mRotationIcon.setVisibility(GONE);
        mRotationIcon.setClickable(false);
        mAutoEnhanceIcon.setVisibility(GONE);
        mAutoEnhanceIcon.setClickable(false);

        final PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
        String size = printProduct.getCartDisplaySize();
        mPrintItemTextView.setText(size);

        // Only the book product gets a cover and a tappable preview, which posts a
        // BookItemClickedBusEvent carrying the bound item.
        if (printProduct.getId().equals(ProductId.BOOK.getId())) {
            mBookCover.setVisibility(View.VISIBLE);
            mBookCover.setCoverLayout();
            mOtherItemImageView.setClickable(true);
            mOtherItemImageView.setOnClickListener(new OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           BookItemClickedBusEvent bookItemClickedBusEvent = new
                                                                   BookItemClickedBusEvent(mPrintItem);
                                                           EventBus.getDefault().post(bookItemClickedBusEvent);
                                                       }
                                                   }

            );
        } else {
            mBookCover.setVisibility(View.GONE);
            mOtherItemImageView.setClickable(false);

        }
        mOtherItemImageView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        // The preview target is the parent's size minus scaled margins of 64 and 120; before the
        // parent is measured, these come out non-positive.
        int width = ((View) mOtherItemImageView.getParent()).getWidth() - ScreenSizeManager.getScaledSize(64);
        int height = ((View) mOtherItemImageView.getParent()).getHeight() - ScreenSizeManager.getScaledSize(120);


        // The decoration is hidden during the load and shown only by the listener below, once the
        // image has arrived.
        if (!printProduct.isPrintBook())
            mPrintBookDecoration.setVisibility(View.GONE);

        // Shared by both load paths below, so immediate and deferred loads end the same way.
        ImageLoaderManager.ImageLoadedListener imageLoadedListener = new ImageLoaderManager.ImageLoadedListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                mLoader.setVisibility(View.GONE);
                if (printProduct.isPrintBook()) {
                    mPrintBookDecoration.setVisibility(View.VISIBLE);
                    // The decoration can be sized only after it has been measured; otherwise a
                    // layout listener waits for a non-zero height and then removes itself.
                    if (mPrintBookDecoration.getHeight() > 0) {
                        setUpPrintBookDecoration();
                    } else {
                        mPrintBookDecoration.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right,
                                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                                       int oldBottom) {
                                if (mPrintBookDecoration.getHeight() > 0) {

                                    mPrintBookDecoration.removeOnLayoutChangeListener(this);
                                    setUpPrintBookDecoration();
                                }
                            }
                        });
                    }

                } else {
                    mPrintBookDecoration.setVisibility(View.GONE);
                }
            }
        };

        // Load now if the parent is already measured, otherwise wait for its layout
        if (width > 0 && height > 0) {
            ImageLoaderManager.loadNewOrderPreviewPhoto(mOtherItemImageView, printItem, new Point(width, height), imageLoadedListener);
        } else {
            mOtherItemImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself on its first call, so the preview loads once,
                    // using the parent's size at that moment.
                    mOtherItemImageView.removeOnLayoutChangeListener(this);
                    int width = ((View) mOtherItemImageView.getParent()).getWidth() - ScreenSizeManager.getScaledSize(64);
                    int height = ((View) mOtherItemImageView.getParent()).getHeight() - ScreenSizeManager.getScaledSize(120);
                    ImageLoaderManager.loadNewOrderPreviewPhoto(mOtherItemImageView, printItem, new Point(width, height), imageLoadedListener);
                }
            });
        }


        // The filter and the quantity controls are set up without waiting for the image.
        refreshColorFilter(printItem);
        setUpQuantityButtons();
    }

    /**
     * Sets up the view for a plain print item
     *
     * @param printItem
     */
    private void setUpViewPrint(final PrintItem printItem, final OnPrintItemPhotoChangedListener photoChangedListener) {
        String size = printItem.getPrintProduct().getCartDisplaySize();
        mPrintItemTextView.setText(size);
        mOtherItemImageView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        // Runs the shared setup: image load, touch listeners, quantity buttons and the rotation
        // icon.
        setCurrentPrintProduct(printItem.getPrintProduct());


        // Auto enhance icon
        boolean googlePhotosConnected = GooglePhotosConnectManager.hasAccessToNewFeatures();
        // The auto-enhance icon is shown only when GooglePhotosConnectManager grants access to new
        // features.
        if (googlePhotosConnected) {
            mAutoEnhanceIcon.setVisibility(VISIBLE);
            mAutoEnhanceIcon.setClickable(true);
            if (AutoEnhanceManager.canBeEnhanced(printItem.getPhoto())) {
                mAutoEnhanceIcon.setAlpha(1f);
                // True when exactly one of "enhanced" and "loading" holds, that is, an enhanced
                // photo at rest or an unenhanced one being enhanced; these get the secondary tint.
                boolean isOperating = AutoEnhanceManager.isEnhanced(printItem.getPhoto()) != AutoEnhanceManager.isLoading(printItem);
                if (isOperating) {
                    mAutoEnhanceIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary));
                } else {
                    mAutoEnhanceIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                }

                // This listener uses the printItem argument, not mPrintItem, so it stays tied to
                // the item it was built for.
                mAutoEnhanceIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while loading cancels; otherwise the enhancement toggles, logged
                        // as "undo" or "enhance" from the state before the toggle.
                        if (AutoEnhanceManager.isLoading(printItem)) {
                            AutoEnhanceAnalytics.trackAutoEnhanceButtonTapped("cancel");
                            AutoEnhanceManager.cancel(printItem);
                        } else {
                            if (AutoEnhanceManager.isEnhanced(printItem.getPhoto())) {
                                AutoEnhanceAnalytics.trackAutoEnhanceButtonTapped("undo");
                            } else {
                                AutoEnhanceAnalytics.trackAutoEnhanceButtonTapped("enhance");
                            }

                            AutoEnhanceManager.toggleAutoEnhance(printItem, photoChangedListener);
                        }
                        // Runs after either branch, so the caller is told about a cancel as well
                        // as a toggle.
                        photoChangedListener.photoChanged(printItem);

                    }
                });
            } else {
                mAutoEnhanceIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                mAutoEnhanceIcon.setAlpha(.2f);
                mAutoEnhanceIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoEnhanceAnalytics.trackAutoEnhanceButtonTapped("unavailable");
                        // Photos that cannot be enhanced get a faded icon whose tap only shows
                        // this message.
                        ToastManager.toastMultiline("This feature is only available for photos from Google Photos");
                    }
                });
            }
        } else {
            mAutoEnhanceIcon.setVisibility(GONE);
        }

        // The crop view stays hidden while an enhancement is loading.
        if (AutoEnhanceManager.isLoading(printItem)) {
            mImageView.setVisibility(View.GONE);

        } else {
            mImageView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows top and bottom icons bar.
     */
    private void showControls() {
        // The bars fade back after a touch ends, in contrast to the instant hide in hideControls.
        mBottomBar.animate().alpha(1f).start();
        mTopBar.animate().alpha(1f).start();
    }

    /**
     * Substracts quantity from Cart
     */
    private void substractQuantity() {
        // Leaving the maximum re-enables the plus button that addQuantity or setPriceAndQuantity
        // disabled.
        if (mPrintItem.getQuantity() == PickupPartnerManager.INSTANCE.getMaxQuantityPerPrintItem(mPrintItem.getProductId())) {
            mAddQuantity.clearColorFilter();
            mAddQuantity.setClickable(true);
        }
        // Going from 1 to 0:
        int qty = mPrintItem.getQuantity() - 1;
        // The item is removed only on a plain click, so a held minus button stops at 1; in that
        // case neither branch runs and the labels are simply redrawn.
        if (qty == 0 && !mAutoDecrement) {
            mSubstractQuantity.setClickable(false);
            // The cart removes the item and reports through the stored callback, and the local
            // quantity is then zeroed for the label refresh.
            Cart.INSTANCE.remove(mPrintItem, mRemovePrintItemInterface);
            mPrintItem.setQuantity(0);
            AppAnalytics.trackQuantityChanged("substr1_" + "Cart" + "_" +
                    mPrintItem.getPrintProduct().getDisplaySize() + "_" + qty);
        } else if (qty > 0) {
            // The listener redraws the labels when the cart reports the selection, in addition to
            // the immediate redraw below.
            boolean result = Cart.INSTANCE.select(mPrintItem, qty, new Cart.OnItemSelectedListener() {
                @Override
                public void onItemSelected() {
                    setPriceAndQuantity();
                }
            });
            if (result) {
                final String serie = "Cart";
                AppAnalytics.trackQuantityChanged("substr1_" + serie + "_" +
                        mPrintItem.getPrintProduct().getDisplaySize() + "_" + qty);
            } else {
                // When the cart refuses the change, auto-decrement stops so the repeat chain ends.
                mAutoDecrement = false;
            }
        }
        setPriceAndQuantity();

    }

    /**
     * Toggles the black and white filter on this photo
     */
    private void toggleFilter() {
        // Any existing matrix is reset to none; otherwise the FRENCH_75 matrix is applied, so a
        // repeated tap alternates between the two.
        if (mPrintItem.getColorMatrix() != null) {
            FilterAnalytics.INSTANCE.trackFilterReset();
            mPrintItem.setColorMatrix(null);
        } else {
            FilterAnalytics.INSTANCE.trackBlackAndWhiteFilterSet();
            mPrintItem.setColorMatrix(COLOR_MATRIX.FRENCH_75);
        }
        refreshColorFilter(mPrintItem);
    }

    @Override
    public void onSizeSelected(PrintProduct printProduct) {
        // The same mPrintItem object stays bound; only the product-dependent setup runs again.
        setCurrentPrintProduct(printProduct);
    }

    /**
     * Binds a print item to this view and sets up its controls
     *
     * @param printItem
     * @param removeItemCallBack
     */
    public void setView(final PrintItem printItem, Cart.RemovePrintItemInterface removeItemCallBack,
                        ScrollToggleInterface scrollToggleCallBack, final OnPrintItemPhotoChangedListener photoChangedListener) {

        // These three fields must be set before any listener fires, because the handlers read them
        // rather than the arguments.
        mPrintItem = printItem;
        mRemovePrintItemInterface = removeItemCallBack;
        mScrollToggleInterface = scrollToggleCallBack;

        // Clears visibilities from any earlier binding before one of the setup paths decides them
        // again.
        mBookCover.setVisibility(GONE);
        mPrintBookDecoration.setVisibility(GONE);
        mLowQualityIcon.setVisibility(GONE);
        mLowQualityIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("cart_show_low_quality_warning");
            }
        });

        // Loader
        if (!mPrintItem.getPhoto().getApp().equals(APP.LOCAL)) {
            mLoader.setVisibility(View.VISIBLE);
        } else {
            mLoader.setVisibility(View.GONE);
        }

        // The five creation types use the static preview; every other item gets the crop editor.
        if (!mPrintItem.isCanvas() && !mPrintItem.isPoster() && !mPrintItem.isCard()
                && !mPrintItem.isBook() && !mPrintItem.isWoodHanger()) {
            setUpViewPrint(mPrintItem, photoChangedListener);
        } else {
            setUpViewCreation(mPrintItem);
        }

        // Canvases get no black-and-white toggle; every other item gets one that flips the filter
        // on mPrintItem.
        if (mPrintItem.isCanvas()) {
            mBlackAndWhiteIcon.setVisibility(GONE);
            mBlackAndWhiteIcon.setClickable(false);
        } else {
            mBlackAndWhiteIcon.setVisibility(VISIBLE);
            mBlackAndWhiteIcon.setClickable(true);
            mBlackAndWhiteIcon.setOnClickListener(view -> toggleFilter());
        }
    }

    /**
     * Each run takes one step and then schedules a fresh instance 50 ms later while a flag is set;
     * once both flags are false the chain ends, and increment is checked before decrement.
     */
    private class QuantityUpdater implements Runnable {
        @Override
        public void run() {
            if (mAutoIncrement) {
                addQuantity();
                repeatUpdateHandler.postDelayed(new QuantityUpdater(), REP_DELAY);
            } else if (mAutoDecrement) {
                substractQuantity();
                repeatUpdateHandler.postDelayed(new QuantityUpdater(), REP_DELAY);
            }
        }
    }
}
