/*
 * View that holds a sticker image the user can drag, pinch to scale and twist to rotate, and it
 * keeps a Sticker model in step with what is on screen. setSticker turns the sticker's fractional
 * x, y, width and height into pixels of the parent. Each gesture step then moves, resizes or
 * rotates the inner image, and saveSticker writes the values back as fractions of the parent size.
 * One finger drags the view. With two fingers, the state captured on ACTION_POINTER_DOWN (start
 * size, finger distance, finger angle, touch offset) is the baseline that ACTION_MOVE scales and
 * rotates against, and the listener hears about every move, touch, release and save.
 */
package com.quarera.android.creations.babystickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StickerView extends FrameLayout {

    private static final String TAG = "StickerView";

    public interface StickerPositionChangeListener {
        void stickerMoved(PointF position);

        void onStickerPositionChanged(Sticker sticker);

        void stickerTouched();

        void stickerReleased(Sticker sticker, PointF position, StickerView stickerView);
    }

    /**
     * Offset from the finger's raw screen position to the view's x and y; adding it to later raw
     * positions keeps the finger over the same spot of the sticker while dragging.
     */
    private float xCoordinate;
    private float yCoordinate;
    /**
     * Rotation committed when the last two-finger gesture ended; tmpRotation holds the live angle
     * while fingers are down and replaces this value on ACTION_POINTER_UP.
     */
    private float saveRotation = 0.0f;
    private float tmpRotation;
    /**
     * Finger distance and angle captured when the second finger lands; each later move is measured
     * against them.
     */
    private float oldDist;
    /**
     * Position of pointer 0 as a fraction of the view's width and height, for example (0.25, 0.5)
     * for a finger a quarter of the way across and halfway down.
     */
    private PointF touchOffset;
    private float oldRotation;
    private ImageView mImageView;
    private Sticker sticker;
    private StickerPositionChangeListener mPositionChangeListener;
    /**
     * Parent size in pixels, used to convert between fractions and pixels; setSticker sets these,
     * and saveSticker divides by them, so they must be set and nonzero before the first gesture.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * View size when the pinch began; the scale factor is applied to this and not to the current
     * size, so scaling does not compound from one move to the next.
     */
    private Point size;
    /**
     * Current pixel size during a pinch, which setViewMiddle uses to place the view.
     */
    private int width;
    private int height;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The view must already have FrameLayout params, because setNewSize edits getLayoutParams in
     * place. Example: in a 1000×800 parent, x 0.1, y 0.25, width 0.2 and height 0.3 place the view
     * at (100, 200) with a size of 200×240.
     */
    public void setSticker(Sticker sticker, int parentWidth, int parentHeight,
                           StickerPositionChangeListener listener) {
        this.sticker = sticker;
        mPositionChangeListener = listener;

        saveRotation = sticker.getRotation();
        rotate(saveRotation);

        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;

        moveTo((int) (parentWidth * sticker.getX()), (int) (parentHeight * sticker.getY()));
        setNewSize((int) (parentWidth * sticker.getWidth()),
            (int) (parentHeight * sticker.getHeight()));
    }

    /**
     * Only the inner ImageView turns, so the frame's own bounds, position and touch area stay
     * axis-aligned; getRotation reports the saved angle instead.
     */
    private void rotate(float rotationInDegrees) {
        mImageView.setRotation(rotationInDegrees);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setImageResource(int imageRes) {
        mImageView.setImageResource(imageRes);
    }

    /**
     * Clipping is off so a rotated image can draw outside the frame; FIT_XY stretches the image to
     * the frame's exact size, so width and height scale independently.
     */
    private void init(Context context) {
        setClipChildren(false);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null event sends a null position to the listener, which is what the pinch start passes;
     * otherwise the raw screen coordinates are sent.
     */
    private void stickerMoved(MotionEvent event) {
        Log.d(TAG, "stickerMoved");
        if (mPositionChangeListener != null) {
            if (event == null) {
                mPositionChangeListener.stickerMoved(null);
                return;
            }

            PointF posToList = new PointF(event.getRawX(), event.getRawY());
            mPositionChangeListener.stickerMoved(posToList);
        }
    }

    /**
     * The listener receives the model, the raw screen position of the lifted finger and this view.
     */
    private void stickerReleased(MotionEvent event) {
        if (mPositionChangeListener != null) {
            PointF posToList = new PointF(event.getRawX(), event.getRawY());
            mPositionChangeListener.stickerReleased(sticker, posToList, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup parent = (ViewGroup) getParent();

        // Disable clip children
        parent.setClipChildren(false);

        // Sticker - bring to front of clipChildren = false parent
        bringToFront();

        // Two or more pointers mean a pinch or twist; only pointers 0 and 1 are measured.
        if (event.getPointerCount() >= 2) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    stickerMoved(null);

                    // Captures the baseline for this gesture; setViewMiddle with rotation 0 then
                    // places the view so the first finger stays on the same relative spot.
                    size = new Point(getWidth(), getHeight());
                    touchOffset = new PointF(event.getX() / getWidth(),
                        event.getY() / getHeight());
                    oldDist = spacing(event);
                    oldRotation = getRotationInDegrees(event);
                    tmpRotation = saveRotation;
                    width = getWidth();
                    height = getHeight();
                    setViewMiddle(event, touchOffset, 0.0f);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Save rotation
                    saveRotation = tmpRotation;

                    int pointerIndex =
                        (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    // Runs only when pointer 0 or 1 lifts, and the other one becomes the drag
                    // anchor: index 0 gives newPointerIndex 1, and index 1 gives 0.
                    if (pointerIndex <= 1) {
                        // Set correct pos for new finger position
                        int newPointerIndex = Math.abs(pointerIndex - 1);
                        Point mPos = getPosition();
                        float xCoordinate =
                            mPos.x + event.getX(newPointerIndex) - getX();
                        float yCoordinate =
                            mPos.y + event.getY(newPointerIndex) - getY();

                        // Negated, this equals getX() minus the remaining finger's screen
                        // position, the same form ACTION_DOWN stores, so a following one-finger
                        // move carries on from that finger without a jump.
                        this.xCoordinate = -xCoordinate;
                        this.yCoordinate = -yCoordinate;
                    }

                    saveSticker();
                    break;
                case MotionEvent.ACTION_MOVE:

                    float newRotation = getRotationInDegrees(event);
                    // The angle is the change in finger angle since the pinch began, added to the
                    // saved angle; for example, fingers that start at 30°, now sit at 75° and have
                    // a saved 10° give 55°.
                    float rotation = newRotation - oldRotation + saveRotation;
                    tmpRotation = rotation;

                    // The scale is relative to the starting finger distance: fingers 200 px apart
                    // at the start and 300 px now give 1.5, so a 100×80 starting size becomes
                    // 150×120.
                    float newSize = spacing(event) / oldDist;

                    rotate(rotation);
                    setNewSize(newSize);

                    // Only the rotation gained in this gesture is passed, so the first finger's
                    // offset is turned by that angle about the view centre before the view is
                    // placed under the finger again.
                    setViewMiddle(event, touchOffset, rotation - saveRotation);
                    saveSticker();
                    break;
                // Any other multi-touch action returns false and leaves the event unconsumed.
                default:
                    return false;
            }
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stickerTouched();
                    // The offset is computed against raw screen coordinates, so it stays valid
                    // while the view itself moves under the finger.
                    xCoordinate = getX() - event.getRawX();
                    yCoordinate = getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    stickerMoved(event);
                    moveTo((int) (event.getRawX() + xCoordinate),
                        (int) (event.getRawY() + yCoordinate));
                    saveSticker();
                    break;
                case MotionEvent.ACTION_UP:
                    // The release is reported to the listener, but the event is returned as
                    // unconsumed.
                    stickerReleased(event);
                    return false;
                default:
                    return false;
            }
        }

        return true;
    }

    private Point getPosition() {
        int[] location = {0, 0};
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        return new Point(x, y);
    }

    private Point getParentPosition() {
        View parent = (View) getParent();

        int[] location = {0, 0};
        parent.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        return new Point(x, y);
    }

    /**
     * Pointer 0 in the parent's coordinates: the view-local x plus the view's screen origin, minus
     * the parent's screen origin.
     */
    private PointF firstFingerPosition(MotionEvent event) {
        int[] location = {0, 0};
        getLocationOnScreen(location);

        // Offset from sticker view
        int midX = (int) event.getX(0) + location[0];
        int midY = (int) event.getY(0) + location[1];

        // Offset from parent
        Point mPos = getParentPosition();
        midX -= mPos.x;
        midY -= mPos.y;
        return new PointF(midX, midY);
    }

    /**
     * Midpoint of pointers 0 and 1 in parent coordinates; each coordinate is truncated to an int
     * and the sum is divided as an integer, so 101 and 104 average to 102.
     */
    private PointF middle(MotionEvent event) {
        int[] location = {0, 0};
        getLocationOnScreen(location);
        // Offset from sticker view
        int midX = ((int) event.getX(0) + location[0] +
            (int) event.getX(1) + location[0]) / 2;
        int midY = ((int) event.getY(0) + location[1] +
            (int) event.getY(1) + location[1]) / 2;

        // Offset from parent
        Point mPos = getParentPosition();
        midX -= mPos.x;
        midY -= mPos.y;
        return new PointF(midX, midY);
    }

    /**
     * Places the view again so the first finger sits at the fraction touchMid of its current size,
     * after turning that fraction about the centre (0.5, 0.5) by rotation degrees. Example:
     * touchMid (1, 0.5) turned by 90° becomes (0.5, 1), so with a width of 200, a height of 100
     * and the finger at (300, 400) the view moves to (200, 300).
     */
    private void setViewMiddle(MotionEvent event, PointF touchMid, float rotation) {
        // Set middle
        PointF mid = firstFingerPosition(event);

        double rot = Math.toRadians(rotation);

        float midX = (float) ((touchMid.x - 0.5f) * Math.cos(rot) + 0.5 - (touchMid.y - 0.5f) * Math.sin(rot));
        float midY = (float) ((touchMid.x - 0.5f) * Math.sin(rot) + 0.5 + (touchMid.y - 0.5f) * Math.cos(rot));

        midX = mid.x - width * midX;
        midY = mid.y - height * midY;

        moveTo((int) midX, (int) midY);
        Log.d(TAG, "setViewMiddle: " + midX + ", " + midY);
    }

    /**
     * Converts pointer 0 to parent coordinates using the screen origins of the view and its
     * parent.
     */
    private boolean isInBoundaries(MotionEvent event) {
        Point mPos = getPosition();
        Point parentPos = getParentPosition();

        float midX = mPos.x + event.getX();
        float midY = mPos.y + event.getY();

        midX -= parentPos.x;
        midY -= parentPos.y;

        return isInBoundaries(new PointF(midX, midY));
    }

    /**
     * The comparisons are strict, so a point on any edge, such as x 0, counts as outside.
     */
    private boolean isInBoundaries(PointF point) {
        View parent = (View) getParent();
        return (point.x > 0 && point.y > 0 &&
            point.x < parent.getWidth() && point.y < parent.getHeight());
    }

    /**
     * Inverse of setSticker: a 200×240 view at (100, 200) in a 1000×800 parent gives width 0.2,
     * height 0.3, x 0.1 and y 0.25. The rotation written is the committed saveRotation, so during
     * a twist the model keeps the old angle until a finger lifts.
     */
    private void saveSticker() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        float width = (float) layoutParams.width / (float) this.parentWidth;
        float height = (float) layoutParams.height / (float) this.parentHeight;
        float x = getX() / (float) this.parentWidth;
        float y = getY() / (float) this.parentHeight;
        float rotation = saveRotation;

        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setX(x);
        sticker.setY(y);
        sticker.setRotation(rotation);
        if (mPositionChangeListener != null) {
            mPositionChangeListener.onStickerPositionChanged(sticker);

        }
    }

    /**
     * Scales the size captured at ACTION_POINTER_DOWN and truncates to whole pixels; size must
     * already be set by that step.
     */
    private void setNewSize(float newSize) {
        this.width = (int) ((float) size.x * newSize);
        this.height = (int) ((float) size.y * newSize);
        setNewSize(this.width, this.height);
    }

    private void setNewSize(int width, int height) {
        // Edits the current layout params in place; the frame reads them on its next layout pass.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    private void moveTo(int x, int y) {
        setX(x);
        setY(y);
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = mImageView.getDrawable();
        // The cast throws ClassCastException for any drawable that is not a BitmapDrawable, and a
        // missing drawable leads to NullPointerException.
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        return source;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float getRotationInDegrees(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1, from -180 to 180 degrees; screen y grows
        // downward, so a positive angle turns clockwise.
        double delta_x = (event.getX(1) - event.getX(0));
        double delta_y = (event.getY(1) - event.getY(0));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public float getRotation() {
        // Returns the committed angle of the inner image rather than the frame's own rotation,
        // which this class never sets.
        return saveRotation;
    }

    private void stickerTouched() {
        if (mPositionChangeListener != null) {
            mPositionChangeListener.stickerTouched();
        }
    }
}
