package app.designer

/**
 * A choice made in the designer: a format or a variant.
 */
sealed class DesignerAction
