/*
 * Bundles nine deferred actions into one zero-argument function object. The kind code given at
 * construction picks the branch, and that branch casts subject and argument to the types it needs.
 * Each kind must be paired with matching subject and argument types, because a mismatch only fails
 * with a ClassCastException when invoke runs. Kinds 0, 1, 3, 5 and 6 run side effects and return
 * Unit. Kind 4 returns a collection, kind 7 returns a descriptor, and the other kinds return
 * whatever their helper returns.
 */
package app.home.components

class DispatchAction(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val argument: Any?,
) : Function0<Any?> {

    /**
     * This constructor always builds a kind-5 action, so its subject and argument are typed as
     * that branch casts them.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(subject: z5.n, argument: z5.k_2, flag: Boolean) : this(5, subject, argument)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Passes the option's value, not the OptionItem itself, to the callback, and drops the
        // callback's return.
        0 -> {
            (subject as Function1<Any?, Any?>).invoke((argument as OptionItem).value)
            Unit
        }
        1 -> {
            (subject as Function1<Any?, Any?>).invoke(argument as ListEntry)
            Unit
        }
        2 -> {
            val first = subject as c8.f_2
            val second = argument as xu.d_2
            // Wraps both values in a Pair and returns the helper's result for that pair.
            pe.b_2.B(Pair(first, second))
        }
        3 -> {
            (subject as mx.l_2).i(argument)
            Unit
        }
        4 -> {
            val compositionData = subject as y1.c_2
            val target = argument
            val composer = compositionData.a
            val table = composer.c
            // The result stays an empty list when composer.C is false or when no group or slot
            // holds the target.
            var result: Collection<Any?> = emptyList()
            if (composer.C) {
                val reader = table.c()
                var location: y1.g_2? = null
                try {
                    var group = 0
                    // Finds the first group whose node or slot holds the target.
                    search@ while (true) {
                        val groupCount = table.b
                        // Reset on every pass, so a search that runs past groupCount ends with
                        // location null.
                        location = null
                        if (group >= groupCount) {
                            break
                        }
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            // A match is by identity, either directly or through the a field of a
                            // n1.b2_2 wrapper.
                            if (node === target || (node as? n1.b2_2)?.a === target) {
                                location = y1.g_2(group, null)
                                break
                            }
                        }
                        val slots = reader.b
                        val start = n1.h2_2.c(slots, group)
                        val next = group + 1
                        // The slot count is the next group's start, read at slots[next*5+4], minus
                        // this group's start; the last group uses reader.e instead. For example,
                        // start 10 and a next start of 13 give slots 0..2.
                        val slotCount = (if (next < reader.c) slots[next * 5 + 4] else reader.e) - start
                        var slot = 0
                        while (slot < slotCount) {
                            val value = reader.h(group, slot)
                            if (value === target || (value as? n1.b2_2)?.a === target) {
                                location = y1.g_2(group, slot)
                                break@search
                            }
                            slot++
                        }
                        group = next
                    }
                } finally {
                    // Sits in finally, so reader.c() runs even if a cast or lookup throws during
                    // the search.
                    reader.c()
                }
                if (location != null) {
                    val groupIndex = location.a
                    val slotIndex = location.b
                    // composer.C is checked again before a second reader is opened; if it is
                    // false, only composer.E() is returned.
                    if (composer.C) {
                        val pathReader = table.c()
                        try {
                            result = ac.f_2.Q(pathReader, groupIndex, slotIndex)
                        } finally {
                            pathReader.c()
                        }
                    }
                    // The elements of composer.E() come before the path entries in the returned
                    // collection.
                    result = composer.E() + result
                }
            }
            result
        }
        5 -> {
            val navigatorState = subject as z5.n
            val entry = argument as z5.k_2
            // The back stack is read, filtered and written under the lock on navigatorState.a, so
            // other holders of that lock cannot interleave.
            synchronized(navigatorState.a) {
                val backStack = navigatorState.b
                val current = backStack.value as Iterable<*>
                val list = ArrayList<Any?>()
                // Keeps the entries below the given one.
                for (item in current) {
                    // Compares with equals. For [A, B, C] and entry B the result is [A]. A missing
                    // entry keeps the whole stack, and a first entry empties it.
                    if (item as z5.k_2 == entry) {
                        break
                    }
                    list.add(item)
                }
                backStack.j(null, list)
            }
            Unit
        }
        6 -> {
            val navigator: z5.o_2 = subject as z5.a0_2
            val action = argument as () -> Any?
            if (!navigator.g()) {
                action.invoke()
            }
            Unit
        }
        7 -> {
            val serializer = subject as zx.y_2
            val name = argument as String
            // Reuses serializer.c when it is set. Otherwise it builds a descriptor named name with
            // one element per enum constant, each added with false, and returns it.
            var descriptor: zx.c1? = serializer.c as zx.x_2?
            if (descriptor == null) {
                val values = serializer.b as Array<Enum<*>>
                descriptor = zx.x_2(name, values.size)
                for (value in values) {
                    descriptor.j(value.name, false)
                }
            }
            descriptor
        }
        else -> {
            // Any kind outside 0..7 lands here, with the roles swapped: the name arrives as
            // subject and the serializer as argument.
            val name = subject as String
            val serializer = argument as zx.y_2
            uj.a_2.n(name, xx.k_2.e, emptyArray<xx.g_2>(), v0.f_2(serializer, 17))
        }
    }
}
