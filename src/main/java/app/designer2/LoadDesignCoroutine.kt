/*
 * Loads a design's detail from the catalog repository and hands it to resolvePages. Case 0 first
 * fetches the product for the draft and runs initProduct; any other case goes straight to the
 * design detail.
 */
package app.designer2

import com.google.android.gms.internal.measurement.z3_2

internal suspend fun DesignerViewModel.loadDesign(case: Int) {
    when (case) {
        0 -> {
            // Case 0 needs a draftId. A null one throws IllegalArgumentException before anything
            // is fetched.
            val productAttributeId = draftId ?: throw IllegalArgumentException("Required value was null.")
            val result =
                productRepository.fetchProduct(productAttributeId)
            z3_2.x {

                initProduct(result)
            }
            val attributesAndDesign =
                catalogRepository.getDesignDetail(
                    designId,
                    productId
                )
            z3_2.x {
                resolvePages(attributesAndDesign, case = 0)
            }
        }

        else -> {
            // Every case other than 0 is passed on to resolvePages as case 1.
            val design = catalogRepository.getDesignDetail(
                designId,
                productId
            )
            z3_2.x {
                resolvePages(design, case = 1)
            }
        }
    }
}
