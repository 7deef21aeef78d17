/*
 * A frame view that shows a card template image as its background and places a user photo inside
 * the template's first crop rectangle, then sends the card off for generation. setCard stores the
 * template and waits for the background's next layout before loading the template image with Glide
 * and placing the photo, because the placement uses this view's width and height. setPhoto resets
 * the touch image's matrix and places the new photo. Crop rectangles are percentages of the view
 * size, and onMeasure keeps the width at 1.4 times the height. generateCard reads the photo matrix
 * from CardTouchImageView and hands it to GenerateCardService with mReceiver, and the result comes
 * back through onReceiveResult to the listener stored for that call.
 */
package com.quarera.android.creations.cardprint.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.creations.cardprint.activities.CardAnalytics;
import com.quarera.android.creations.cardprint.managers.CelebrationManager;
import com.quarera.android.creations.cardprint.model.Card;
import com.quarera.android.creations.cardprint.utils.CardUtils;
import com.quarera.android.creations.cardprint.utils.GenerateCardService;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;

/**
 * View displaying a Card
 */
public class CardFrameLayout extends FrameLayout implements GenerationResultReceiver.Receiver {

    /**
     * Template whose first page and first crop decide where the photo and the tip sit;
     * redrawImage, generateCard and getCardId dereference it without a null check, so setCard has
     * to come before them.
     */
    private CardTemplate mCardTemplate;
    private Photo mPhoto;

    /**
     * Photo view created in code by generateCardImageContainer; its public matrix and limits are
     * read and written directly by this class.
     */
    public CardTouchImageView mImage;
    public EditText mTextCard;

    private ImageView mCardBackground;
    private FrameLayout mImageContainer;
    private FrameLayout mTextContainer;
    private View mTipsPhoto;

    public String mPreviousText;
    /**
     * Passed to GenerateCardService so that the generation result reaches onReceiveResult on this
     * view.
     */
    public GenerationResultReceiver mReceiver;
    /**
     * One-shot listener: generateCard sets it and onReceiveResult clears it after the first
     * result.
     */
    private OnCardGeneratedListener mOnCardGeneratedListener;
    private CardLoaderListener mCardLoaderListener;

    /**
     * Listener for when the card is done generating
     */
    public interface OnCardGeneratedListener {
        void onCardGenerated(int resultCode);
    }

    /**
     * Listener for when the card is done loading
     */
    public interface CardLoaderListener {
        void onCardLoaded();

        void onCardLoadingError();
    }

