/*
 * Collects standalone helpers that share no state except three public cache fields, of which only
 * shoppingBagIcon writes one. Several groups call each other: the three member collectors all end
 * in collectMembersFromCurrent and report null arguments through throwNotNullViolation,
 * unwrapValue and unwrapMap recurse into each other, and runWithTimeout returns failures made by
 * toFailure, whose wrappers rethrowIfFailed throws again. The composable functions pass a
 * per-parameter bit mask from caller to callee: FeedbackScreen resolves its view model and hands
 * state to FeedbackContent, which embeds IconLabel, and GalleryScreen does the same with
 * GalleryContent. The selection helpers read the two 32-bit halves of packed Long offsets. The
 * remaining members check argument counts, convert numbers, compare and hash bundles, run SQL
 * statements, and wrap file and executor calls so that their exceptions are logged or dropped.
 */
@file:Suppress("UNCHECKED_CAST")

package app.permission

import android.database.SQLException
import android.os.Bundle
import androidx.compose.foundation.layout.LayoutWeightElement
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.photos.`PhotosState$Success`
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger

object UiSupport {
    @JvmField
    var cachedIcon: n2.f_2? = null

    /**
     * Starts as null and is set by shoppingBagIcon the first time it builds the icon. Setting it
     * back to null makes the next call build the icon again.
     */
    @JvmField
    var cachedShoppingBagIcon: n2.f_2? = null

    @JvmField
    var sharedStyleCache: b9.d_2? = null

