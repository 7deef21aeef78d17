package gallery

import androidx.lifecycle.LiveData
import app.cart.ConvertToSquareInfo
import com.quarera.pelredor.ui.gallery.photos.ShowcaseSheetState
import progress.Outcome

/** The screen holding the photo gallery's sheets: what they show and where buy-more leads. */
interface GalleryContainer {
    /** A product the showcase sheet is asked to show. */
    val showcaseSheetState: LiveData<Outcome<ShowcaseSheetState>>

    /** The square conversion hint: shown or not, and what it converts. */
    val mineVoSheetState: LiveData<Pair<Boolean, ConvertToSquareInfo?>>

    /** The showcase's buy-more tap. */
    fun showcaseProducts()
}
