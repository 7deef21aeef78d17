/*
 * Converts each value from one upstream flow and passes the result to a downstream collector,
 * choosing the conversion by a case index fixed at construction. Each emit casts the value to the
 * type its case expects, so the upstream type must match the index. Some cases forward nothing for
 * null, failed or empty input. Any index outside 0 through 7, including a negative one, takes the
 * unwrapping default.
 */
package app.flow

import app.cart.ItemsData
import app.cart.model.CartItem2
import app.cart3.UploadImageEntity
import app.cart3.UploadPdfEntity
import app.feature.CartLimit
import app.media2.ImageQueryResult
import app.pdfupload.UploadPdfDomainModel
import app.photo.PhotoDomainModel
import app.photos.PhotosScreenState
import app.upload.UploadImageItem
import app.util.Quadruple
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.features.gallery.screens.photos.PhotosState
import kotlinx.coroutines.flow.FlowCollector
import progress.Outcome
import progress.Success
import selection.domain.SelectedItemDomainModel

class PhotosFlowCollector(
    private val downstream: FlowCollector<Any?>,
    // Selects which transformation is applied before forwarding to the downstream collector
    private val caseIndex: Int
): FlowCollector<Any?> {

    /**
     * Accepts an extra owner argument and discards it, so both constructors behave the same.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(downstream: FlowCollector<Any?>, owner: Any?, caseIndex: Int) : this(downstream, caseIndex)

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Each entity maps to exactly one item, so the output list keeps the input's size
                // and order.
                val entities = value as List<UploadImageEntity>
                val items = entities.map { entity ->
                    UploadImageItem(
                        entity.width,
                        entity.height,
                        entity.quantity,
                        entity.rotation,
                        entity.progress,
                        entity.createdAt,
                        entity.id,
                        entity.uri,
                        entity.fileName,
                        entity.uploaded
                    )
                }
                return downstream.emit(items)
            }

            1 -> {
                val entities = value as List<UploadPdfEntity>
                val items = entities.map { entity ->
                    UploadPdfDomainModel(entity.id, entity.uri, entity.fileName, entity.remoteUrl, entity.uploaded)
                }
                return downstream.emit(items)
            }

            2 -> {
                val it = value as Quadruple<bu.k_2<*, *>, Number, Number, Number>
                val a: bu.k_2<*, *> = it.first
                val d2: Double = it.second.toDouble()
                // The first element's field a becomes a Float by way of Double, and the third and
                // fourth numbers are cut toward zero, so 2.9 becomes 2.
                return downstream.emit(CartLimit((a.a as Number).toDouble().toFloat(), it.third.toInt(), d2.toFloat(), it.fourth.toInt()))
            }

            3 -> {
                val it3 = value as Quadruple<Outcome<ImageQueryResult?>, List<SelectedItemDomainModel>, List<CartItem2>, ProductsDomainModel>
                // A failed outcome or a null result gives an empty photo list rather than stopping
                // the emission, and ItemsData's last argument is always null here.
                val photos: List<PhotoDomainModel> = it3.first.unwrap()?.photos ?: emptyList()
                return downstream.emit(ItemsData(photos, it3.second, it3.third, it3.fourth, null))
            }

            4 -> {
                // A null value is dropped, so the downstream collector only ever receives non-null
                // values in this case.
                if (value != null) {
                    downstream.emit(value)
                }
                return
            }

            5 -> {
                val quadruple = value as Quadruple<Outcome<ImageQueryResult?>, Outcome<List<CartItem2>>, Outcome<List<SelectedItemDomainModel>>, PhotoDomainModel>
                val listQ: List<CartItem2> = quadruple.second.unwrap() ?: emptyList()
                val listQ3: List<SelectedItemDomainModel> = quadruple.third.unwrap() ?: emptyList()
                val imageQueryResult: List<PhotoDomainModel> = quadruple.first.unwrap()?.photos ?: emptyList()
                // associateBy keeps the last entry for a repeated URI, which does no harm because
                // only whether a URI is present is checked.
                val selectedByUri: Map<String, SelectedItemDomainModel> = listQ3.associateBy { it.imageUriString }
                val cartItemsByUri: Map<String, CartItem2> = listQ.associateBy { it.imageUriString }
                val mutableList: MutableList<PhotoDomainModel> = mutableListOf()
                // For example, three photos where only the second URI is among the selected items
                // give one copy marked selected and two marked unselected.
                imageQueryResult.forEach { photoModel ->
                    val isSelected: Boolean = selectedByUri[photoModel.imageUriString] != null
                    val isInCart: Boolean = cartItemsByUri[photoModel.imageUriString] != null
                    mutableList.add(photoModel.copyWithSelection(isSelected, isInCart))
                }
                // Output size equals the query's photo count, so Empty appears only when the query
                // returned no photos.
                val state: PhotosScreenState = if (mutableList.isEmpty()) {
                    PhotosScreenState.Empty
                } else {
                    PhotosState.Success(mutableList, imageQueryResult.size, quadruple.fourth)
                }
                return downstream.emit(state)
            }

            6 -> {
                // Value must be a List, and the whole list is passed to cu.q_2.I0 in one call.
                return downstream.emit(cu.q_2.I0(value as List<*>))
            }

            7 -> {
                val uploadImageEntities = value as Outcome<*>
                // The whole Outcome is forwarded only for a Success holding a non-empty list.
                // Failures, null data and empty lists emit nothing.
                if (uploadImageEntities is Success<*>) {
                    val data = uploadImageEntities.data as List<*>?
                    if (data != null && data.isNotEmpty()) {
                        return downstream.emit(value)
                    }
                }
                return
            }

            else -> {
                // Any index not matched above expects an Outcome and forwards its unwrapped
                // content, skipping null results.
                val unwrapped = (value as Outcome<*>).unwrap()
                if (unwrapped != null) {
                    downstream.emit(unwrapped)
                }
                return
            }
        }
    }
}