    /**
     * Returns the cached icon when there is one. Otherwise it builds the icon from a single path
     * with a g2.p0_2 fill made from g2.r.b, caches it and returns it. If two threads make the
     * first call at the same moment, each can build an icon, and the cache keeps whichever
     * assignment comes last.
     */
    fun shoppingBagIcon(): n2.f_2 {
        val cached = cachedShoppingBagIcon
        if (cached != null) {
            return cached
        }
        val builder = n2.e_2("Outlined.ShoppingBag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = g2.p0_2(g2.r.b)
        // The path is made of three runs of commands, each ending with e(). Every absolute
        // coordinate lies between 0 and 24, the same bound as the 24.0f values given to the
        // builder, so edits to the shape should stay inside that box.
        val path = ey.p_2(1)
        path.l(18.0f, 6.0f)
        path.i(-2.0f)
        path.g(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f)
        path.m(8.0f, 3.79f, 8.0f, 6.0f)
        path.h(6.0f)
        path.f(4.9f, 6.0f, 4.0f, 6.9f, 4.0f, 8.0f)
        path.q(12.0f)
        path.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.i(12.0f)
        path.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.p(8.0f)
        path.f(20.0f, 6.9f, 19.1f, 6.0f, 18.0f, 6.0f)
        path.e()
        path.l(12.0f, 4.0f)
        path.g(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
        path.i(-4.0f)
        path.f(10.0f, 4.9f, 10.9f, 4.0f, 12.0f, 4.0f)
        path.e()
        path.l(18.0f, 20.0f)
        path.h(6.0f)
        path.p(8.0f)
        path.i(2.0f)
        path.q(2.0f)
        path.g(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
        path.n(1.0f, -0.45f, 1.0f, -1.0f)
        path.p(8.0f)
        path.i(4.0f)
        path.q(2.0f)
        path.g(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
        path.n(1.0f, -0.45f, 1.0f, -1.0f)
        path.p(8.0f)
        path.i(2.0f)
        path.p(20.0f)
        path.e()
        // The command list path.a and the fill are added to the builder before b() is called. The
        // same expression stores the result in cachedShoppingBagIcon and returns it, so later
        // calls skip the building work.
        n2.e_2.a(builder, path.a, fill)
        return builder.b().also { cachedShoppingBagIcon = it }
    }

    /**
     * The message test is an exact, case-sensitive match, so "canceled" or "Canceled by user" do
     * not count, and a null message gives false. In the JDK, SocketTimeoutException is a subclass
     * of InterruptedIOException, so the last check alone would also accept socket timeouts.
     */
    fun isTimeoutOrCancel(throwable: IOException): Boolean {
        return throwable is SocketTimeoutException ||
            throwable is UnknownHostException ||
            (throwable.message?.contentEquals("Canceled") ?: false) ||
            throwable is InterruptedIOException
    }

    fun newName(name: String): hz.b_2 {
        return hz.b_2(name)
    }

    /**
     * Shared core of the three collectors. After the null checks it passes both member collections
     * and the class descriptor to overridingUtil.h, together with a qv.a_2 built from the error
     * reporter, the result set and the extension flag. The set starts empty and the callee can
     * reach it only through that qv.a_2 object. Because it is a LinkedHashSet, anything added
     * keeps its insertion order and duplicates are kept once.
     */
    fun collectMembersFromCurrent(
        name: fw.e_2?,
        membersFromSupertypes: Collection<*>?,
        membersFromCurrent: Collection<*>?,
        classDescriptor: gv.e_2?,
        errorReporter: sw.j_2?,
        overridingUtil: iw.j_2?,
        includeExtensionsForClassList: Boolean,
    ): LinkedHashSet<Any?> {
        // Codes 12, 13, 15, 16 and 17 make throwNotNullViolation name the matching parameter and
        // the method resolveOverrides. membersFromCurrent has no check here and is passed on even
        // when it is null.
        if (name == null) {
            throwNotNullViolation(12)
        }
        if (membersFromSupertypes == null) {
            throwNotNullViolation(13)
        }
        if (classDescriptor == null) {
            throwNotNullViolation(15)
        }
        if (errorReporter == null) {
            throwNotNullViolation(16)
        }
        if (overridingUtil == null) {
            throwNotNullViolation(17)
        }
        val extractedSpecialDescriptors = LinkedHashSet<Any?>()
        overridingUtil.h(
            name,
            membersFromSupertypes,
            membersFromCurrent,
            classDescriptor,
            qv.a_2(errorReporter, extractedSpecialDescriptors, includeExtensionsForClassList),
        )
        return extractedSpecialDescriptors
    }

    /**
     * Null arguments use codes 0, 3, 4 and 5, which fall to the else branch of
     * throwNotNullViolation's method-name switch and so report
     * resolveOverridesForNonStaticMembers. membersFromSupertypes is not checked here, but the
     * delegate checks it with code 13, so a null value there is reported under resolveOverrides.
     * The call passes false as the extension flag.
     */
    fun collectMembersFromSupertypes(
        name: fw.e_2?,
        membersFromSupertypes: java.util.AbstractCollection<*>?,
        membersFromCurrent: Collection<*>?,
        classDescriptor: gv.e_2?,
        errorReporter: sw.j_2?,
        overridingUtil: iw.j_2?,
    ): LinkedHashSet<Any?> {
        if (name == null) {
            throwNotNullViolation(0)
        }
        if (classDescriptor == null) {
            throwNotNullViolation(3)
        }
        if (errorReporter == null) {
            throwNotNullViolation(4)
        }
        if (overridingUtil == null) {
            throwNotNullViolation(5)
        }
        return collectMembersFromCurrent(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false)
    }

    /**
     * Null arguments use codes 6 to 11, which report resolveOverridesForStaticMembers, and the
     * call passes true as the extension flag. The tv.j_2 descriptor is accepted where the delegate
     * expects gv.e_2, which the compiler allows only if tv.j_2 is a subtype of gv.e_2.
     */
    fun collectMembersOverriding(
        name: fw.e_2?,
        membersFromSupertypes: Collection<*>?,
        membersFromCurrent: java.util.AbstractCollection<*>?,
        classDescriptor: tv.j_2?,
        errorReporter: sw.j_2?,
        overridingUtil: iw.j_2?,
    ): LinkedHashSet<Any?> {
        if (name == null) {
            throwNotNullViolation(6)
        }
        if (membersFromSupertypes == null) {
            throwNotNullViolation(7)
        }
        if (classDescriptor == null) {
            throwNotNullViolation(9)
        }
        if (errorReporter == null) {
            throwNotNullViolation(10)
        }
        if (overridingUtil == null) {
            throwNotNullViolation(11)
        }
        return collectMembersFromCurrent(name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true)
    }

    /**
     * Each float field is rounded with Math.round(Float), which rounds halves toward positive
     * infinity: 2.5 becomes 3, -2.5 becomes -2 and NaN becomes 0. The order a, b, c, d is kept in
     * the result.
     */
    fun toIntRect(other: f2.c_2): y3.k_2 {
        return y3.k_2(Math.round(other.a), Math.round(other.b), Math.round(other.c), Math.round(other.d))
    }

    /**
     * Counterpart of toFailure. A bu.m value has its wrapped Throwable a thrown unchanged. Any
     * other value, including null, returns normally.
     */
    fun rethrowIfFailed(result: Any?) {
        if (result is bu.m) {
            throw result.a
        }
    }

    /**
     * Always throws android.database.SQLException. Code 5 with message "locked" gives "Error code:
     * 5, message: locked", while a null message gives only "Error code: 5".
     */
    fun throwSqlError(errorCode: Int, message: String?): Nothing {
        val errorMessage =
            buildString {
                append("Error code: $errorCode")
                if (message != null) append(", message: $message")
            }
        throw SQLException(errorMessage)
    }

    // Formats the fixed "expected a non-null reference" message, appending the arguments in brackets.
    fun lenientFormat(vararg args: Any?): String {
        // The cast reuses the vararg array, and each slot is overwritten in place with the text of
        // its element. After this loop the formatting code handles strings only.
        val values = args as Array<Any?>
        for (i in values.indices) {
            val o = values[i]
            values[i] =
                if (o == null) {
                    "null"
                } else {
                    // Only an Exception thrown by one element's toString is caught. That element
                    // becomes "<ClassName@hexIdentity threw ExceptionClass>" and a WARNING is
                    // logged, so the rest of the message is still built.
                    try {
                        o.toString()
                    } catch (e: Exception) {
                        val objectToString =
                            o.javaClass.name +
                                '@' +
                                Integer.toHexString(System.identityHashCode(o))
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING,
                                "com.google.common.base.Strings",
                                "lenientToString",
                                "Exception during lenientFormat for $objectToString",
                                e,
                            )
                        val simpleName = e.javaClass.name
                        "<$objectToString threw $simpleName>"
                    }
                }
        }
        // The template contains no "%s", so the first indexOf returns -1 and the loop stops at
        // once. Every value therefore goes into the bracketed tail: arguments ("a", null) give
        // "expected a non-null reference [a, null]", and no arguments give the bare template.
        val template = "expected a non-null reference"
        // The capacity of 16 characters per argument plus the template length is only an estimate
        // to reduce regrowth; longer text still fits.
        val builder = StringBuilder(values.size * 16 + template.length)
        var templateStart = 0
        var argIndex = 0
        while (argIndex < values.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(template, templateStart, placeholderStart)
            builder.append(values[argIndex])
            argIndex++
            templateStart = placeholderStart + 2
        }
        builder.append(template, templateStart, template.length)
        if (argIndex < values.size) {
            builder.append(" [")
            builder.append(values[argIndex])
            for (i in argIndex + 1 until values.size) {
                builder.append(", ")
                builder.append(values[i])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * require throws IllegalArgumentException, and its message lambda runs only when the check
     * fails. With number 2, name "ADD" and three arguments, the message is "ADD operation requires
     * 2 parameters found 3".
     */
    fun requireExactArgs(
        number: Int,
        methodName: String,
        args: List<*>,
    ) {
        require(args.size == number) {
            "$methodName operation requires $number parameters found ${args.size}"
        }
    }

    fun requireAtLeastArgs(
        number: Int,
        methodName: String,
        args: List<*>,
    ) {
        // The bound is inclusive, so a size equal to number passes. An empty list fails for any
        // number above zero.
        require(args.size >= number) {
            "$methodName operation requires at least $number parameters found ${args.size}"
        }
    }

    fun requireAtMostArgs(
        number: Int,
        methodName: String,
        args: ArrayList<*>,
    ) {
        // The bound is inclusive. Unlike the two checks above, this one takes an ArrayList, so
        // callers holding another List type must copy it first.
        require(args.size <= number) {
            "$methodName operation requires at most $number parameters found ${args.size}"
        }
    }

    /**
     * Accepts only a whole value at or above zero, read from f() as a Double. Examples: 3.0
     * passes, while 3.5, -1.0 and NaN fail. A null reference returns false before f() is called.
     */
    fun isNonNegativeInteger(o: com.google.android.gms.internal.measurement.n?): Boolean {
        if (o == null) {
            return false
        }
        val value = o.f()
        return !value.isNaN() && value >= 0.0 && value.equals(Math.floor(value))
    }

    /**
     * The id is parsed as a decimal int and looked up in w_2.F0. A null or empty id, or an id with
     * no entry, ends in IllegalArgumentException naming the id. Non-numeric text such as "x1"
     * fails earlier inside parseInt with NumberFormatException, which is a subclass of
     * IllegalArgumentException, so catching that type covers both cases.
     */
    fun findCommandById(commandId: String?): com.google.android.gms.internal.measurement.w_2 {
        var command: com.google.android.gms.internal.measurement.w_2? = null
        if (commandId != null && !commandId.isEmpty()) {
            val id = Integer.parseInt(commandId)
            command = com.google.android.gms.internal.measurement.w_2.F0.get(id) as com.google.android.gms.internal.measurement.w_2?
        }
        if (command == null) {
            throw IllegalArgumentException("Unsupported commandId $commandId")
        }
        return command
    }

    /**
     * Values of different runtime classes are never equal. For the same class, r and l_2 instances
     * always compare equal. g_2 compares f() and returns false whenever either side is NaN, even
     * when both are the same object. q_2 compares d() and e_2 compares c(). Any other class is
     * equal only to itself.
     */
    fun valuesEqual(
        firstValue: com.google.android.gms.internal.measurement.n,
        secondValue: com.google.android.gms.internal.measurement.n,
    ): Boolean {
        if (firstValue.javaClass != secondValue.javaClass) {
            return false
        }
        if (firstValue !is com.google.android.gms.internal.measurement.r &&
            firstValue !is com.google.android.gms.internal.measurement.l_2
        ) {
            if (firstValue is com.google.android.gms.internal.measurement.g_2) {
                if (!firstValue.f().isNaN() && !secondValue.f().isNaN()) {
                    return firstValue.f().equals(secondValue.f())
                }
                return false
            }
            if (firstValue is com.google.android.gms.internal.measurement.q_2) {
                return firstValue.d() == secondValue.d()
            }
            if (firstValue is com.google.android.gms.internal.measurement.e_2) {
                return firstValue.c() == secondValue.c()
            }
            return firstValue === secondValue
        }
        return true
    }

    /**
     * Truncates toward zero, takes the remainder modulo 2^32, then narrows through Long to Int, so
     * large values wrap around. Examples: 4294967297.9 gives 1, 2147483648.0 gives -2147483648,
     * and -3.7 gives -3. NaN, both infinities and zero give 0.
     */
    fun toInt32(d: Double): Int {
        if (!d.isNaN() && !d.isInfinite() && d != 0.0) {
            return (((if (d > 0.0) 1 else -1) * Math.floor(Math.abs(d))) % 4.294967296E9)
                .toLong()
                .toInt()
        }
        return 0
    }

    /**
     * Truncates toward zero but keeps the Double type: 2.9 becomes 2.0 and -2.9 becomes -2.0. NaN
     * becomes 0.0. Infinities are returned unchanged, and so is -0.0, because it compares equal to
     * 0.0.
     */
    fun toInteger(d: Double): Double {
        if (d.isNaN()) {
            return 0.0
        }
        if (!d.isInfinite() && d != 0.0 && d != 0.0) {
            return (if (d > 0.0) 1 else -1) * Math.floor(Math.abs(d))
        }
        return d
    }

    /**
     * Turns a value tree into plain Java objects. The n.k sentinel becomes null and n.j becomes an
     * empty string. k_2 maps go through unwrapMap and d_2 lists are unwrapped element by element,
     * both recursively. Any other value becomes its f() number, or d() when f() is NaN.
     */
    fun unwrapValue(value: com.google.android.gms.internal.measurement.n): Any? {
        if (com.google.android.gms.internal.measurement.n.k == value) {
            return null
        }
        if (com.google.android.gms.internal.measurement.n.j == value) {
            return ""
        }
        if (value is com.google.android.gms.internal.measurement.k_2) {
            return unwrapMap(value)
        }
        if (value is com.google.android.gms.internal.measurement.d_2) {
            val list = ArrayList<Any>()
            var index = 0
            // Walks indexes 0 until o(). An element that unwraps to null is skipped rather than
            // kept, so a list [1, n.k, 3] becomes [1.0, 3.0] and output positions can differ from
            // input positions.
            while (index < value.o()) {
                if (index >= value.o()) {
                    throw NoSuchElementException("Out of bounds index: $index")
                }
                val next = index + 1
                val element = unwrapValue(value.p(index))
                if (element != null) {
                    list.add(element)
                }
                index = next
            }
            return list
        }
        // The number is tried first. A value whose f() is 5.0 returns the Double 5.0 even when it
        // also has a d(); only a NaN f() falls through to d().
        if (!value.f().isNaN()) {
            return value.f()
        }
        return value.d()
    }

    /**
     * Iterates over a copy of value.a's keys, recursing through unwrapValue for each one. Entries
     * whose value unwraps to null are left out. The result is a new HashMap, so the original key
     * order is not kept.
     */
    fun unwrapMap(value: com.google.android.gms.internal.measurement.k_2): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val entries = value.a
        for (key in ArrayList(entries.keys)) {
            val element = unwrapValue(value.a(key))
            if (element != null) {
                map.put(key, element)
            }
        }
        return map
    }

    /**
     * Reads "runtime.counter", adds one and stores the result back as a g_2. The limit is checked
     * before the store, so the counter can reach 1000000, but the call that would make it 1000001
     * throws IllegalStateException and the stored value stays 1000000. A counter whose f() is NaN
     * goes through toInt32 and restarts at 0.
     */
    fun incrementInstructionCounter(cx: t7.n) {
        val count = toInt32(cx.p("runtime.counter").f() + 1.0)
        if (count > 1000000) {
            throw IllegalStateException("Instructions allowed exceeded")
        }
        cx.n("runtime.counter", com.google.android.gms.internal.measurement.g_2(count.toDouble()))
    }

    // Reports a null argument (or a null result for code 18) of the descriptor resolver helpers.
    fun throwNotNullViolation(number: Int): Nothing {
        val format =
            if (number != 18) {
                "Argument for @NotNull parameter '%s' of %s.%s must not be null"
            } else {
                "@NotNull method %s.%s must not return null"
            }
        // The message for code 18 has only two placeholders, so its array has two slots, and the
        // second switch leaves it alone through the empty branch.
        val formatArgs = arrayOfNulls<Any>(if (number != 18) 3 else 2)
        // Codes come in blocks of six per caller: 0–5 from collectMembersFromSupertypes, 6–11 from
        // collectMembersOverriding and 12–17 from collectMembersFromCurrent. Within a block, the
        // offset picks the parameter name, and offset 0 falls to "name". Codes 19 and 20 come from
        // findPropertyByName. For example, code 15 reports 'classDescriptor' of
        // DescriptorResolverUtils.resolveOverrides.
        when (number) {
            1, 7, 13 -> formatArgs[0] = "membersFromSupertypes"
            2, 8, 14 -> formatArgs[0] = "membersFromCurrent"
            3, 9, 15 -> formatArgs[0] = "classDescriptor"
            4, 10, 16 -> formatArgs[0] = "errorReporter"
            5, 11, 17 -> formatArgs[0] = "overridingUtil"
            18 -> formatArgs[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
            20 -> formatArgs[0] = "annotationClass"
            else -> formatArgs[0] = "name"
        }
        if (number != 18) {
            formatArgs[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
        } else {
            formatArgs[1] = "resolveOverrides"
        }
        when (number) {
            6, 7, 8, 9, 10, 11 -> formatArgs[2] = "resolveOverridesForStaticMembers"
            12, 13, 14, 15, 16, 17 -> formatArgs[2] = "resolveOverrides"
            18 -> {}
            19, 20 -> formatArgs[2] = "getAnnotationParameterByName"
            else -> formatArgs[2] = "resolveOverridesForNonStaticMembers"
        }
        val message = String.format(format, *formatArgs)
        // A null argument throws IllegalArgumentException. Code 18, the null-result form, throws
        // IllegalStateException instead.
        throw if (number != 18) IllegalArgumentException(message) else IllegalStateException(message)
    }

    /**
     * Draws a divider line after resolving defaults. Bit 1 of defaults marks modifier, bit 2
     * color, bit 4 thickness and bit 8 startIndent. A non-zero indent becomes a_2.p applied to
     * indentModifier. The line's modifier chain is then passed to g0.n.a with the resolved color.
     */
    fun Divider(
        modifier: z1.q_2?,
        color: Long,
        thickness: Float,
        startIndent: Float,
        composer: n1.m,
        changed: Int,
        defaults: Int,
    ) {
        var modifierValue = modifier
        var colorValue = color
        var thicknessValue = thickness
        var startIndentValue = startIndent
        val restartComposer = composer as n1.r
        restartComposer.Z(-1249392198)
        // dirty holds one 3-bit group per parameter: bits 1–3 modifier, 4–6 color, 7–9 thickness
        // and 10–12 startIndent. A group that is already set in changed is kept. Otherwise the
        // group gets 4 when the composer's g, f or d check on the value returns true, and 2 when
        // it returns false. A defaulted modifier, thickness or indent gets 6, and a defaulted
        // color gets 2 without any check.
        val modifierDefault = defaults and 1
        var dirty: Int
        if (modifierDefault != 0) {
            dirty = changed or 6
        } else if ((changed and 6) == 0) {
            dirty = (if (restartComposer.g(modifierValue)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            val colorBits = if ((defaults and 2) == 0 && restartComposer.f(colorValue)) 32 else 16
            dirty = dirty or colorBits
        }
        val thicknessDefault = defaults and 4
        if (thicknessDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.d(thicknessValue)) 256 else 128)
        }
        val indentDefault = defaults and 8
        if (indentDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.d(startIndentValue)) 2048 else 1024)
        }
        val resolvedModifier: z1.q_2?
        if (restartComposer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            restartComposer.T()
            var indentModifier: z1.q_2 = z1.n.b
            // When bit 0 of changed is set and y() is false, the arguments stay as given.
            // Otherwise each defaulted value is filled in: modifier becomes z1.n.b, color becomes
            // the b1.d1.a colors' f() combined with 0.12f, thickness becomes 1f and startIndent
            // becomes 0f.
            if ((changed and 1) != 0 && !restartComposer.y()) {
                restartComposer.R()
            } else {
                if (modifierDefault != 0) {
                    modifierValue = indentModifier
                }
                colorValue =
                    if ((defaults and 2) != 0) {
                        g2.r.b((restartComposer.k(b1.d1.a) as b1.c1).f(), 0.12f)
                    } else {
                        colorValue
                    }
                if (thicknessDefault != 0) {
                    thicknessValue = 1f
                }
                if (indentDefault != 0) {
                    startIndentValue = 0f
                }
            }
            resolvedModifier = modifierValue
            restartComposer.r()
            if (startIndentValue != 0.0f) {
                indentModifier = androidx.compose.foundation.layout.a_2.p(indentModifier, startIndentValue, 0.0f, 0.0f, 0.0f, 14)
            }
            val targetThickness: Float
            // Only a thickness equal to zero takes the density-based branch; for example, density
            // 2.75 gives 1/2.75 ≈ 0.36. Any other value, including the default 1f, is used
            // unchanged. Each branch has its own X key followed by q(false).
            if (y3.f_2.a(thicknessValue, 0.0f)) {
                restartComposer.X(-455967894)
                // A hairline divider is one physical pixel thick.
                targetThickness = 1.0f / (restartComposer.k(a3.e2_2.h) as y3.c_2).density
                restartComposer.q(false)
            } else {
                restartComposer.X(-455901337)
                restartComposer.q(false)
                targetThickness = thicknessValue
            }
            // The modifier chain is built inside-out: the resolved modifier joined with
            // indentModifier, then d_2.d with 1.0f, then d_2.e with the chosen thickness, then
            // a_2.b with the color and g2.j0_2.a.
            g0.n.a(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.d_2.d(resolvedModifier!!.i(indentModifier), 1.0f),
                        targetThickness,
                    ),
                    colorValue,
                    g2.j0_2.a,
                ),
                restartComposer,
                0,
            )
        } else {
            restartComposer.R()
            resolvedModifier = modifierValue
        }
        // When s() returns a scope, its d field receives a b1.b2_2 holding the resolved arguments
        // plus the original changed and defaults masks. Any value filled in here is therefore
        // passed along with the original masks.
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = b1.b2_2(resolvedModifier, colorValue, thicknessValue, startIndentValue, changed, defaults)
        }
    }

    /**
     * Emits one layout node laid out by g0.x0_2.a, spaced by the spacing local's d and aligned by
     * z1.c_2.E. Its modifier adds a background and shape from the theme locals and padding from
     * the spacing local's h and d. Inside come a 24-unit icon painted from iconRes, tinted with
     * the colors local's b, and then the text. text uses bits 1–3 of dirty and iconRes uses bits
     * 4–6.
     */
    fun IconLabel(
        text: String,
        iconRes: Int,
        composer: n1.m,
        changed: Int,
    ) {
        val restartComposer = composer as n1.r
        restartComposer.Z(1969618489)
        val textDirty =
            if ((changed and 6) == 0) {
                changed or (if (restartComposer.g(text)) 4 else 2)
            } else {
                changed
            }
        val dirty = if ((changed and 0x30) == 0) textDirty or (if (restartComposer.e(iconRes)) 32 else 16) else textDirty
        // Mask 0x13 covers bit 0 and the 2-bits of the two groups, so 18 (2+16) makes O's second
        // argument false. If either value's check returned true, its group holds 4 and O's second
        // argument is true.
        if (restartComposer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val colorsLocal = oi.d_2.a
            val background = (restartComposer.k(colorsLocal) as oi.c_2).k
            val shape = (restartComposer.k(oi.k_2.a) as oi.j_2).f
            val modifierCompanion = z1.n.b
            val backgroundModifier = androidx.compose.foundation.a_2.b(modifierCompanion, background, shape)
            val spacingLocal = oi.n.a
            val paddedModifier =
                androidx.compose.foundation.layout.a_2.m(
                    (restartComposer.k(spacingLocal) as oi.l_2).h,
                    (restartComposer.k(spacingLocal) as oi.l_2).d,
                    backgroundModifier,
                )
            val verticalAlignment = z1.c_2.E
            val rowPolicy =
                g0.x0_2.a(g0.i_2.g((restartComposer.k(spacingLocal) as oi.l_2).d), verticalAlignment, restartComposer, 48)
            val keyHash = java.lang.Long.hashCode(restartComposer.T)
            val localMap = restartComposer.m()
            val materialized = z1.a_2.c(restartComposer, paddedModifier)
            val nodeFactory = z2.j_2.b
            // Every node in this file uses the same order: b0(), then l(nodeFactory) when S is
            // true or l0() otherwise, then the policy, local map, key hash and modifier set
            // through n1.b_2.C. The key hash is set only when S is true or L() differs from it. A
            // matching q(true) comes at the end of the branch.
            restartComposer.b0()
            if (restartComposer.S) {
                restartComposer.l(nodeFactory)
            } else {
                restartComposer.l0()
            }
            n1.b_2.C(rowPolicy, restartComposer, z2.j_2.f)
            n1.b_2.C(localMap, restartComposer, z2.j_2.e)
            val setKeyHash = z2.j_2.g
            if (restartComposer.S || restartComposer.L() != keyHash) {
                v.d0_2.t(keyHash, restartComposer, keyHash, setKeyHash)
            }
            n1.b_2.C(materialized, restartComposer, z2.j_2.d)
            val iconModifier = androidx.compose.foundation.layout.d_2.m(modifierCompanion, 24f)
            // (dirty shr 3) and 0xe moves iconRes's group from bits 4–6 down to bits 1–3, the slot
            // of H's first argument. A group of 32 becomes 4.
            val painter = lp.d_2.H(iconRes, restartComposer, (dirty shr 3) and 0xe)
            val tint = (restartComposer.k(colorsLocal) as oi.c_2).b
            // (dirty shl 3) and 0x70 moves text's group from bits 1–3 to bits 4–6, since text is
            // the second argument here.
            com.google.android.gms.internal.measurement.a4_2.h(
                painter, text, iconModifier, null, null, 0.0f, g2.l_2(tint, 5), restartComposer,
                ((dirty shl 3) and 0x70) or 0x180, 56,
            )
            // text is the first argument of this call, so its group is passed through dirty and
            // 0xe without shifting.
            i1.z5_2.b(
                text, null, 0L, 0L, null, o3.s_2.H, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, restartComposer,
                (dirty and 0xe) or 0x30000, 0, 131038,
            )
            restartComposer.q(true)
        } else {
            restartComposer.R()
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = com.stripe.android.paymentsheet.paymentdatacollection.bacs.g_2(text, iconRes, changed, 1)
        }
    }

    /**
     * Resolves the view model and tracker when they are defaulted, runs a bl.l_2 effect built from
     * the tracker, and reads the view model's c through yb.a_2.k. It builds an al.o_2 effect from
     * the message host, the state, the submitted-message string and onAction, and runs it through
     * n1.b_2.h keyed on the state's c flag. Finally it renders FeedbackContent with a cached
     * reference to the view model's onEvent.
     */
    fun FeedbackScreen(
        label: String?,
        iconRes: Int?,
        viewModel: tl.g_2?,
        tracker: cp.i_2?,
        onAction: Function1<Any?, Any?>,
        composer: n1.m,
        changed: Int,
    ) {
        val restartComposer = composer as n1.r
        restartComposer.Z(-132605269)
        // label and iconRes are checked on every call. 0x480 sets the viewModel and tracker groups
        // (bits 7–12) to 2 without any check. onAction's group at bits 13–15 gets 16384 (4) or
        // 8192 (2) from i.
        val dirty =
            changed or (if (restartComposer.g(label)) 4 else 2) or (if (restartComposer.g(iconRes)) 32 else 16) or
                0x480 or (if (restartComposer.i(onAction)) 16384 else 8192)
        var resolvedTracker: cp.i_2?
        var resolvedViewModel: tl.g_2?
        if (restartComposer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            restartComposer.T()
            val empty = n1.l_2.a
            val dirtyWithoutDefaults: Int
            if ((changed and 1) != 0 && !restartComposer.y()) {
                restartComposer.R()
                // Clearing bits 7–12 drops the viewModel and tracker groups, so later masks see
                // only label, iconRes and onAction.
                dirtyWithoutDefaults = dirty and 0x1f80.inv()
                resolvedViewModel = viewModel
                resolvedTracker = tracker
            } else {
                // Without a view model store owner this throws IllegalStateException. Otherwise
                // a_2.B looks up tl.g_2 in the owner's viewModelStore, using its extras and the
                // yy.b_2 scope.
                restartComposer.X(-924953623)
                val owner = w5.a_2.a(restartComposer)
                if (owner == null) {
                    throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                }
                val extras = c7.j_2.k(owner)
                val viewModelScope = yy.b_2.a(restartComposer)
                val reflection = kotlin.jvm.internal.c0_2.a
                val model = a.a_2.B(reflection.b(tl.g_2::class.java), owner.viewModelStore, extras, viewModelScope, null)
                restartComposer.q(false)
                resolvedViewModel = model as tl.g_2
                restartComposer.X(-1168520582)
                val koinScope = yy.b_2.a(restartComposer)
                restartComposer.X(-1633490746)
                // The tracker is looked up from the scope by the class cp.i_2. It is looked up
                // again and stored through i0 only when g returns true for null or for the scope,
                // or when L() returns the n1.l_2.a sentinel; otherwise the value from L() is used.
                val invalid = restartComposer.g(null) or restartComposer.g(koinScope)
                var remembered = restartComposer.L()
                if (invalid || remembered === empty) {
                    remembered = koinScope.a(reflection.b(cp.i_2::class.java), null, null)
                    restartComposer.i0(remembered)
                }
                restartComposer.q(false)
                restartComposer.q(false)
                resolvedTracker = remembered as cp.i_2
                dirtyWithoutDefaults = dirty and 0x1f80.inv()
            }
            restartComposer.r()
            val trackerChanged = restartComposer.i(resolvedTracker)
            var screenEffect = restartComposer.L()
            if (trackerChanged || screenEffect === empty) {
                screenEffect = bl.l_2(resolvedTracker, 7)
                restartComposer.i0(screenEffect)
            }
            uy.b_2.K(null, screenEffect as qu.a_2, restartComposer, 0, 1)
            val messageHost = restartComposer.k(sk.f_2.a_4) as sk.h_2
            val state = yb.a_2.k(resolvedViewModel!!.c, restartComposer)
            val submittedMessage = nc.c_2.T(restartComposer, R.string.feedback_submitted_message)
            val submitted = (state.value as tl.f_2).c
            // The effect closure is rebuilt when g returns true for the state, the host or the
            // message, or when onAction's group reads 4 (value 16384 after masking with 0xe000).
            val effectInvalid =
                restartComposer.g(state) or restartComposer.g(messageHost) or restartComposer.g(submittedMessage) or
                    ((dirtyWithoutDefaults and 0xe000) == 16384)
            var submitEffect = restartComposer.L()
            if (effectInvalid || submitEffect === empty) {
                val launched = al.o_2(messageHost, state, submittedMessage, onAction, null)
                restartComposer.i0(launched)
                submitEffect = launched
            }
            n1.b_2.h(submitted, restartComposer, submitEffect as qu.m)
            val value = state.value as tl.f_2
            val viewModelChanged = restartComposer.i(resolvedViewModel)
            var onEvent = restartComposer.L()
            if (viewModelChanged || onEvent === empty) {
                // a0.c_2 wraps the view model's onEvent with its JVM signature. It is rebuilt only
                // when i returns true for the view model or L() returns the sentinel, so
                // FeedbackContent otherwise receives the object that L() returned.
                val reference =
                    a0.c_2(
                        1, resolvedViewModel, tl.g_2::class.java, "onEvent",
                        "onEvent(Lcom/quarera/pelredor/features/help/screens/feedback/FeedbackEvent;)V", 0, 11,
                    )
                restartComposer.i0(reference)
                onEvent = reference
            }
            // Masking with 0x7e passes label's and iconRes's groups unchanged, because they are
            // the first two parameters of FeedbackContent as well. The state and onEvent groups
            // stay 0, so FeedbackContent checks those itself.
            FeedbackContent(label, iconRes, value, onEvent as Function1<Any?, Any?>, restartComposer, dirtyWithoutDefaults and 0x7e)
        } else {
            restartComposer.R()
            resolvedViewModel = viewModel
            resolvedTracker = tracker
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = b1.l3_2(label, iconRes, resolvedViewModel, resolvedTracker, onAction, changed, 10)
        }
    }

    /**
     * Renders the form as nested nodes. The outer column fills the size, has the colors local's c
     * as background, and runs an al.n action built from the focus manager through su.a_2.D. A
     * weighted inner column holds the title, subtitle, an optional IconLabel, the feedback and
     * email fields, and the email description. A box then holds the submit button. The groups are
     * label in bits 1–3, iconRes 4–6, state 7–9 and onEvent 10–12.
     */
    fun FeedbackContent(
        label: String?,
        iconRes: Int?,
        state: tl.f_2,
        onEvent: Function1<Any?, Any?>,
        composer: n1.m,
        changed: Int,
    ) {
        val restartComposer = composer as n1.r
        restartComposer.Z(859166564)
        var dirty =
            if ((changed and 6) == 0) {
                (if (restartComposer.g(label)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.g(iconRes)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.g(state)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.i(onEvent)) 2048 else 1024)
        }
        if (restartComposer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            val focusManagerLocal = a3.e2_2.i
            val focusManager = restartComposer.k(focusManagerLocal) as e2.i_2
            val modifierCompanion = z1.n.b
            val fillSize = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
            val colorsLocal = oi.d_2.a
            val backgroundModifier =
                androidx.compose.foundation.a_2.b(fillSize, (restartComposer.k(colorsLocal) as oi.c_2).c, g2.j0_2.a)
            val tapFocusManager = restartComposer.k(focusManagerLocal) as e2.i_2
            val tapFocusChanged = restartComposer.i(tapFocusManager)
            var clearFocus = restartComposer.L()
            val empty = n1.l_2.a
            if (tapFocusChanged || clearFocus === empty) {
                clearFocus = al.n(tapFocusManager, 2)
                restartComposer.i0(clearFocus)
            }
            val tapModifier = su.a_2.D(backgroundModifier, clearFocus as qu.a_2, restartComposer, 0)
            val topArrangement = g0.i_2.c
            val startAlignment = z1.c_2.G
            val columnPolicy = g0.s_2.a(topArrangement, startAlignment, restartComposer, 0)
            val columnKeyHash = java.lang.Long.hashCode(restartComposer.T)
            val columnLocalMap = restartComposer.m()
            val columnModifier = z1.a_2.c(restartComposer, tapModifier)
            val nodeFactory = z2.j_2.b
            restartComposer.b0()
            if (restartComposer.S) {
                restartComposer.l(nodeFactory)
            } else {
                restartComposer.l0()
            }
            val setMeasurePolicy = z2.j_2.f
            n1.b_2.C(columnPolicy, restartComposer, setMeasurePolicy)
            val setLocalMap = z2.j_2.e
            n1.b_2.C(columnLocalMap, restartComposer, setLocalMap)
            val setKeyHash = z2.j_2.g
            if (restartComposer.S || restartComposer.L() != columnKeyHash) {
                v.d0_2.t(columnKeyHash, restartComposer, columnKeyHash, setKeyHash)
            }
            val setModifier = z2.j_2.d
            n1.b_2.C(columnModifier, restartComposer, setModifier)
            // The weight is the literal 1.0f. If it is changed to a value that is not above zero,
            // h0.a_2.a is called with the invalid-weight message.
            if (!(1.0f > 0.0)) {
                h0.a_2.a("invalid weight; must be greater than zero")
            }
            val scrollModifier =
                com.google.android.gms.internal.measurement.h4_2.G(
                    androidx.compose.foundation.layout.d_2.d(LayoutWeightElement(1.0f, true), 1.0f),
                    com.google.android.gms.internal.measurement.h4_2.w(restartComposer),
                )
            val spacingLocal = oi.n.a
            val formModifier = androidx.compose.foundation.layout.a_2.l(scrollModifier, (restartComposer.k(spacingLocal) as oi.l_2).h)
            val formPolicy =
                g0.s_2.a(g0.i_2.g((restartComposer.k(spacingLocal) as oi.l_2).h), startAlignment, restartComposer, 0)
            val formKeyHash = java.lang.Long.hashCode(restartComposer.T)
            val formLocalMap = restartComposer.m()
            val formMaterialized = z1.a_2.c(restartComposer, formModifier)
            restartComposer.b0()
            if (restartComposer.S) {
                restartComposer.l(nodeFactory)
            } else {
                restartComposer.l0()
            }
            n1.b_2.C(formPolicy, restartComposer, setMeasurePolicy)
            n1.b_2.C(formLocalMap, restartComposer, setLocalMap)
            if (restartComposer.S || restartComposer.L() != formKeyHash) {
                v.d0_2.t(formKeyHash, restartComposer, formKeyHash, setKeyHash)
            }
            n1.b_2.C(formMaterialized, restartComposer, setModifier)
            val title = nc.c_2.T(restartComposer, R.string.feedback_title)
            val titleStyle = (restartComposer.k(oi.p_2.a) as oi.o_2).h
            i1.z5_2.b(
                title, null, 0L, 0L, null, o3.s_2.H, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, restartComposer,
                196608, 0, 65502,
            )
            i1.z5_2.b(
                nc.c_2.T(restartComposer, R.string.feedback_subtitle), null, (restartComposer.k(colorsLocal) as oi.c_2).l, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, restartComposer, 0, 0, 131066,
            )
            // IconLabel is shown only when both label and iconRes are non-null. dirty and 0x7e
            // hands their groups on unchanged as IconLabel's text and iconRes groups. Each branch
            // opens with a different X key, and the q(false) after the if serves both.
            if (label != null && iconRes != null) {
                restartComposer.X(-1395353188)
                IconLabel(label, iconRes, restartComposer, dirty and 0x7e)
            } else {
                restartComposer.X(-1399801006)
            }
            restartComposer.q(false)
            val feedbackModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
            val feedbackText = state.a
            val feedbackPlaceholder = nc.c_2.T(restartComposer, R.string.feedback_field_placeholder)
            val feedbackFocusChanged = restartComposer.i(focusManager)
            var onFeedbackKeyboardAction = restartComposer.L()
            if (feedbackFocusChanged || onFeedbackKeyboardAction === empty) {
                onFeedbackKeyboardAction = al.i_2(focusManager, 5)
                restartComposer.i0(onFeedbackKeyboardAction)
            }
            val feedbackKeyboardAction = onFeedbackKeyboardAction as Function1<Any?, Any?>
            // The feedback field passes the same al.i_2(focusManager, 5) handler in all six slots
            // of p0.r0_2, whereas the email field passes its handler once, together with null and
            // 62.
            val feedbackKeyboardActions =
                p0.r0_2(
                    feedbackKeyboardAction, feedbackKeyboardAction, feedbackKeyboardAction,
                    feedbackKeyboardAction, feedbackKeyboardAction, feedbackKeyboardAction,
                )
            // onEventBits isolates onEvent's group at bits 10–12. A value of 2048 means the group
            // reads 4, and then every callback built from onEvent below is rebuilt.
            val onEventBits = dirty and 0x1c00
            val feedbackEventChanged = onEventBits == 2048
            var onFeedbackChange = restartComposer.L()
            if (feedbackEventChanged || onFeedbackChange === empty) {
                onFeedbackChange = b1.h2_2(onEvent, 15)
                restartComposer.i0(onFeedbackChange)
            }
            mi.j_2.f(
                feedbackModifier, false, feedbackText, null, false, 10, 10, feedbackPlaceholder, null, false, 0L, 0L, null,
                feedbackKeyboardActions, null, onFeedbackChange as Function1<Any?, Any?>, null, restartComposer, 1794054, 0, 89866,
            )
            i1.z5_2.b(
                nc.c_2.T(restartComposer, R.string.feedback_email_description), null,
                (restartComposer.k(colorsLocal) as oi.c_2).l, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                restartComposer, 0, 0, 131066,
            )
            val emailModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
            val email = state.b
            val emailPlaceholder = nc.c_2.T(restartComposer, R.string.feedback_email_field_placeholder)
            val emailKeyboardOptions = p0.s0_2(0, 6, 7, 115)
            val emailFocusChanged = restartComposer.i(focusManager)
            var onEmailKeyboardAction = restartComposer.L()
            if (emailFocusChanged || onEmailKeyboardAction === empty) {
                onEmailKeyboardAction = al.i_2(focusManager, 6)
                restartComposer.i0(onEmailKeyboardAction)
            }
            val emailKeyboardAction = onEmailKeyboardAction as Function1<Any?, Any?>
            val emailKeyboardActions = p0.r0_2(emailKeyboardAction, null, 62)
            val emailEventChanged = onEventBits == 2048
            var onEmailChange = restartComposer.L()
            if (emailEventChanged || onEmailChange === empty) {
                onEmailChange = b1.h2_2(onEvent, 16)
                restartComposer.i0(onEmailChange)
            }
            mi.j_2.f(
                emailModifier, false, email, null, false, 0, 0, emailPlaceholder, null, false, 0L, 0L, emailKeyboardOptions,
                emailKeyboardActions, null, onEmailChange as Function1<Any?, Any?>, null, restartComposer, 6, 384, 85882,
            )
            restartComposer.q(true)
            val buttonBoxModifier =
                androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                    (restartComposer.k(spacingLocal) as oi.l_2).h,
                )
            val boxPolicy = g0.n.d(z1.c_2.a, false)
            val boxKeyHash = java.lang.Long.hashCode(restartComposer.T)
            val boxLocalMap = restartComposer.m()
            val boxMaterialized = z1.a_2.c(restartComposer, buttonBoxModifier)
            restartComposer.b0()
            if (restartComposer.S) {
                restartComposer.l(nodeFactory)
            } else {
                restartComposer.l0()
            }
            n1.b_2.C(boxPolicy, restartComposer, setMeasurePolicy)
            n1.b_2.C(boxLocalMap, restartComposer, setLocalMap)
            if (restartComposer.S || restartComposer.L() != boxKeyHash) {
                v.d0_2.t(boxKeyHash, restartComposer, boxKeyHash, setKeyHash)
            }
            n1.b_2.C(boxMaterialized, restartComposer, setModifier)
            val buttonModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
            // Submitting depends only on the feedback text being non-empty; the email value has no
            // effect. Text made only of spaces still counts as non-empty.
            val canSubmit = state.a.length > 0
            val submitLabel = nc.c_2.T(restartComposer, R.string.feedback_submit_button_label)
            // fl.i_2 combines the focus manager and onEvent. It is rebuilt when i returns true for
            // the focus manager or when onEvent's group reads 4.
            val submitInvalid = restartComposer.i(focusManager) or (onEventBits == 2048)
            var onSubmit = restartComposer.L()
            if (submitInvalid || onSubmit === empty) {
                onSubmit = fl.i_2(focusManager, onEvent)
                restartComposer.i0(onSubmit)
            }
            mi.j_2.j(
                onSubmit as qu.a_2, buttonModifier, canSubmit, null, null, null, null, 0.0f, 0.0f, submitLabel, null,
                restartComposer, 48, 24568,
            )
            // These two q(true) calls match the box and the outer column. The inner column's
            // q(true) comes right after the email field.
            restartComposer.q(true)
            restartComposer.q(true)
        } else {
            restartComposer.R()
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = al.e_2(label, iconRes, state, onEvent, changed, 11)
        }
    }

    /**
     * cu.m.L turns the vararg array into a list, which is wrapped in o3.l_2.
     */
    fun combineSpans(vararg spans: o3.z_2): o3.l_2 = o3.l_2(cu.m.L(spans))

    /**
     * Fills in state, padding, arrangements, fling and overscroll when they are defaulted. It
     * keeps a cached j0.c_2 built from columns and horizontalArrangement and passes everything to
     * ff.t1_2.c. The defaults bits are 4 state, 8 contentPadding, 0x20 verticalArrangement and
     * 0x40 horizontalArrangement. content's group lives in changed1.
     */
    fun ContentFrame(
        columns: j0.a_2?,
        modifier: z1.q_2?,
        state: j0.v_2?,
        contentPadding: g0.s0_2?,
        verticalArrangement: g0.h_2?,
        horizontalArrangement: g0.f_2?,
        flingBehavior: c0.a1_2?,
        userScrollEnabled: Boolean,
        overscrollEffect: a0.n?,
        content: Function1<Any?, Any?>,
        composer: n1.m,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        var stateValue = state
        var contentPaddingValue = contentPadding
        var verticalArrangementValue = verticalArrangement
        var horizontalArrangementValue = horizontalArrangement
        var userScrollEnabledValue = userScrollEnabled
        val restartComposer = composer as n1.r
        restartComposer.Z(-2072102870)
        var dirty =
            if ((changed and 6) == 0) {
                (if (restartComposer.g(columns)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.g(modifier)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if ((defaults and 4) == 0 && restartComposer.g(stateValue)) 256 else 128)
        }
        val paddingDefault = defaults and 8
        if (paddingDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.g(contentPaddingValue)) 2048 else 1024)
        }
        // The groups at bits 13–15 and 25–27 are forced to 6. The groups at bits 22–24 and 28–30
        // get 2 unless changed already sets them. No g check is made for any of these four groups.
        var dirtyArrangements = dirty or 0x6000
        if ((changed and 0x30000) == 0) {
            dirtyArrangements =
                dirtyArrangements or (if ((defaults and 0x20) == 0 && restartComposer.g(verticalArrangementValue)) 131072 else 65536)
        }
        val horizontalDefault = defaults and 0x40
        if (horizontalDefault != 0) {
            dirtyArrangements = dirtyArrangements or 0x180000
        } else if ((0x180000 and changed) == 0) {
            dirtyArrangements = dirtyArrangements or (if (restartComposer.g(horizontalArrangementValue)) 1048576 else 524288)
        }
        if ((0xc00000 and changed) == 0) {
            dirtyArrangements = dirtyArrangements or 0x400000
        }
        var dirtyAll = 0x6000000 or dirtyArrangements
        if ((changed and 0x30000000) == 0) {
            dirtyAll = 0x16000000 or dirtyArrangements
        }
        val dirty1 =
            if ((changed1 and 6) == 0) {
                changed1 or (if (restartComposer.i(content)) 4 else 2)
            } else {
                changed1
            }
        var resolvedFlingBehavior: c0.a1_2?
        var resolvedOverscroll: a0.n?
        if (restartComposer.O(dirtyAll and 1, (dirtyAll and 0x12492493) != 306783378 || (dirty1 and 3) != 2)) {
            restartComposer.T()
            val empty = n1.l_2.a
            val dirtyResolved: Int
            if ((changed and 1) != 0 && !restartComposer.y()) {
                restartComposer.R()
                if ((defaults and 4) != 0) {
                    dirtyAll = dirtyAll and 0x380.inv()
                }
                // 0x8e3fffff clears the groups at bits 22–24 and 28–30, whichever branch resolved
                // the values.
                dirtyResolved = (if ((defaults and 0x20) != 0) dirtyAll and 0x70000.inv() else dirtyAll) and 0x8e3fffff.toInt()
                resolvedOverscroll = overscrollEffect
                resolvedFlingBehavior = flingBehavior
            } else {
                if ((defaults and 4) != 0) {
                    stateValue = j0.x_2.a(restartComposer)
                    dirtyAll = dirtyAll and 0x380.inv()
                }
                if (paddingDefault != 0) {
                    val zero = 0f
                    contentPaddingValue = g0.t0_2(zero, zero, zero, zero)
                }
                if ((defaults and 0x20) != 0) {
                    verticalArrangementValue = g0.i_2.c
                    dirtyAll = dirtyAll and 0x70000.inv()
                }
                if (horizontalDefault != 0) {
                    horizontalArrangementValue = g0.i_2.a
                }
                val decay = x.x1_2.a(restartComposer)
                val decayChanged = restartComposer.g(decay)
                var fling = restartComposer.L()
                if (decayChanged || fling === empty) {
                    fling = c0.a0_2(decay)
                    restartComposer.i0(fling)
                }
                val defaultFling = fling as c0.a0_2
                resolvedOverscroll = a0.z1_2.a(restartComposer)
                userScrollEnabledValue = true
                dirtyResolved = 0x8e3fffff.toInt() and dirtyAll
                resolvedFlingBehavior = defaultFling
            }
            restartComposer.r()
            // Packs columns' group (bits 1–3) and horizontalArrangement's group (bits 19–21,
            // shifted right by 15 to bits 4–6) into one value for the slot check below.
            val slotsDirty = (dirtyResolved and 0xe) or ((dirtyResolved shr 15) and 0x70)
            // For each of the two inputs, a group reading 4 forces a rebuild. A group of 0 or 8
            // and above calls g. A group of 2 or 6 leaves the cached slots as they are unless L()
            // returns the sentinel. For example, columns at 2 and horizontalArrangement at 16 keep
            // the cached slots.
            val slotsInvalid =
                (((slotsDirty and 0xe) xor 6) > 4 && restartComposer.g(columns) || (slotsDirty and 6) == 4) or
                    (((slotsDirty and 0x70) xor 0x30) > 32 && restartComposer.g(horizontalArrangementValue) || (slotsDirty and 0x30) == 32)
            var slots = restartComposer.L()
            if (slotsInvalid || slots === empty) {
                // The slots come from a1.w0_2 applied to 20, columns and the resolved horizontal
                // arrangement, wrapped in j0.c_2.
                slots = j0.c_2(a1.w0_2(20, columns, horizontalArrangementValue))
                restartComposer.i0(slots)
            }
            val cachedSlots = slots as j0.c_2
            val shifted = dirtyResolved shr 3
            // Repacks the masks into the two flag words passed to ff.t1_2.c. Shifting right by 3
            // moves modifier and state into bits 1–6 and moves bits 25–27 to 22–24. 0x30000 puts 6
            // in bits 16–18, and shifting left by 12 moves bits 16–18 to 28–30.
            // horizontalArrangement's group and content's group go to bits 1–3 and 4–6 of the
            // second word.
            ff.t1_2.c(
                modifier, stateValue, cachedSlots, contentPaddingValue, resolvedFlingBehavior, userScrollEnabledValue,
                resolvedOverscroll, verticalArrangementValue, horizontalArrangementValue, content, restartComposer,
                (shifted and 0x1c00000) or
                    ((shifted and 0xe) or 0x30000 or (shifted and 0x70) or (dirtyResolved and 0x1c00) or (0xe000 and dirtyResolved)) or
                    ((dirtyResolved shl 12) and 0x70000000),
                ((dirtyResolved shr 18) and 0xe) or ((dirty1 shl 3) and 0x70),
            )
        } else {
            restartComposer.R()
            resolvedFlingBehavior = flingBehavior
            resolvedOverscroll = overscrollEffect
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d =
                j0.e_2(
                    columns, modifier, stateValue, contentPaddingValue, verticalArrangementValue, horizontalArrangementValue,
                    resolvedFlingBehavior, userScrollEnabledValue, resolvedOverscroll, content, changed, changed1, defaults,
                )
        }
    }

