/*
 * Holds one row view together with the renderer's background, separator colour and click callback,
 * which the binding step reads.
 */
package raldavo

import android.graphics.drawable.Drawable
import android.view.View
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import androidx.recyclerview.widget.RecyclerView

class RaldaVoItemViewHolder(
    view: View,
    val backgroundDrawable: Drawable,
    val separatorColor: Int? = null,
    val onClickListener: (RaldaVoItemUiModel) -> Unit
) : RecyclerView.ViewHolder(view)
