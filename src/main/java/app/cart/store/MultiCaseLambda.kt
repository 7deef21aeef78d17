/*
 * Runs one of many unrelated bodies chosen by caseId on its single argument, casts that argument
 * to the type the body expects, and returns the body's value, Unit or null. Cases 0 to 3 run SQL
 * on the uploadPdf table through the connection passed in. Cases 6 to 9 switch views and pager
 * input on a DesignerBinding, case 10 builds designer page models from a cart item, and case 24
 * maps an entity list to domain values. The remaining cases call helpers whose code is not here.
 * An argument of the wrong type for the chosen case throws ClassCastException.
 */
package app.cart.store

import android.view.View
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart3.UploadPdfEntity
import app.catalog.domain.WelraNixDomainModel
import app.cart.model.CartItem2
import app.cart4.CartRepository
import app.cart4.FontMapper
import app.databinding.DesignerBinding
import designer.DesignerItemPageUiModel
import app.designer.PageDesign
import app.frame.CropCalculator
import app.textlayer.ProductSize
import app.checkout5.TopBarScreenTitle
import java.util.ArrayList

/**
 * Function object holding several unrelated bodies; [caseId] selects which one runs.
 *
 * @param caseId Selects the body to run.
 */
internal class MultiCaseLambda(
    private val caseId: Int,
) : (Any?) -> Any? {
    /**
     * This constructor always selects case 24, the entity-list mapping.
     */
    constructor(cartRepository: CartRepository) : this(24)

    override fun invoke(p1: Any?): Any? {
        // Cases 15, 16, 17, 18 and 23 return the same value as the else branch.
        when (caseId) {
            0, 1 -> {
                val connection = p1 as v6.a_2
                val statement = connection.l0("SELECT * FROM uploadPdf")
                try {
                    val v1 = su.a_2.v(statement, "pdfUri")
                    val v2 = su.a_2.v(statement, "designInfoId")
                    val v3 = su.a_2.v(statement, "layerId")
                    val v4 = su.a_2.v(statement, "storageKey")
                    val v5 = su.a_2.v(statement, "isUploaded")
                    val list = ArrayList<UploadPdfEntity>()
                    while (statement.c0()) {
                        val pdfUri = statement.N(v1)
                        val designInfoId = statement.N(v2)
                        val layerId = statement.N(v3)
                        val storageKey = statement.N(v4)
                        // isUploaded is read with getLong, and any non-zero value counts as true,
                        // so 1 and 2 both give true.
                        val isUploaded = statement.getLong(v5).toInt() != 0
                        list.add(UploadPdfEntity(pdfUri, designInfoId, layerId, storageKey, isUploaded))
                    }
                    return list
                } finally {
                    statement.close()
                }
            }

            2 -> {
                val connection = p1 as v6.a_2
                val statement = connection.l0("DELETE FROM uploadPdf WHERE isUploaded= ?")
                try {
                    statement.d(1, 0L)
                    statement.c0()
                } finally {
                    statement.close()
                }
                return Unit
            }

            3 -> {
                val connection = p1 as v6.a_2
                // Unlike case 2, this SQL has no WHERE clause and removes every uploadPdf row
                // whatever its isUploaded value.
                val statement = connection.l0("DELETE FROM uploadPdf")
                try {
                    statement.c0()
                } finally {
                    statement.close()
                }
                return Unit
            }

            4 -> return Unit

            5 -> {
                val b = p1 as x.l_2
                val current = b as x.r
                val i = current.e() as TopBarScreenTitle
                val previous = current.c() as TopBarScreenTitle
                // The direction comes from comparing screenIndex values. Moving to a higher index
                // (3 after 2) takes the branch that passes 0 to both transition calls. An equal or
                // lower index takes the branch that passes 1. Cases 19 to 22 return these four
                // pieces one at a time.
                return if (i.screenIndex > previous.screenIndex) {
                    androidx.compose.animation.a_2.d(
                        androidx.compose.animation.c_2.d(null, 3).a(x.l_2.b(b, 0, y.d_2.u(700, 0, null, 6))),
                        androidx.compose.animation.c_2.e(null, 3).a(x.l_2.a(b, 0, y.d_2.u(700, 0, null, 6))),
                    )
                } else {
                    androidx.compose.animation.a_2.d(
                        androidx.compose.animation.c_2.d(null, 3).a(x.l_2.b(b, 1, y.d_2.u(700, 0, null, 6))),
                        androidx.compose.animation.c_2.e(null, 3).a(x.l_2.a(b, 1, y.d_2.u(700, 0, null, 6))),
                    )
                }
            }

            6 -> {
                val binding = p1 as DesignerBinding
                binding.designerFeaturesRecyclerView.visibility = View.VISIBLE
                binding.designerFeaturesContainer.visibility = View.VISIBLE
                // Case 6 shows the features list and its container and turns off user input on the
                // pager. Case 7 hides them, and also the header and the filter list, and turns
                // input back on.
                binding.designerViewPager.isUserInputEnabled = false
                return Unit
            }

            7 -> {
                val binding = p1 as DesignerBinding
                binding.designerFeaturesContainerHeader.visibility = View.GONE
                binding.designerViewPager.isUserInputEnabled = true
                binding.designerFeaturesRecyclerView.visibility = View.GONE
                binding.designerFilterRecyclerView.visibility = View.GONE
                return Unit
            }

            8 -> {
                val binding = p1 as DesignerBinding
                binding.designerPageIndicatorRecyclerView.visibility = View.VISIBLE
                binding.designerPageTitleTextView.visibility = View.VISIBLE
                return Unit
            }

            9 -> {
                val binding = p1 as DesignerBinding
                // Case 9 hides the page indicator and title that case 8 shows and turns off pager
                // input. Case 8 leaves pager input as it is.
                binding.designerViewPager.isUserInputEnabled = false
                binding.designerPageIndicatorRecyclerView.visibility = View.GONE
                binding.designerPageTitleTextView.visibility = View.GONE
                return Unit
            }

            10 -> {
                // A null item yields null, while an item without a design yields an empty list, so
                // callers can tell the two apart.
                val item = p1 as CartItem2? ?: return null
                val heightInches = item.height
                val widthInches = item.width
                val pages = item.design?.pages ?: return emptyList<DesignerItemPageUiModel>()
                // With three pages the models get indices 0, 1 and 2, and only index 0 is marked
                // as the front page.
                return pages.mapIndexed { index, pageInfo ->
                    val isFrontPage = index == 0
                    val layers = pageInfo.layers.map { layer ->
                        CropCalculator.toLayerUiModel(layer, ProductSize(widthInches, heightInches))
                    }
                    // ProductSize receives width then height, while PageDesign receives height
                    // then width. Keep each order as it is when editing.
                    DesignerItemPageUiModel(index, isFrontPage, PageDesign(heightInches, widthInches, layers))
                }
            }

            11 -> {
                // A null product returns null without calling the mapper.
                val product = p1 as WelraNixDomainModel?
                return product?.let { com.google.android.gms.internal.measurement.z3_2.D(it) }
            }

            12 -> {
                val builder = p1 as ay.h_2
                builder.c = true
                builder.d = true
                builder.a = true
                return Unit
            }

            13 -> {
                val entry = p1 as ty.g_2
                return sc.c0_2.h(entry.a)
            }

            // Case 14 ignores its argument and always returns true.
            14 -> return true
            15, 16, 17, 18, 23 -> {
                return j0.b_2(l7.t_2.f(2))
            }

            19 -> {
                val b = p1 as x.l_2
                return x.l_2.b(b, 0, y.d_2.u(700, 0, null, 6))
            }

            20 -> {
                val b = p1 as x.l_2
                return x.l_2.a(b, 0, y.d_2.u(700, 0, null, 6))
            }

            21 -> {
                val b = p1 as x.l_2
                return x.l_2.b(b, 1, y.d_2.u(700, 0, null, 6))
            }

            22 -> {
                val b = p1 as x.l_2
                return x.l_2.a(b, 1, y.d_2.u(700, 0, null, 6))
            }

            24 -> {
                // Each element is cast to CartItemWithDesignAndCropAndLayersEntity, so an element
                // of any other type throws.
                val entities = p1 as List<*>
                return entities.map { entity ->
                    FontMapper.toDomain(entity as CartItemWithDesignAndCropAndLayersEntity)
                }
            }

            25 -> {
                val kClass = p1 as xu.d_2
                // The fallback is built only when the first lookup gives null and the check on
                // kClass passes. Otherwise the result is null.
                return oc.c_2.N(kClass) ?: if (zx.a1_2.i(kClass)) vx.d_2(kClass) else null
            }

            26 -> {
                val kClass = p1 as xu.d_2
                // This is the same lookup as case 25. A null result skips the wrapping call and
                // returns null.
                val serializer = oc.c_2.N(kClass) ?: if (zx.a1_2.i(kClass)) vx.d_2(kClass) else null
                return serializer?.let { h8.g_2.A(it) }
            }

            27 -> {
                val json = p1 as Map<*, *>
                return w1.c_2(json)
            }

            // Case 28 returns its argument unchanged.
            28 -> return p1
            else -> {
                return j0.b_2(l7.t_2.f(2))
            }
        }
    }
}
