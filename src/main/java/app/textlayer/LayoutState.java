package app.textlayer;

/**
 * The state is fixed at construction. Subclasses supply rotation, enabled flag and label.
 */
public abstract class LayoutState {
    public final PositionState state;

    public LayoutState(PositionState state) {
        this.state = state;
    }

    public abstract Float getRotation();

    public PositionState getState() {
        return this.state;
    }

    public abstract boolean isEnabled();

    public abstract String getLabel();
}
