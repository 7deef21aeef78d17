/*
 * Holds one designer filter for display: its name, id, preview image, selection flag and color
 * matrix.
 */
package designer

import android.graphics.ColorMatrix
import android.net.Uri

public data class DesignerFilterUiModel(
  public val name: String,
  public val filterId: String,
  public val imageUri: Uri,
  public val isSelected: Boolean,
  public val colorMatrix: ColorMatrix,
)
