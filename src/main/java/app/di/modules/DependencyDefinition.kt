/*
 * Acts as one two-argument function whose behaviour is picked by the index fixed at construction,
 * so a single class can serve many different call sites. Indices 0 to 7 treat the first argument
 * as a Koin Scope, fetch AppDatabase from it and build a local-data object around one of its DAOs.
 * The other indices build UI objects or serializers, merge entries into a saved-state map, or
 * return or pair their arguments. Every branch casts its arguments without checking, so a wrong
 * argument type for the chosen index throws ClassCastException. Any index not listed falls to the
 * last branch.
 */
package app.di.modules

import app.image.network.ButtonComposable
import catalog.ui.CatalogScreens
import com.google.android.gms.internal.measurement.e5
import com.quarera.pelredor.R
import com.quarera.services.localDatasource.db.AppDatabase
import contributors.ContributorRepository
import kotlin.reflect.KClass
import kotlin.reflect.KType
import app.cart.store.LogDao
import org.koin.core.scope.Scope
import app.data.local.OrderLocalDataSource
import upload.pdf.PdfUploadHolder
import photos.ImageUiModel
import placeholder.ComposeSupportPlaceholder
import preselection.PreselectedItemRepository
import recap.LoadingPlaceholder
import store.ResourceStore
import store.ResourceStoreHolder
import support.ComposeSupport
import app.flow.UploadImageHolder

class DependencyDefinition(val index: Int) : (Any?, Any?) -> Any? {

    // The first argument only tells this constructor apart from the primary one.
    constructor(marker: Int, index: Int) : this(index)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (index) {
            0 -> {
                val single = p1 as Scope
                LogDao(single.get<AppDatabase>().logDao())
            }
            1 -> {
                val single = p1 as Scope
                ContributorRepository(single.get<AppDatabase>().contributorDao())
            }
            2 -> {
                val single = p1 as Scope
                OrderLocalDataSource(single.get<AppDatabase>().orderDao())
            }
            3 -> {
                val single = p1 as Scope
                PreselectedItemRepository(single.get<AppDatabase>().preselectedItemDao())
            }
            4 -> {
                val single = p1 as Scope
                UploadImageHolder(single.get<AppDatabase>().uploadImageDao())
            }
            5 -> {
                val single = p1 as Scope
                ResourceStore(single.get<AppDatabase>().orderLatestDao())
            }
            6 -> {
                val single = p1 as Scope
                single.get<AppDatabase>().orderStateDao()
                ResourceStoreHolder()
            }
            7 -> {
                val single = p1 as Scope
                PdfUploadHolder(single.get<AppDatabase>().pdfUploadDao())
            }
            8 -> {
                val composer = p1 as n1.r
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    i1.p1_2.b(oe.a_2.u(), null, null, (composer.k(oi.d_2.a) as oi.c_2).b, composer, 48, 4)
                } else {
                    composer.R()
                }
                Unit
            }
            9 -> {
                CatalogScreens(p1 as n1.m, n1.b_2.G(1))
                Unit
            }
            10 -> {
                LoadingPlaceholder(p1 as n1.m, n1.b_2.G(1))
                Unit
            }
            11 -> Pair(p1, p2)
            12 -> {
                ButtonComposable(p1 as n1.m, n1.b_2.G(1))
                Unit
            }
            13 -> {
                val clazz = p1 as KClass<Any>
                val types = p2 as List<KType>
                // The !! makes a null result from this lookup throw NullPointerException before a
                // serializer is built.
                val serializers = oc.c_2.O(dy.a_2.a, types, true)!!
                oc.c_2.J(clazz, serializers, l0.b_2(2, types))
            }
            14 -> {
                val clazz = p1 as KClass<Any>
                val types = p2 as List<KType>
                val serializers = oc.c_2.O(dy.a_2.a, types, true)!!
                val serializer = oc.c_2.J(clazz, serializers, l0.b_2(3, types))
                // Unlike index 13, a null serializer here yields null instead of being passed on.
                if (serializer != null) h8.g_2.A(serializer) else null
            }
            15 -> {
                val holder = p2 as w1.c_2
                // Entries from the registries are merged into this map in place, and this same map
                // object is what the branch returns.
                val savedStates = holder.a
                val registries = holder.b
                val keys = registries.b
                val values = registries.c
                val metadata = registries.a
                // lastIndex is the last metadata word the loop reads. With fewer than two words it
                // is negative, so the walk is skipped and savedStates is left unchanged.
                val lastIndex = metadata.size - 2
                // Walks the scatter map's metadata words, eight slots per word.
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // A word whose masked value equals the constant is passed over whole. Any
                        // other word has its slots checked byte by byte below.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // count is 8 for every word before lastIndex and 7 for the last one.
                            // With lastIndex 2, i = 0 gives (-2).inv() = 1, which shifts right by
                            // 31 to 0, so count is 8. i = 2 gives 0.inv() = -1, which shifts to 1,
                            // so count is 7.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // Only slots whose low byte is below 128 are read. The word is
                                // then shifted right by eight bits, which moves the next slot's
                                // byte into place.
                                if ((slot and 0xffL) < 128L) {
                                    // Each word covers eight slots, so byte j of word i is slot i
                                    // * 8 + j; for example, byte 3 of word 2 is slot 19.
                                    val slotIndex = (i shl 3) + j
                                    val key = keys[slotIndex]
                                    val map = (values[slotIndex] as w1.e_2).b()
                                    // An empty map removes the key instead of storing an empty
                                    // entry, so earlier entries for that key do not survive.
                                    if (map.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, map)
                                    }
                                }
                                slot = slot shr 8
                            }
                            // A count other than 8 means the last word was just handled, so the
                            // walk stops.
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                if (savedStates.isEmpty()) null else savedStates
            }
            16 -> p2
            17 -> {
                val composer = p1 as n1.r
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    i1.p1_2.a(lp.d_2.H(R.drawable.ic_arrow_back_24dp, composer, 6), null, null, g2.r.f, composer, 3120, 4)
                } else {
                    composer.R()
                }
                Unit
            }
            18 -> {
                ComposeSupport(p1 as n1.m, n1.b_2.G(7))
                Unit
            }
            19 -> {
                val image = p2 as ImageUiModel
                image.id
            }
            20 -> {
                val composer = p1 as n1.r
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    i1.p1_2.b(e5.n(), e5.n().a, null, 0L, composer, 0, 12)
                } else {
                    composer.R()
                }
                Unit
            }
            else -> {
                ComposeSupportPlaceholder(p1 as n1.m, n1.b_2.G(1))
                Unit
            }
        }
    }
}
