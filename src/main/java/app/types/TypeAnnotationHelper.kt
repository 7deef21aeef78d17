/*
 * Holds context for resolving type annotations and offers helpers that walk nested types and work
 * out nullability from type bounds. getTypeAnnotations resolves a type's annotations against
 * default qualifiers read lazily from the container, wraps the result and flattens the tree it
 * reaches, depth first, into one list. The two constructors fill the same five fields from
 * different sources.
 */
package app.types

import android.content.Context

import androidx.lifecycle.p1_2

import gv.o0_2

import java.util.ArrayList

import app.device.e8_2

import pv.u_2

import tv.f0_2

import ww.a0_2
import ww.w0_2
import ww.w_2

import xv.h_2

import xw.g_2

class TypeAnnotationHelper {
    @JvmField
    val owner: Any?
    @JvmField
    val isOptional: Boolean
    @JvmField
    val isInner: Boolean
    @JvmField
    val container: Any?
    @JvmField
    val callback: Any?

    constructor(context: Context, container: String?, callback: jd.d_2, isInner: Boolean, isOptional: Boolean) {
        this.owner = context
        this.container = container
        this.callback = callback
        this.isInner = isInner
        this.isOptional = isOptional
    }

    constructor(owner: hv.a_2?, isInner: Boolean, containerContext: p1_2, callback: pv.a_2?, isOptional: Boolean) {
        this.owner = owner
        this.isInner = isInner
        this.container = containerContext
        this.callback = callback
        this.isOptional = isOptional
    }

    fun getTypeAnnotations(type: zw.c_2): ArrayList<Any?> {
        // The cast needs a p1_2 container, so this method works only on objects made with the
        // second constructor; the first stores a String there.
        val containerContext = container as p1_2
        val defaultQualifiers = (containerContext.y as Lazy<*>).value as u_2
        val resolver = (containerContext.b as sv.a_2).q
        val resolveTypeAnnotations = resolver.b(defaultQualifiers, (type as w_2).annotations)
        val a = xv.a_2(type, resolveTypeAnnotations, null)
        val childAccess = e8_2(this, 24)
        // The capacity of 1 is only a starting size; collectTree grows the list as it adds
        // children.
        val list = ArrayList<Any?>(1)
        collectTree(a, list, childAccess)
        return list
    }

    companion object {
        // Adds the item and, depth first, everything reachable through childAccess.
        @JvmStatic
        fun collectTree(item: Any?, list: ArrayList<Any?>, childAccess: e8_2) {
            // The parent is added before its children, giving pre-order; a null child list ends
            // that branch.
            list.add(item)
            (childAccess.invoke(item) as Iterable<*>?)?.forEach { a ->
                collectTree(a, list, childAccess)
            }
        }

        // Derives the nullability of a type parameter from its upper bounds.
        @JvmStatic
        fun extractNullability(type: o0_2): h_2? {
            if (type is f0_2) {
                val upperBounds = type.upperBounds
                // Non-f0_2 types, and those whose bounds all pass g_2.B, yield null, as do bounds
                // with no nullability found either directly or through the mapped values.
                if (upperBounds.any { !g_2.B(it) }) {
                    val bounds = if (upperBounds.any { getNullabilityOf(it) != null }) {
                        upperBounds
                    } else if (upperBounds.any { ww.c_2.e(it as w_2) != null }) {
                        upperBounds.mapNotNull { ww.c_2.e(it as w_2) }
                    } else {
                        return null
                    }
                    val qualifier = if (bounds.any { !g_2.H(it) }) xv.g_2.NOT_NULL else xv.g_2.NULLABLE
                    // The flag is true only when the mapped list was used rather than the original
                    // upper bounds.
                    return h_2(qualifier, bounds !== upperBounds)
                }
            }

            return null
        }

        @JvmStatic
        fun getClassDescriptor(a0: a0_2): fw.d_2? {
            w0_2.a
            // Any classifier that is not a gv.e_2 gives null.
            return when (val c = a0.q0().b()) {
                is gv.e_2 -> iw.d_2.g(c)
                else -> null
            }
        }

        @JvmStatic
        fun getNullabilityOf(type: zw.c_2): xv.g_2? {
            // Without a g_2.g result both bounds fall back to g_2.h(type), and a null there throws
            // NullPointerException.
            val upperBound = g_2.g(type)?.let { g_2.N(it) } ?: g_2.h(type)!!
            if (g_2.F(upperBound)) return xv.g_2.NULLABLE

            val lowerBound = g_2.g(type)?.let { g_2.Y(it) } ?: g_2.h(type)!!
            // Reached only when the upper bound did not return NULLABLE; a lower bound failing
            // g_2.F gives NOT_NULL, otherwise the result is null.
            if (!g_2.F(lowerBound)) return xv.g_2.NOT_NULL

            return null
        }
    }
}