    /**
     * Puts the raw IEEE bits of the first float in the high 32 bits and those of the second in the
     * low 32. The mask stops sign extension of the second value from overwriting the first. For
     * example, (1.0f, 2.0f) gives 0x3F80000040000000.
     */
    fun packFloats(
        dimension: Float,
        dimension2: Float,
    ): Long =
        (dimension.toRawBits().toLong() shl 32) or (dimension2.toRawBits().toLong() and 0xFFFFFFFFL)

    /**
     * Resolves the view model when it is defaulted, reads its d through yb.a_2.k, and branches on
     * the result. e_2.a renders nl.a_2.h. d_2.a renders the empty view with the gallery strings
     * and an action built from onAction. A success state renders GalleryContent.
     */
    fun GalleryScreen(
        modifier: z1.q_2?,
        viewModel: pl.h_2?,
        galleryOptions: v1.b_2?,
        onAction: Function1<Any?, Any?>,
        composer: n1.m,
        changed: Int,
    ) {
        val restartComposer = composer as n1.r
        restartComposer.Z(-295760634)
        // 0x16 gives modifier's group 6 and viewModel's group 2, and onAction's group gets 2048 or
        // 1024. galleryOptions' group is left as changed sets it. With changed 0 its 2-bit stays
        // clear, so the masked value cannot equal 1170 and O's second argument stays true.
        val dirty = changed or 0x16 or (if (restartComposer.i(onAction)) 2048 else 1024)
        var resolvedModifier: z1.q_2?
        var resolvedViewModel: pl.h_2?
        if (restartComposer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            restartComposer.T()
            val dirtyWithoutDefaults: Int
            if ((changed and 1) != 0 && !restartComposer.y()) {
                restartComposer.R()
                // Clearing 0x70 drops viewModel's group, leaving modifier, galleryOptions and
                // onAction for the masks below.
                dirtyWithoutDefaults = dirty and 0x70.inv()
                resolvedModifier = modifier
                resolvedViewModel = viewModel
            } else {
                restartComposer.X(-1614864554)
                val owner = w5.a_2.a(restartComposer)
                if (owner == null) {
                    throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                }
                val extras = c7.j_2.k(owner)
                val koinScope = yy.b_2.a(restartComposer)
                val model =
                    a.a_2.B(kotlin.jvm.internal.c0_2.a.b(pl.h_2::class.java), owner.viewModelStore, extras, koinScope, null)
                restartComposer.q(false)
                resolvedViewModel = model as pl.h_2
                dirtyWithoutDefaults = dirty and 0x70.inv()
                resolvedModifier = z1.n.b
            }
            restartComposer.r()
            val photosState = yb.a_2.k(resolvedViewModel!!.d, restartComposer).value as pl.f_2
            if (photosState == pl.e_2.a) {
                restartComposer.X(-758117982)
                nl.a_2.h(restartComposer, 0)
                restartComposer.q(false)
            } else {
                val isEmpty = photosState == pl.d_2.a
                val empty = n1.l_2.a
                if (isEmpty) {
                    restartComposer.X(-758115968)
                    // The action built by b1.f2_2(onAction, 24) is rebuilt when onAction's group
                    // reads 4, which shows as 2048 after masking with 0x1c00.
                    val actionChanged = (dirtyWithoutDefaults and 0x1c00) == 2048
                    var onOpenCamera = restartComposer.L()
                    if (actionChanged || onOpenCamera === empty) {
                        onOpenCamera = b1.f2_2(onAction, 24)
                        restartComposer.i0(onOpenCamera)
                    }
                    m6.w_2.d(
                        R.drawable.ic_empty_gallery_24dp, R.string.gallery_empty_state_title,
                        R.string.gallery_empty_state_explanation, R.string.gallery_empty_state_open_camera,
                        onOpenCamera as qu.a_2, restartComposer, 3510,
                    )
                    restartComposer.q(false)
                } else {
                    // Any state other than e_2.a, d_2.a or a success object ends here by throwing
                    // whatever n4.u_2.p returns.
                    if (photosState !is `PhotosState$Success`) {
                        throw n4.u_2.p(-758119329, restartComposer, false)
                    }
                    restartComposer.X(-2026419820)
                    val viewModelChanged = restartComposer.i(resolvedViewModel)
                    var onEvent = restartComposer.L()
                    if (viewModelChanged || onEvent === empty) {
                        val reference =
                            a0.c_2(
                                1, resolvedViewModel, pl.h_2::class.java, "onEvent",
                                "onEvent(Lcom/quarera/pelredor/features/gallery/screens/photos/PhotosEvent;)V", 0, 9,
                            )
                        restartComposer.i0(reference)
                        onEvent = reference
                    }
                    // 390 is 6 | 0x180, which gives modifier and galleryOptions a group of 6 each.
                    // success and onEvent get 0, so GalleryContent checks them with i.
                    GalleryContent(resolvedModifier, photosState, galleryOptions, onEvent as Function1<Any?, Any?>, restartComposer, 390)
                    restartComposer.q(false)
                }
            }
        } else {
            restartComposer.R()
            resolvedModifier = modifier
            resolvedViewModel = viewModel
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = bm.m(resolvedModifier, resolvedViewModel, galleryOptions, onAction, changed, 11)
        }
    }

