package app.designer

/**
 * What the designer screen is told to do, e.g. open the designer for a product.
 */
sealed class DesignerEvent
