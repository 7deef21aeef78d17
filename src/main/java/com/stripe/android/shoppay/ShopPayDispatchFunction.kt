/*
 * Works like ShopPayCallbackFunction, dispatching on `kind`, but also carries an integer that each
 * branch passes on as an index, id or offset. The secondary constructor only swaps the order of
 * the first two parameters and builds the same instance. Branches forward to view helpers, request
 * a run of consecutive indices, load a single gallery memory by id, or insert a collection into a
 * list at a position.
 */
package com.stripe.android.shoppay

import android.content.Context
import android.webkit.WebView
import bu.a0_2
import com.stripe.android.uicore.elements.TextFieldUIKt
import e2.i_2
import k0.l0_2
import app.actions2.q0_2
import app.flags.d0_2
import kotlin.jvm.functions.Function1

class ShopPayDispatchFunction(val intArg: Int, val target: Any?, val kind: Int) :
    Function1<Any?, Any?> {
    constructor(target: Any?, intArg: Int, kind: Int) : this(intArg, target, kind)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // target : WebView; p1 : Context
                val context = p1 as Context

                ShopPayActivity.n(target as WebView, intArg, context)
            }

            1 -> {
                // target : i_2; intArg : Int; p1 : q0_2
                val q0 = p1 as q0_2

                TextFieldUIKt.i(target as i_2, intArg, q0)
            }

            2 -> {
                // intArg : Int; p1 : l0_2
                val scope = p1 as l0_2

                val snapshot = d0_2.j()
                val readObserver = snapshot?.e()
                d0_2.n(snapshot, d0_2.l(snapshot), readObserver)
                // A count of -1 falls back to 2
                var count = scope.a
                if (count == -1) {
                    count = 2
                }
                // Requests `count` consecutive indices starting at `intArg`. For example, intArg=5
                // with a stored -1 requests 5 and 6, while a count of 0 or any other negative
                // value requests nothing.
                for (i in 0 until count) {
                    scope.a(intArg + i)
                }
                a0_2.a
            }

            3 -> {
                // p1 : v6.a_2; intArg : Int
                val db = p1 as v6.a_2

                // The single parameter is bound to `intArg`, and the finally block closes the
                // statement whether the row is returned, missing, or reading throws.
                val indices = db.l0("SELECT * FROM gallery_memories WHERE id = ?")
                try {
                    indices.d(1, intArg.toLong())
                    val columnId = su.a_2.v(indices, "id")
                    val columnTitle = su.a_2.v(indices, "title")
                    val columnCoverPhotoUri = su.a_2.v(indices, "coverPhotoUri")
                    val columnPhotosUri = su.a_2.v(indices, "photosUri")
                    val columnDate = su.a_2.v(indices, "date")
                    // Only the first matching row is read; when no row matches, the branch returns
                    // null.
                    if (indices.c0()) {
                        val id = indices.getLong(columnId)
                        val title = indices.N(columnTitle)
                        val coverPhotoUri = indices.N(columnCoverPhotoUri)
                        val uris = indices.N(columnPhotosUri)
                        // The photos column is read as one string and converted by `mk.d_2.A`,
                        // while the stored Long id is narrowed with toInt.
                        val photosUri = mk.d_2.A(uris)
                        val date = indices.getLong(columnDate)
                        lp.g_2(
                            id.toInt(),
                            title,
                            coverPhotoUri,
                            photosUri,
                            date
                        )
                    } else {
                        null
                    }
                } finally {
                    indices.close()
                }
            }

            else -> {
                // p1 : MutableList<Any?>; target : Collection<*>; intArg : Int
                val elements = target as Collection<*>
                (p1 as MutableList<Any?>).addAll(intArg, elements)
            }
        }
    }
}
