/*
 * Several no-argument factories share one class. [which] picks a body, [target] is cast to the
 * type that body needs, and the result is returned as Any?. Bodies 0, 1 and 9 look up an object by
 * class via oe.b_2.u on a fragment. Bodies 2 to 4 let target fill a builder. Body 5 calls
 * r2.c_2.g, body 6 collects a set, body 7 returns target as a list, body 8 groups entries into a
 * map, and any other value calls g(null) on target.
 */
package lambdas

import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.quarera.pelredor.ui.catalog.soldeto.list.CustomProductListFragment
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductFragment

/** Several small no-argument lambdas sharing one class; [which] selects the body. */
class ServiceProvider(
    @JvmField val target: Any?,
    @JvmField val which: Int
) : qu.a_2 {

    /**
     * A target of the wrong type for the chosen which throws ClassCastException at the cast.
     */
    override fun invoke(): Any? {
        return when (which) {
            0 -> oe.b_2.u(target as CustomProductListFragment).a(zo.a_2::class, null, null)
            1 -> oe.b_2.u(target as CustomProductFragment).a(zo.a_2::class, null, null)
            2 -> {
                // Cases 2, 3 and 4 run the same code: a fresh builder from ih.a_2.a() is passed to
                // target and then returned.
                val builder = ih.a_2.a()
                (target as cl.y_2).invoke(builder)
                builder
            }
            3 -> {
                val builder = ih.a_2.a()
                (target as cl.y_2).invoke(builder)
                builder
            }
            4 -> {
                val builder = ih.a_2.a()
                (target as cl.y_2).invoke(builder)
                builder
            }
            5 -> {
                val holder = target as cl.b0_2
                // The text joins the fixed prefix with b() of holder.b. The second argument is the
                // upperBounds of holder.c.
                r2.c_2.g(
                    "Scope for type parameter " + (holder.b as fw.e_2).b(),
                    (holder.c as jv.h_2).upperBounds
                )
            }
            6 -> {
                val scope = target as jv.q_2
                // A HashSet drops duplicates, so an item returned by both b and c, or for several
                // names, appears once.
                val collection = HashSet<Any?>()
                for (name in scope.e.C.invoke() as Set<fw.e_2>) {
                    collection.addAll(scope.b.invoke(name) as Collection<Any?>)
                    collection.addAll(scope.c.invoke(name) as Collection<Any?>)
                }
                collection
            }
            7 -> target as List<*>
            8 -> {
                // Groups the entries by key; several entries under one key are collected in a list
                val entries = (target as n1.o1_2).a
                val capacity = entries.size
                val map = v.i0_2(capacity)
                val count = entries.size
                for (i in 0 until count) {
                    val entry = entries[i] as n1.s0_2
                    var value: Any = entry
                    // The key is an n1.r0_2 built from a and b when b is non-null, otherwise a
                    // alone.
                    val key: Any = if (entry.b != null) {
                        n1.r0_2(entry.a, entry.b)
                    } else {
                        entry.a
                    }
                    // A negative result from f is treated as absent, and its bitwise inverse is
                    // used as the slot. For example, -4 gives slot 3.
                    val index = map.f(key)
                    val absent = index < 0
                    val existing = if (absent) null else map.c[index]
                    // The first entry under a key is stored bare. A second wraps both in a v.e0_2,
                    // and later ones are appended, so entries x, y and z with equal keys end as
                    // [x, y, z].
                    if (existing != null) {
                        if (existing is v.e0_2) {
                            existing.a(value)
                            value = existing
                        } else {
                            val list = v.e0_2(2)
                            list.a(existing)
                            list.a(value)
                            value = list
                        }
                    }
                    if (absent) {
                        val slot = index.inv()
                        map.b[slot] = key
                        map.c[slot] = value
                    } else {
                        map.c[index] = value
                    }
                }
                // The filled map is returned wrapped in p1.a_2.
                p1.a_2(map)
            }
            9 -> oe.b_2.u(target as CatalogFragment).a(ep.c_2::class, null, null)
            else -> {
                (target as kx.s1_2).g(null)
                // The default case calls g(null) on target and returns Unit.
                Unit
            }
        }
    }
}
