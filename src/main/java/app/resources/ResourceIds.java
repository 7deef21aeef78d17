/*
 * Holds static arrays of integer resource ids, filled once at class load. The first five are
 * literal values, not references to R fields; the last is the Android R.styleable.RaldaVoView
 * array, so its indexes follow that styleable's attribute order, as the comment below lists.
 */
package app.resources;

public abstract class ResourceIds {
    public final static int[] styleIds;
    public final static int[] colorIds;
    public final static int[] dimenIds;
    public final static int[] fontIds;
    public final static int[] shapeIds;
    public final static int[] raldaVoViewAttrs;

    static
    {
        styleIds = new int[] {
                2130903505, 2130903506, 2130903507, 2130903508
        };
        colorIds = new int[]{
                2130904172, 2130904173, 2130904174
        };
        dimenIds = new int[]{2130904175, 2130904176, 2130904177};
        fontIds = new int[]{2130904247};
        shapeIds = new int[]{2130904263};
        // RaldaVoView's attributes: 0 raldaVoEnabled, 1 raldaVoItemBackground, 2 raldaVoItemBackgroundColor
        raldaVoViewAttrs = com.quarera.pelredor.R.styleable.RaldaVoView;
    }
}
