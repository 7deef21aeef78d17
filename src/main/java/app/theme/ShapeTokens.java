package app.theme;

import app.providers.ProviderFactory;

import composition.LocalContentColor;

import shape.CornerShape;
import shape.CornerSizes;
import shape.ShapeFactory;

public abstract class ShapeTokens {
    public static final Shapes shapes;
    public static final LocalContentColor shapesKey;

    static {
        ProviderFactory providerFactory = new ProviderFactory(29);
        shapesKey = new LocalContentColor(providerFactory);
        // Shapes takes its arguments by position. The first uses CornerSizes.standard on all four
        // corners. Radii then rise from 2 to 24, and full comes last.
        shapes = new Shapes(new CornerShape(CornerSizes.standard, CornerSizes.standard, CornerSizes.standard, CornerSizes.standard), ShapeFactory.rounded(2), ShapeFactory.rounded(4), ShapeFactory.roundedCorners(4, 4), ShapeFactory.rounded(6), ShapeFactory.rounded(8), ShapeFactory.rounded(12), ShapeFactory.roundedCorners(12, 12), ShapeFactory.rounded(16), ShapeFactory.rounded(24), ShapeFactory.full);
    }
}
