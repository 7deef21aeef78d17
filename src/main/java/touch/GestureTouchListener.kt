package touch

/** Told when the user starts and ends touching the crop image (GestureImageView.onTouchEvent). */
interface GestureTouchListener