    /**
     * Renders the image collection through nl.a_2.i with two callbacks built from onEvent. When
     * fullscreenImage is non-null it also calls nl.a_2.c with an event callback and a b1.f2_2
     * callback. The groups are modifier in bits 1–3, success 4–6, galleryOptions 7–9 and onEvent
     * 10–12.
     */
    fun GalleryContent(
        modifier: z1.q_2?,
        success: `PhotosState$Success`,
        galleryOptions: v1.b_2?,
        onEvent: Function1<Any?, Any?>,
        composer: n1.m,
        changed: Int,
    ) {
        val restartComposer = composer as n1.r
        restartComposer.Z(1400040622)
        var dirty =
            if ((changed and 6) == 0) {
                (if (restartComposer.g(modifier)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (restartComposer.i(success)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (restartComposer.i(galleryOptions)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (restartComposer.i(onEvent)) 2048 else 1024)
        }
        if (restartComposer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            val images = success.images
            // All four callbacks share this flag: when onEvent's group reads 4 (2048), each one is
            // rebuilt the next time it is reached.
            val eventChanged = (dirty and 0x1c00) == 2048
            var onItemEvent = restartComposer.L()
            val empty = n1.l_2.a
            if (eventChanged || onItemEvent === empty) {
                onItemEvent = b1.h2_2(onEvent, 11)
                restartComposer.i0(onItemEvent)
            }
            val itemHandler = onItemEvent as Function1<Any?, Any?>
            var onItemSecondaryEvent = restartComposer.L()
            if (eventChanged || onItemSecondaryEvent === empty) {
                onItemSecondaryEvent = b1.h2_2(onEvent, 12)
                restartComposer.i0(onItemSecondaryEvent)
            }
            // 0x38e keeps the modifier and galleryOptions groups in the slots of the first and
            // third arguments. images has no group of its own, so it gets 0.
            nl.a_2.i(
                modifier, images, galleryOptions, itemHandler, onItemSecondaryEvent as Function1<Any?, Any?>, restartComposer,
                dirty and 0x38e, 0,
            )
            if (success.fullscreenImage != null) {
                restartComposer.X(183206343)
                val fullscreenImage = success.fullscreenImage
                var onFullscreenEvent = restartComposer.L()
                if (eventChanged || onFullscreenEvent === empty) {
                    onFullscreenEvent = b1.h2_2(onEvent, 13)
                    restartComposer.i0(onFullscreenEvent)
                }
                val fullscreenHandler = onFullscreenEvent as Function1<Any?, Any?>
                var onFullscreenDismiss = restartComposer.L()
                if (eventChanged || onFullscreenDismiss === empty) {
                    onFullscreenDismiss = b1.f2_2(onEvent, 23)
                    restartComposer.i0(onFullscreenDismiss)
                }
                nl.a_2.c(fullscreenImage, fullscreenHandler, onFullscreenDismiss as qu.a_2, restartComposer, 0)
            } else {
                restartComposer.X(181194164)
            }
            restartComposer.q(false)
        } else {
            restartComposer.R()
        }
        val scope = restartComposer.s()
        if (scope != null) {
            scope.d = al.e_2(modifier, success, galleryOptions, onEvent, changed, 9)
        }
    }

    // Runs the block on a worker thread and waits at most timeoutMillis; failures are returned as failed results.
    fun runWithTimeout(
        timeoutMillis: Long,
        enforceTimeout: Boolean,
        mayInterrupt: Boolean,
        block: qu.a_2,
    ): Any? {
        // With enforcement on and a budget of zero or less, the block never runs. A failure
        // wrapping a TimeoutException together with noStackTrace is returned at once.
        if (enforceTimeout && timeoutMillis <= 0L) {
            val timeout = TimeoutException()
            val noStackTrace = cu.x_2.a
            return toFailure(com.fingerprintjs.android.fpjs_pro_internal.c1(noStackTrace, timeout))
        }
        var stackTrace: List<*>? = null
        val workerThread = AtomicReference<Thread?>(null)
        na.k_2.a.get()
        var submitted: Any?
        try {
            // Any Throwable from submit, such as a rejected task, becomes a failure value instead
            // of being thrown. bu.n.a returns null for a real Future, and otherwise its result is
            // passed to toFailure at the end.
            submitted = na.u6_2.a.submit(na.v_2(mayInterrupt, workerThread, block))
        } catch (e: Throwable) {
            submitted = toFailure(e)
        }
        val submitError = bu.n.a(submitted)
        if (submitError == null) {
            val future = submitted as Future<*>
            var outcome: Any?
            try {
                // get waits up to timeoutMillis even when enforceTimeout is false, because only
                // cancellation depends on that flag. As with any Future.get, an exception thrown
                // by the block arrives wrapped in ExecutionException.
                outcome = future.get(timeoutMillis, TimeUnit.MILLISECONDS)
            } catch (e: Throwable) {
                outcome = toFailure(e)
            }
            val failure = bu.n.a(outcome)
            if (failure != null) {
                try {
                    // Other failures are thrown and caught again, so they are rewrapped unchanged.
                    // A TimeoutException is wrapped in c1 together with the worker thread's
                    // current stack as a list, or with null when workerThread still holds null.
                    if (failure !is TimeoutException) {
                        throw failure
                    }
                    val thread = workerThread.get()
                    if (thread != null) {
                        val trace = thread.stackTrace
                        if (trace != null) {
                            stackTrace = cu.m.c0(trace)
                        }
                    }
                    throw com.fingerprintjs.android.fpjs_pro_internal.c1(stackTrace, failure)
                } catch (e: Throwable) {
                    outcome = toFailure(e)
                }
            }
            // When enforcement is on, any failure, not only a timeout, cancels the future with
            // mayInterrupt. Errors thrown by cancel are discarded, and the outcome is returned
            // either way.
            if (bu.n.a(outcome) != null && enforceTimeout) {
                try {
                    future.cancel(mayInterrupt)
                } catch (e: Throwable) {
                    toFailure(e)
                }
            }
            return outcome
        }
        return toFailure(submitError)
    }

    /**
     * Uses a 1000 ms budget with enforcement on, and mayInterrupt true is passed to cancel when it
     * happens.
     */
    fun runWithDefaultTimeout(block: qu.a_2): Any? = runWithTimeout(1000L, true, true, block)

    /**
     * Reads the crossed state from layout.g(), then computes the start and end through
     * getOffsetForSelection with the same adjustment. The result holds both ends and the crossed
     * flag.
     */
    fun createTextSelection(
        layout: com.google.android.gms.internal.measurement.g4_2,
        adjustment: a1.k_2,
    ): a1.b0_2 {
        val crossStatus = layout.g()
        val info = layout.d as a1.y_2
        val handlesCrossed: Boolean
        if (crossStatus == a1.m.CROSSED) {
            handlesCrossed = true
        } else {
            handlesCrossed = false
        }
        return a1.b0_2(
            getOffsetForSelection(info, handlesCrossed, true, adjustment),
            getOffsetForSelection(info, handlesCrossed, false, adjustment),
            handlesCrossed,
        )
    }

    /**
     * Picks the new end for the moving handle. If previous.c is not 1, the result is wordAnchor.
     * An unchanged offset keeps previous, and a move to a different line gives wordAnchor. On the
     * same line, moving outward (or a previous offset of -1) gives wordAnchor only when the
     * previous anchor sits on an edge of its wordRange, and the plain offset otherwise; moving
     * inward gives the plain offset through info.d.
     */
    fun adjustSelection(
        layout: com.google.android.gms.internal.measurement.g4_2,
        info: a1.y_2,
        previous: a1.a0_2,
    ): a1.a0_2 {
        val rawEnd = info.c
        val rawStart = info.b
        val isStartHandle = layout.b
        val currentOffset: Int
        if (isStartHandle) {
            currentOffset = rawStart
        } else {
            currentOffset = rawEnd
        }
        val textLayout = info.e as k3.t0_2
        val previousOffset = info.d
        val mode = bu.i_2.NONE
        // currentLine and wordAnchor are made through cz.c_2.s, and their value is read only on
        // the branches that compare or return them.
        val currentLine = cz.c_2.s(mode, a1.e0_2(info, currentOffset, 0))
        val otherOffset = if (isStartHandle) rawEnd else rawStart
        val wordAnchor = cz.c_2.s(mode, a1.f0_2(info, currentOffset, otherOffset, layout, currentLine))
        if (1L != previous.c) {
            return wordAnchor.value as a1.a0_2
        }
        if (currentOffset == previousOffset) {
            return previous
        }
        val previousLine = textLayout.b.d(previousOffset)
        if ((currentLine.value as Number).toInt() != previousLine) {
            return wordAnchor.value as a1.a0_2
        }
        val anchorOffset = previous.b
        val wordRange = textLayout.i(anchorOffset)
        val crossed =
            (if (rawStart < rawEnd) a1.m.NOT_CROSSED else if (rawStart > rawEnd) a1.m.CROSSED else a1.m.COLLAPSED) == a1.m.CROSSED
        // "Outward" depends on isStartHandle xor crossed. For an uncrossed start handle moving
        // from previous offset 10 to 7, 7 < 10 holds, so that case counts as outward.
        if (previousOffset == -1 ||
            currentOffset != previousOffset &&
            (if (isStartHandle xor crossed) currentOffset < previousOffset else currentOffset > previousOffset)
        ) {
            // wordRange packs the word's two boundary offsets into the high and low 32 bits. An
            // anchor inside the word, away from both edges, gives the plain offset; an anchor on
            // either edge gives wordAnchor.
            if (anchorOffset != (wordRange shr 32).toInt() && anchorOffset != (wordRange and 0xffffffffL).toInt()) {
                return info.d(currentOffset)
            }
            return wordAnchor.value as a1.a0_2
        }
        return info.d(currentOffset)
    }

    /**
     * adjustment.a returns a Long with two 32-bit halves. The high half is used when exactly one
     * of handlesCrossed and isStartHandle is true, and the low half otherwise. For a range of
     * 0x0000000500000009 with uncrossed handles, the start gets 5 and the end gets 9.
     */
    fun getOffsetForSelection(
        info: a1.y_2,
        handlesCrossed: Boolean,
        isStartHandle: Boolean,
        adjustment: a1.k_2,
    ): a1.a0_2 {
        val range = adjustment.a(if (isStartHandle) info.b else info.c, info)
        val offset: Long
        if (handlesCrossed xor isStartHandle) {
            offset = range shr 32
        } else {
            offset = 0xffffffffL and range
        }
        return info.d(offset.toInt())
    }

    /**
     * Replaces beanDefinition.f with cu.q_2.H0(f, clazz), then stores the factory in module.c
     * under the key mz.a_2.a(clazz):qualifier:scope. A null qualifier adds nothing between the two
     * colons.
     */
    fun registerClassMapping(
        definition: bz.c_2,
        clazz: xu.d_2,
    ) {
        val factory = definition.b
        val beanDefinition = factory.a
        beanDefinition.f = cu.q_2.H0(beanDefinition.f, clazz)
        val qualifier = beanDefinition.c
        val scopeQualifier = beanDefinition.a
        val builder = StringBuilder().append(mz.a_2.a(clazz)).append(':')
        val qualifierValue = qualifier?.value ?: ""
        val mapping = builder.append(qualifierValue).append(':').append(scopeQualifier).toString()
        val module = definition.a
        module.c.put(mapping, factory)
    }

    /**
     * The first field of the new value comes from the layout's a(offset); the selectable id c is
     * copied from the anchor.
     */
    fun copyWithOffset(
        anchor: a1.a0_2,
        info: a1.y_2,
        offset: Int,
    ): a1.a0_2 {
        val direction = (info.e as k3.t0_2).a(offset)
        val selectableId = anchor.c
        return a1.a0_2(direction, offset, selectableId)
    }

    /**
     * Compares deeply. The same instance gives true and different sizes give false. Each key of
     * the first bundle is then checked against the second. When equals fails, nested bundles are
     * compared recursively and arrays element by element. For example, two separate IntArrays
     * holding 1 and 2 differ under equals but match under Arrays.equals, so the bundles are equal.
     */
    fun bundlesEqual(
        thisBundle: Bundle,
        otherBundle: Bundle,
    ): Boolean {
        if (thisBundle === otherBundle) return true
        if (thisBundle.size() != otherBundle.size()) return false

        for (key in thisBundle.keySet()) {
            val valueA = thisBundle.get(key)
            val valueB = otherBundle.get(key)

            if (valueA != valueB) {
                if (valueA == null || valueB == null) return false
                if (valueA is Bundle && valueB is Bundle) {
                    if (!bundlesEqual(valueA, valueB)) return false
                } else if (valueA is Array<*> && valueB is Array<*>) {
                    if (!valueA.contentEquals(valueB)) return false
                } else if (valueA is ByteArray && valueB is ByteArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is ShortArray && valueB is ShortArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is IntArray && valueB is IntArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is LongArray && valueB is LongArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is FloatArray && valueB is FloatArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is DoubleArray && valueB is DoubleArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is CharArray && valueB is CharArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else if (valueA is BooleanArray && valueB is BooleanArray) {
                    if (!Arrays.equals(valueA, valueB)) return false
                } else {
                    if (valueA != valueB) return false
                }
            }
        }
        return true
    }

    /**
     * Folds each value into 31 * result in keySet order. Nested bundles recurse, arrays hash by
     * their contents, and null values add 0. An empty bundle hashes to 1, and a single null value
     * gives 31.
     */
    fun bundleHashCode(bundle: Bundle): Int {
        var result = 1
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            result = 31 * result + when (value) {
                is Bundle -> bundleHashCode(value)
                is Array<*> -> value.contentDeepHashCode()
                is ByteArray -> value.contentHashCode()
                is ShortArray -> value.contentHashCode()
                is IntArray -> value.contentHashCode()
                is LongArray -> value.contentHashCode()
                is FloatArray -> value.contentHashCode()
                is DoubleArray -> value.contentHashCode()
                is CharArray -> value.contentHashCode()
                is BooleanArray -> value.contentHashCode()
                else -> value?.hashCode() ?: 0
            }
        }
        return result
    }

    /**
     * Wraps a throwable so it can be passed around as an ordinary return value. runWithTimeout
     * returns these wrappers, and rethrowIfFailed throws the wrapped throwable again.
     */
    fun toFailure(exception: Throwable): bu.m = bu.m(exception)

    /**
     * Calls File.delete inside runCatching. A thrown exception, such as a SecurityException, is
     * logged through config.m.a with the file name and is not rethrown.
     */
    fun deleteFileSafely(
        file: File,
        config: qs.d_2,
    ) {
        file
            .runCatching { delete() }
            .onFailure { config.m.a("Error deleting the file ${file.name}: $it.") }
    }

    fun executeSql(
        connection: v6.a_2,
        sql: String,
    ) {
        val statement = connection.l0(sql)
        try {
            statement.c0()
        } catch (e: Throwable) {
            try {
                throw e
            } finally {
                yb.a_2.j(statement, e)
            }
        }
        yb.a_2.j(statement, null)
    }

    /**
     * Any exception from execute, such as a rejected submission, is dropped and Unit is returned,
     * so the caller cannot tell whether the command was accepted.
     */
    fun executeQuietly(
        command: Runnable,
        executorService: Executor,
    ): Unit =
        runCatching {
            executorService.execute(command)
        }.getOrDefault( /* defaultValue = */ Unit)

    /**
     * Returns File.exists(). If exists throws, the error is logged through config.m.a and false is
     * returned.
     */
    fun fileExistsSafely(
        file: File,
        config: rs.b_2,
    ): Boolean {
        return file
            .runCatching { exists() }
            .getOrElse {
                config.m.a("Error deleting the file ${file.name}: $it.")
                false
            }
    }

    /**
     * Looks through the parameters of the annotation class's only constructor for one whose name
     * equals the given name. No constructor, several constructors, or no matching parameter all
     * give null. Null arguments report codes 19 and 20 under getAnnotationParameterByName.
     */
    fun findPropertyByName(
        name: fw.e_2?,
        annotationClass: gv.e_2?,
    ): jv.r0_2? {
        if (name == null) {
            throwNotNullViolation(19)
        }
        if (annotationClass == null) {
            throwNotNullViolation(20)
        }
        val constructors = annotationClass.t()
        if (constructors.size != 1) {
            return null
        }
        val parameters = (constructors.iterator().next() as jv.u_2).O() as List<jv.r0_2>
        for (parameter in parameters) {
            if ((parameter as jv.m).name == name) {
                return parameter
            }
        }
        return null
    }

    /**
     * Caches the z5.m0_2 annotation value per class in z5.o0_2.b. A missing annotation or an empty
     * name throws IllegalArgumentException and caches nothing, so the next call for that class
     * checks the annotation again.
     */
    fun getNavigatorName(navigatorClass: Class<*>): String {
        val cache = z5.o0_2.b
        var name: String? = cache.get(navigatorClass)
        if (name == null) {
            val annotation = navigatorClass.getAnnotation(z5.m0_2::class.java)
            if (annotation != null) {
                name = annotation.value
            } else {
                name = null
            }
            if (name == null || name.length <= 0) {
                throw IllegalArgumentException(
                    "No @Navigator.Name annotation found for " + navigatorClass.simpleName,
                )
            }
            cache.put(navigatorClass, name)
        }
        return name
    }
}
