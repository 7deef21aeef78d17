package app.flow2;

/**
 * Holds only a constant. Being abstract, it is never instantiated directly.
 */
public abstract class StabilityFlags {
    // Compose stability flag
    public static final int $stable = 0;
}
