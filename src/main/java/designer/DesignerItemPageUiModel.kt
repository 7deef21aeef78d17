/*
 * Pairs a designer with its page position and whether that page is selected.
 */
package designer

public data class DesignerItemPageUiModel(
  public val position: Int,
  public val isSelected: Boolean,
  public val designer: Designer,
)