    public CardFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inits view with the view_card layout
     *
     * @param context {@link Context}
     */
    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children direct children here, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.view_card, this, true);

        mTextContainer = findViewById(R.id.textContainer);
        mTipsPhoto = findViewById(R.id.tips_photo);
        mImageContainer = findViewById(R.id.cardImagesContainer);
        mCardBackground = findViewById(R.id.template_image);

        mReceiver = new GenerationResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        // The photo view starts out filling its container; redrawImage later replaces these params
        // with the crop size.
        FrameLayout.LayoutParams mImagesContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        generateCardImageContainer(mImagesContainerParams);
    }

    public void redrawText() {
    }

    /**
     * Displays the given photo
     *
     * @param photo {@link Photo}
     */
    private void displaySelectedPhoto(Photo photo) {
        if (null != photo) {
            int width = getWidth();
            int height = getHeight();

            // The photo is placed only when its largest version has a URL; setDefaultCropInfo must
            // run after redrawImage because it reads the limitWidth and limitHeight that
            // redrawImage sets.
            if (photo.getVersionMax().getUrl() != null) {
                redrawImage();
                redrawText();
                setDefaultCropInfo(photo);
            }

        }
    }

    /**
     * Set the default photo crop
     *
     * @param photo {@link Photo}
     */
    private void setDefaultCropInfo(Photo photo) {
        float[] matrixValues = new float[9];
        Matrix matrix = mImage.matrix;
        matrix.getValues(matrixValues);

        Point size = PhotoManager.getPhotoSize(photo);

        // Only the translation on one axis changes: the axis on which the photo, scaled to fill
        // the crop, overflows. For example, with a 200x100 crop and a 400x400 photo, 100/400 is
        // not greater than 200/400, so entry 5 becomes -((200*400/400) - 100)/2 = -50. That shifts
        // a 200-tall photo up by 50 so it is centred vertically.
        if ((mImage.limitHeight / size.y) > (mImage.limitWidth / size.x)) {
            matrixValues[2] = -(((mImage.limitHeight * size.x) / size.y) - mImage.limitWidth) / 2;
        } else {
            matrixValues[5] = -(((mImage.limitWidth * size.y) / size.x) - mImage.limitHeight) / 2;
        }

        matrix.setValues(matrixValues);
        mImage.setImageMatrix(matrix);
    }

    /**
     * Updates the card's photo
     */
    public void redrawImage() {
        final CardTouchImageView image = mImage;

        // Nothing is placed until there is a photo, a photo view and at least one page.
        if (null == getContext() || image == null || mPhoto == null || mCardTemplate.getPages().isEmpty()) {
            return;
        }

        // Only the first page and its first crop are used.
        CardTemplate.PageItem page = mCardTemplate.getPages().get(0);
        if (page.crops.isEmpty()) {
            return;
        }

        CardTemplate.CropItem crop = page.crops.get(0);

        int w = getWidth();
        int h = getHeight();

        double cropWidth = crop.getWidth();
        double cropHeight = crop.getHeight();

        // Crop sizes are percentages of this view; a 700x500 view with a 50 by 40 crop gives a
        // 350x200 photo view.
        w = (int) (w * cropWidth / 100.0f);
        h = (int) (h * cropHeight / 100.0f);
        image.setLayoutParams(new FrameLayout.LayoutParams(w, h));

        image.setScaleX(1.0f);
        image.setScaleY(1.0f);

        // The crop origin is also a percentage, so x 10 in a 700-wide view puts the photo view at
        // 70 px.
        float dx = 0 + (getWidth() * crop.getX() / 100.0f);
        float dy = 0 + (getHeight() * crop.getY() / 100.0f);

        image.setX(dx);
        image.setY(dy);

        image.requestLayout();

        // These limits let CardTouchImageView keep the photo covering the crop while dragging, and
        // let setDefaultCropInfo centre it.
        image.limitWidth = w;
        image.limitHeight = h;
        ImageLoaderManager.loadCropScreenPhoto(image, mPhoto, w, h);
    }

    /**
     * Sets the card template; once laid out, loads it and redraws the card's photo and text
     *
     * @param card {@link CardTemplate}
     */
    public void setCard(final CardTemplate card) {
        mCardTemplate = card;

        // The listener removes itself so that it runs once per setCard call, after layout, when
        // getWidth and getHeight hold real sizes for the crop maths.
        mCardBackground.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mCardBackground.removeOnLayoutChangeListener(this);

                loadCard(mCardTemplate);
                redrawImage();
                redrawText();
            }
        });

        // Forces a layout pass so the listener above fires even if nothing else changes.
        mCardBackground.requestLayout();
        alignPhotoTip();
    }

    /**
     * Aligns the photo tip with the crop
     */
    private void alignPhotoTip() {
        if (mPhoto == null) {
            // With no photo, the tip's own layout is awaited so its measured size can be used to
            // centre it in the crop.
            mTipsPhoto.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mTipsPhoto.removeOnLayoutChangeListener(this);

                    try {
                        CardTemplate.PageItem page = mCardTemplate.pages.get(0);
                        CardTemplate.CropItem crop = page.crops.get(0);

                        float x = crop.getX();
                        float y = crop.getY();
                        float w = crop.getWidth();
                        float h = crop.getHeight();
                        int width = getWidth();
                        int height = getHeight();

                        int cropWidth = (int) (width * w / 100.0f);
                        int cropHeight = (int) (height * h / 100.0f);

                        // The tip is centred on the crop. With a 700x500 view, a crop at x 10, y
                        // 20, w 50, h 40 and a 100x60 tip: cropWidth 350 and cropHeight 200 give
                        // _y = 100 - 30 + 100 = 170 and _x = 175 - 50 + 70 = 195.
                        final int _y = cropHeight / 2 - mTipsPhoto.getHeight() / 2 + (int) (y * height / 100.0f);
                        final int _x = cropWidth / 2 - mTipsPhoto.getWidth() / 2 + (int) (x * width / 100.0f);

                        mTipsPhoto.setY(_y);
                        mTipsPhoto.setX(_x);
                        mTipsPhoto.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Once a photo is set, the tip is hidden instead of aligned.
            mTipsPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the card template image and notifies the loader listener
     */
    private void loadCard(@NonNull CardTemplate card) {
        // The request uses the application context, so Glide ties it to the application's
        // lifecycle rather than to an activity's.
        Context mContext = Quarera.getAppContext();
        RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
        RequestBuilder<Drawable> glide = Glide.with(mContext).load(card.getUrl())
                .apply(options);

        glide.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (mCardLoaderListener != null) {
                    mCardLoaderListener.onCardLoadingError();
                }
                // Returning false in both callbacks lets Glide carry on with its default handling
                // of the target after the listener is notified.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (mCardLoaderListener != null) {
                    mCardLoaderListener.onCardLoaded();
                }
                return false;
            }
        });
        glide.into(mCardBackground);
    }

    private void generateCardImageContainer(FrameLayout.LayoutParams mImagesContainerParams) {
        mImage = new CardTouchImageView(getContext());
        // MATRIX scale type makes the view draw through the matrix given to setImageMatrix, which
        // both the touch handling and setDefaultCropInfo change.
        mImage.setScaleType(ImageView.ScaleType.MATRIX);
        mImage.setScaleX(1.0f);
        mImage.setScaleY(1.0f);
        // Index 0 puts the photo beneath any other children of the container.
        mImageContainer.addView(mImage, 0, mImagesContainerParams);
    }

    private void generateCardTextContainer(FrameLayout.LayoutParams param) {
        mTextCard = new EditText(getContext());
        // The tag lets UI tests find the field.
        mTextCard.setTag("uiTesting_cardEditText");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTextCard.setBackground(null);
        } else {
            mTextCard.setBackgroundDrawable(null);
        }
        mTextCard.setPadding(0, 0, 0, 0);
        mTextCard.setIncludeFontPadding(false);
        mTextCard.setHint(getResources().getString(R.string.add_text_to_card));
        mTextContainer.addView(mTextCard, param);
        mTextContainer.setFocusable(true);
        mTextContainer.setFocusableInTouchMode(true);

        // The field's state is left out when the parent saves its hierarchy, while the field
        // itself stays able to save.
        mTextCard.setSaveFromParentEnabled(false);
        mTextCard.setSaveEnabled(true);
        mTextCard.clearFocus();

        mTextCard.setInputType(InputType.TYPE_CLASS_TEXT);
        mTextCard.setImeActionLabel("Done", KeyEvent.KEYCODE_ENTER);

        mTextCard.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                if (hasFocus) {
                    mTextCard.setHint("");
                } else {
                    mTextCard.setHint(getResources().getString(R.string.add_text_to_card));
                }
            }
        });

        mTextCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent exampleKeyEvent) {
                // The last check matches the action id given with the "Done" label above;
                // returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == KeyEvent.KEYCODE_ENTER) {
                    if (null == mTextCard) {
                        return false;
                    }
                    mTextCard.clearFocus();
                    KeyboardManager.hideKeyboard();
                }
                return false;
            }
        });

        // This input type replaces the one set earlier.
        mTextCard.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // Trims the text until it fits the text field width
        mTextCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Before layout the width is zero, so there is no width to measure the text
                // against.
                if (null == mTextCard || mTextCard.getWidth() <= 0) {
                    return;
                }

                String text = cs.toString();
                if (null == text) {
                    return;
                }

                boolean tooLarge = CardUtils.isTooLarge(mTextCard, mTextCard.getWidth(), text);
                if (tooLarge) {
                    // Characters are dropped from the end one at a time until the rest fits. If
                    // "Hello world" is too wide but "Hello worl" fits, counter stays 1 and "Hello
                    // worl" is set; setTextKeepState keeps the current selection.
                    int counter = 1;
                    while (CardUtils.isTooLarge(mTextCard, mTextCard.getWidth(), text.substring(0, cs.length() - counter))) {
                        counter++;
                    }
                    mTextCard.setTextKeepState(text.substring(0, cs.length() - counter));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setCard(@NonNull CardTemplate card, @NonNull CardLoaderListener cardLoaderListener) {
        // The loader listener is stored before setCard so that loadCard's Glide callbacks can
        // report to it.
        mCardLoaderListener = cardLoaderListener;
        setCard(card);
    }

    public void setPhoto(final Photo photo) {
        mPhoto = photo;

        // The tip is hidden and the old pan and zoom are cleared before the new photo is placed.
        mTipsPhoto.setVisibility(GONE);

        if (mImage != null) {
            mImage.resetImageTransformation();
        }
        displaySelectedPhoto(photo);
    }

    public void saveCard(String cardId, OnCardGeneratedListener listener) {
        // saveCard and addCardToCard differ only in the addToCard flag.
        generateCard(cardId, listener, false);
    }

    public void addCardToCard(String cardId, OnCardGeneratedListener listener) {
        generateCard(cardId, listener, true);
    }

    public void generateCard(String cardId, OnCardGeneratedListener onCardGeneratedListener, boolean addToCard) {
        mOnCardGeneratedListener = onCardGeneratedListener;

        float[] matrixValues = getMatrixValues();
        float tran_x = matrixValues[2];
        float tran_y = matrixValues[5];

        // Entries 2 and 5 are the matrix's x and y translation; they are sent as percentages of
        // the view size, so -50 px in a 700-wide view becomes about -7.14.
        tran_x = (tran_x / (float) getWidth()) * 100.0f;
        tran_y = (tran_y / (float) getHeight()) * 100.0f;

        // Analytics: the celebration is tracked only when one matches the template id; the
        // template is always tracked.
        CardTemplateCategory celebration = CelebrationManager.getCelebrationByCardId(mCardTemplate.getId());

        if (celebration != null) {
            CardAnalytics.INSTANCE.trackCardCelebrationChosen(celebration.getId());
        }

        CardAnalytics.INSTANCE.trackCardTemplateChosen(mCardTemplate.getId());

        Card card = new Card(mPhoto, mCardTemplate);
        // The full matrix goes along with the percentage offsets, and the result is delivered
        // through mReceiver.
        GenerateCardService.startCardGeneration(card, getTextCard(), matrixValues, tran_x, tran_y, mReceiver, addToCard, cardId);

    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public String getCardId() {
        return mCardTemplate.getId();
    }

    public EditText getTextCard() {
        return mTextCard;
    }

    public float[] getMatrixValues() {
        // A fresh array is filled on each call, so callers can change it without touching the
        // photo matrix.
        float[] matrixFloatsValues = new float[9];
        Matrix matrixValues = mImage.matrix;
        matrixValues.getValues(matrixFloatsValues);
        return matrixFloatsValues;
    }

    public void hideText() {
        mTextContainer.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float targetRatio = 1f / 1.4f;
        int parentWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        // The height is capped at parentWidth / 1.4 and the width is derived from it. For a
        // 1000x1000 parent: height = min(1000, 714.28) = 714 and width = (int)(714 * 1.4) = 999.
        // An UNSPECIFIED dimension imposes no limit.
        int newHeight = (int) Math.min(parentHeight, parentWidth * targetRatio);
        int newWidth = (int) (newHeight / targetRatio);
        setMeasuredDimension(newWidth, newHeight);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is measured to exactly this view's final size, so the template, photo
            // and text layers line up.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (mOnCardGeneratedListener != null) {
            mOnCardGeneratedListener.onCardGenerated(resultCode);
            // The listener is cleared so that a later result cannot reach a listener from an
            // earlier call.
            mOnCardGeneratedListener = null;
        }
    }
}
