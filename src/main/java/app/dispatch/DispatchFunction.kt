/*
 * Maps an integer mode to a small operation that uses one string argument: string comparison and
 * merging, SQLite statements on the imageCache, preselectedItems and uploadImage tables, and
 * revealing a designer-features header. Each branch casts the subject with as, so the caller must
 * pass the type its mode expects or a ClassCastException is thrown. Statement branches bind the
 * argument to the single placeholder and close the statement in finally.
 */
package app.dispatch

import lambdas.StatementById
import com.stripe.android.paymentsheet.utils.TestMetadataKt
import com.stripe.android.paymentsheet.verticalmode.ManageScreenIconsKt
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt
import com.stripe.android.shoppay.ShopPayButtonKt
import app.cart3.UploadImageEntity
import app.block.CancelRequest
import app.ui.binding.DesignerBinding
import imagecache.ImageCacheEntity
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

// One function object for many call sites: mode picks the branch, argument is the string each branch works with.
public class DispatchFunction(val argument: String, val mode: Int) : (Any?) -> Any? {

    /**
     * The result type varies by mode: Unit for most side effects, Boolean for the equality modes,
     * a String for mode 8 and a nullable entity for lookups.
     */
    override fun invoke(subject: Any?): Any? {
        return when (mode) {
            0 -> {
                val semantics = subject as h3.z_2
                h3.w_2.d(semantics, argument)
                h3.w_2.h(semantics, 5)
                Unit
            }
            1 -> {
                val semantics = subject as h3.z_2
                h3.w_2.d(semantics, argument)
                h3.w_2.h(semantics, 5)
                Unit
            }
            2 -> {
                val semantics = subject as h3.z_2
                h3.w_2.f(semantics, 0)
                h3.u_2.d.a(semantics, argument)
                val action = ActionLambda(21)
                semantics.d(h3.j_2.u, h3.a_2(null, action))
                Unit
            }
            // Modes 3 to 6 pass the subject and argument to the imported Kt functions and return
            // their results as is.
            3 -> TestMetadataKt.b(subject as h3.z_2, argument)
            4 -> ManageScreenIconsKt.a(subject as h3.z_2, argument)
            5 -> PaymentMethodRowButtonKt.e(subject as h3.z_2, argument)
            6 -> ShopPayButtonKt.b(subject as h3.z_2, argument)
            7 -> {
                val pair = subject as bu.k_2
                // Kotlin == calls equals, so a String value compares by content, and a null value
                // yields false rather than throwing.
                pair.a == argument
            }
            8 -> {
                // Blank text keeps the longer of the two; other text is appended.
                val json = subject as String
                var result = argument
                // When j0 accepts the subject, the longer string wins and ties go to the subject:
                // argument "abc" with a three-character subject returns the subject, with a
                // two-character one returns "abc".
                if (hx.q_2.j0(json)) {
                    if (json.length >= result.length) result = json
                } else {
                    result = com.garvatro.frames.component.billingaddressfields.a_2.j(result, json)
                }
                result
            }
            9 -> {
                val c = subject as SQLiteConnection
                // Deletes every cache row with this directory name; step runs the statement once
                // and its Boolean result is dropped.
                val q = c.prepare("DELETE FROM imageCache WHERE imageCacheFileDirName =?")
                try {
                    q.bindText(1, argument)
                    q.step()
                } finally {
                    q.close()
                }
                Unit
            }
            10 -> {
                val c = subject as SQLiteConnection
                // Reads at most one cache row by its cache URI; with no match, step returns false
                // and null is returned.
                val q = c.prepare("SELECT * FROM imageCache WHERE imageCacheUri =? LIMIT 1")
                try {
                    q.bindText(1, argument)
                    // Indexes are looked up by name before stepping, so a table lacking any of
                    // these columns throws instead of reading the wrong field.
                    val l0 = getColumnIndexOrThrow(q, "originalImageUri")
                    val l = getColumnIndexOrThrow(q, "imageCacheUri")
                    val l2 = getColumnIndexOrThrow(q, "imageCacheFileName")
                    val l3 = getColumnIndexOrThrow(q, "imageCacheFileDirName")
                    val l4 = getColumnIndexOrThrow(q, "imageWidth")
                    val l5 = getColumnIndexOrThrow(q, "imageHeight")
                    var _result: ImageCacheEntity? = null
                    if (q.step()) {
                        // Dimensions are read as Long and narrowed with toInt, which keeps only
                        // the low 32 bits of out-of-range values.
                        _result = ImageCacheEntity(q.getText(l0), q.getText(l), q.getText(l2), q.getText(l3), (q.getLong(l4)).toInt(), (q.getLong(l5)).toInt())
                    }
                    _result
                } finally {
                    q.close()
                }
            }
            11 -> {
                val c = subject as SQLiteConnection
                // Same read as mode 10, keyed on the original image URI.
                val q = c.prepare("SELECT * FROM imageCache WHERE originalImageUri =? LIMIT 1")
                try {
                    q.bindText(1, argument)
                    val l0 = getColumnIndexOrThrow(q, "originalImageUri")
                    val l = getColumnIndexOrThrow(q, "imageCacheUri")
                    val l2 = getColumnIndexOrThrow(q, "imageCacheFileName")
                    val l3 = getColumnIndexOrThrow(q, "imageCacheFileDirName")
                    val l4 = getColumnIndexOrThrow(q, "imageWidth")
                    val l5 = getColumnIndexOrThrow(q, "imageHeight")
                    var _result: ImageCacheEntity? = null
                    if (q.step()) {
                        _result = ImageCacheEntity(q.getText(l0), q.getText(l), q.getText(l2), q.getText(l3), (q.getLong(l4)).toInt(), (q.getLong(l5)).toInt())
                    }
                    _result
                } finally {
                    q.close()
                }
            }
            12 -> {
                val c = subject as SQLiteConnection
                // Mirror of mode 9, deleting by original image URI.
                val q = c.prepare("DELETE FROM imageCache WHERE originalImageUri =?")
                try {
                    q.bindText(1, argument)
                    q.step()
                } finally {
                    q.close()
                }
                Unit
            }
            // The cart tables' deletes by id (modes 13 to 20) are run by lambdas.StatementById.
            in 13..20 -> StatementById(argument, mode).invoke(subject as SQLiteConnection)
            21 -> {
                val c = subject as SQLiteConnection
                // Removes every preselected item stored under this image path.
                val q = c.prepare("DELETE FROM preselectedItems WHERE imagePath =?")
                try {
                    q.bindText(1, argument)
                    q.step()
                } finally {
                    q.close()
                }
                Unit
            }
            22 -> {
                val c = subject as SQLiteConnection
                val q = c.prepare("SELECT * FROM uploadImage WHERE imageUri  = ? LIMIT 1")
                try {
                    q.bindText(1, argument)
                    val l0 = getColumnIndexOrThrow(q, "imageUri")
                    val l = getColumnIndexOrThrow(q, "compressedImageUri")
                    val l2 = getColumnIndexOrThrow(q, "storageKey")
                    val l3 = getColumnIndexOrThrow(q, "width")
                    val l4 = getColumnIndexOrThrow(q, "height")
                    val l5 = getColumnIndexOrThrow(q, "initialWidth")
                    val l6 = getColumnIndexOrThrow(q, "orientation")
                    val l7 = getColumnIndexOrThrow(q, "uploaded")
                    val l8 = getColumnIndexOrThrow(q, "recommendedWidth")
                    val l9 = getColumnIndexOrThrow(q, "imageLastModifiedDate")
                    var _result: UploadImageEntity? = null
                    if (q.step()) {
                        // Constructor order differs from column order: width, height,
                        // initialWidth, orientation and recommendedWidth come first, then the Long
                        // date, the three text columns and uploaded; uploaded is true for any
                        // non-zero stored value, so 1 gives true and 0 false.
                        _result = UploadImageEntity(
                            (q.getLong(l3)).toInt(), (q.getLong(l4)).toInt(), (q.getLong(l5)).toInt(),
                            (q.getLong(l6)).toInt(), (q.getLong(l8)).toInt(), q.getLong(l9),
                            q.getText(l0), q.getText(l), q.getText(l2),
                            ((q.getLong(l7)).toInt()) != 0)
                    }
                    _result
                } finally {
                    q.close()
                }
            }
            23 -> {
                val listOfArgs = subject as DesignerBinding
                // 0 is View.VISIBLE, so the header, its text set to the argument, the container
                // and the list all become visible; nothing here hides them again.
                listOfArgs.designerFeaturesContainerHeader.setVisibility(0)
                listOfArgs.designerFeaturesHeaderText.setText(argument)
                val identity = listOfArgs.designerFeaturesContainer
                identity.setVisibility(0)
                val scrollableView = listOfArgs.designerFeaturesRecyclerView
                scrollableView.setVisibility(0)
                Unit
            }
            else -> {
                // Every mode not matched above, including negative ones, checks whether the
                // request's blockId equals the argument.
                val childIds = subject as CancelRequest
                childIds.blockId == argument
            }
        }
    }
}
