package raldavo.ui

import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel

/** Told which quantity discount tier of a RaldaVoView was tapped. */
interface RaldaVoListener {
    fun onItemSelected(item: RaldaVoItemUiModel)
}
