/*
 * Wraps one chosen variant id as a DesignerAction compared by value.
 */
package app.designer

data class VariantSelected(val variantId: String) : DesignerAction()
