package ui.crop.animation;

/**
 * Cubic easing of the crop animations: how much of [change] is reached after [time] of
 * [duration], easing in and out (0 at the start, change at the end).
 */
public final class CubicEasing {
    private CubicEasing() {
    }

    public static float easeInOut(float time, float change, float duration) {
        float t = time / (duration / 2f);
        if (t < 1f) {
            return change / 2f * t * t * t;
        }
        t -= 2f;
        return change / 2f * (t * t * t + 2f);
    }
}
