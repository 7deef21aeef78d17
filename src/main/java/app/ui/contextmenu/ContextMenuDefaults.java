/*
 * Static holder wrapping the ContextMenuContent singleton in one shared v1.b_2 instance.
 */
package app.ui.contextmenu;

public abstract class ContextMenuDefaults {
    public static final v1.b_2 contentLambda = new v1.b_2(ContextMenuContent.INSTANCE, -355168742, false);
}
