/*
 * Rebuilds several kinds of values from lists of raw fields, answers small list and number checks,
 * reads and clears gallery memory tables, builds a slide animation and registers dependency
 * definitions, all through one function object chosen by index. Each branch casts the argument to
 * the shape it expects and fails with a cast or null error when the input does not match. Branches
 * 23, 24 and 25 are plain number mappings that branch 26 creates as new dispatchers. Any index
 * outside 0 to 28, including negatives, runs the final module registration branch.
 */
package app.dispatch5

import app.cart.model.CartItem2
import app.database.GalleryMemoriesMeta
import app.di.DefinitionFactory
import app.firebase.RefreshController
import app.firebase.RemoteConfigRefresher
import app.repository2.DefaultEntrySource
import app.repository2.DefaultItemStore
import app.repository2.DefaultPageRepository
import app.repository2.EntrySource
import app.repository2.ItemListSource
import app.repository2.ItemStore
import app.repository2.ListJoiningRequester
import app.repository2.LocalStoreHolder
import app.repository2.PageRepository
import app.repository2.UrlSourceHolder
import app.review.ReviewRequester
import app.review.ReviewRequesterBase

// Several single-argument functions merged into one class; index selects which body runs.
class ActionDispatcher(val index: Int) : (Any?) -> Any? {
    /**
     * The index is fixed at construction, so each ActionDispatcher instance always runs the same
     * branch no matter what argument it gets.
     */
    override fun invoke(p: Any?): Any? = when (index) {
        // Restores a tagged range from [kind, value, start, end, tag].
        0 -> run {
            val a = p as List<Any>
            // The list must hold at least five entries, with kind, start, end and tag all
            // non-null; the value at position 1 may be null or false.
            val b = (a[0] as ItemKind?)!!
            val c = (a[2] as Int?)!!
            val d = (a[3] as Int?)!!
            val e = (a[4] as String?)!!
            val f = a[1]
            // The kind ordinal picks which converter decodes the value. Ordinals 0 to 5 use a
            // registry converter, and ordinal 6 wraps the raw string as text.
            when (b.ordinal) {
                0 -> run { val g = ConverterRegistry.resultConverter
                    // A value of false or null counts as absent, and the following h!! then
                    // throws, so every kind needs a real value. For example, [kind with ordinal 2,
                    // "bold", 0, 4, "t"] decodes "bold" through the text tag converter and gives a
                    // range from 0 to 4.
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as Result else null
                    TaggedRange(h!!, c, d, e) }
                1 -> run { val g = ConverterRegistry.item2Converter
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as Item2 else null
                    TaggedRange(h!!, c, d, e) }
                2 -> run { val g = ConverterRegistry.textTagConverter
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as TextTag else null
                    TaggedRange(h!!, c, d, e) }
                3 -> run { val g = ConverterRegistry.textReferenceConverter
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as TextReference else null
                    TaggedRange(h!!, c, d, e) }
                4 -> run { val g = ConverterRegistry.linkContentConverter
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as LinkContent else null
                    TaggedRange(h!!, c, d, e) }
                5 -> run { val g = ConverterRegistry.tagContentConverter
                    val h = if (f != false && f != null) (g.c as (Any?) -> Any?)(f) as TagContent else null
                    TaggedRange(h!!, c, d, e) }
                // This kind skips the converters and expects the value to already be a string.
                6 -> run { val h = f as String?
                    TaggedRange(TextEntry(h!!), c, d, e) }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Branches 1 and 2 turn a non-null string into the matching wrapper and throw on null.
        1 -> run { val a = p as String?; TextTag(a!!) }
        2 -> run { val a = p as String?; TextReference(a!!) }
        3 -> run {
            val l = p as List<Any?>
            val tag = (l[0] as String?)!!
            val i = l[1]
            val n = ConverterRegistry.styleSetConverter
            // The style set at position 1 is optional: false or null leaves it null, and the third
            // TagContent argument is always null here.
            val u = if (i == false || i == null) null else (n.c as (Any?) -> Any?)(i) as StyleSet
            TagContent(tag, u, null) }
        4 -> run {
            val l = p as List<Any?>
            // Positions 0, 1 and 7 hold wrapped values that must be non-null; only their a fields
            // reach the Result.
            val kindValue = (l[0] as v3.k_2?)!!.a
            val modeValue = (l[1] as v3.m?)!!.a
            val unitRaw = l[2]
            // The unit at position 2 is only checked for null, not for false, so false is passed
            // to the converter unchanged.
            val unit = if (unitRaw == null) null else ConverterRegistry.unitConverter.convert(unitRaw) as y3.o_2
            val unitValue = unit!!.a
            val indentRaw = l[3]
            val indentConverter = ConverterRegistry.indentConverter
            // Indent, flag, line height and motion follow the false-or-null-means-absent rule and
            // stay nullable in the Result.
            val indent = if (indentRaw == false || indentRaw == null) null
                else (indentConverter.c as (Any?) -> Any?)(indentRaw) as v3.q_2
            val flagRaw = l[4]
            val flagConverter = ProviderKeys.flagConverter
            val flag = if (flagRaw == false || flagRaw == null) null
                else (flagConverter.c as (Any?) -> Any?)(flagRaw) as Flag
            val lineHeightRaw = l[5]
            val lineHeightConverter = ConverterRegistry.lineHeightStyleConverter
            val lineHeight = if (lineHeightRaw == false || lineHeightRaw == null) null
                else (lineHeightConverter.c as (Any?) -> Any?)(lineHeightRaw) as v3.i_2
            val lineBreakRaw = l[6]
            val lineBreakConverter = ProviderKeys.lineBreakConverter
            val lineBreak = if (lineBreakRaw == false || lineBreakRaw == null) null
                else (lineBreakConverter.c as (Any?) -> Any?)(lineBreakRaw) as v3.e_2
            // The line break value is required even though its raw entry may be false or null; in
            // that case the !! throws.
            val lineBreakValue = lineBreak!!.a
            val refValue = (l[7] as v3.d_2?)!!.a
            val motionRaw = l[8]
            val motionConverter = ProviderKeys.motionConverter
            val motion = if (motionRaw != false && motionRaw != null)
                (motionConverter.c as (Any?) -> Any?)(motionRaw) as v3.s_2 else null
            Result(kindValue, modeValue, unitValue, indent, flag, lineHeight, lineBreakValue, refValue, motion) }
        5 -> run {
            val k = p as List<Any?>
            val colorRaw = k[0]
            // Colors read null as missing, which then throws at color!!. False maps to
            // g2.r(g2.r.l), and an Int goes through g2.j0_2.c before wrapping.
            val color = if (colorRaw == null) null
                else if (colorRaw == false) g2.r(g2.r.l)
                else g2.r(g2.j0_2.c(colorRaw as Int))
            val colorValue = color!!.a
            val unitConvert = ConverterRegistry.unitConverter.convert
            val sizeRaw = k[1]
            // Size and spacing use the same unit converter and must both convert to non-null
            // values.
            val size = if (sizeRaw == null) null else unitConvert(sizeRaw) as y3.o_2
            val sizeValue = size!!.a
            val weightRaw = k[2]
            val weightConverter = ConverterRegistry.fontWeightConverter
            val weight = if (weightRaw == false || weightRaw == null) null
                else (weightConverter.c as (Any?) -> Any?)(weightRaw) as o3.s_2
            // Style, synthesis and feature settings are taken from positions 3, 4 and 6 without
            // conversion; position 5 is not read.
            val style = k[3] as o3.o_2?
            val synthesis = k[4] as o3.p_2?
            val featureSettings = k[6] as String?
            val spacingRaw = k[7]
            val spacing = if (spacingRaw == null) null else unitConvert(spacingRaw) as y3.o_2
            val spacingValue = spacing!!.a
            val shiftRaw = k[8]
            val shiftConverter = ConverterRegistry.baselineShiftConverter
            // Baseline shift, transform, locales, decoration and shadow are each optional and
            // decoded only when the raw entry is neither false nor null.
            val shift = if (shiftRaw == false || shiftRaw == null) null
                else (shiftConverter.c as (Any?) -> Any?)(shiftRaw) as v3.a_2
            val transformRaw = k[9]
            val transformConverter = ConverterRegistry.geometricTransformConverter
            val transform = if (transformRaw == false || transformRaw == null) null
                else (transformConverter.c as (Any?) -> Any?)(transformRaw) as v3.p_2
            val localesRaw = k[10]
            val localesConverter = ConverterRegistry.localeListConverter
            val locales = if (localesRaw == false || localesRaw == null) null
                else (localesConverter.c as (Any?) -> Any?)(localesRaw) as r3.b_2
            val backgroundRaw = k[11]
            // Background uses the same three-way rule as color, so a missing background throws at
            // background!!.
            val background = if (backgroundRaw == null) null
                else if (backgroundRaw == false) g2.r(g2.r.l)
                else g2.r(g2.j0_2.c(backgroundRaw as Int))
            val backgroundValue = background!!.a
            val decorationRaw = k[12]
            val decorationConverter = ConverterRegistry.decorationConverter
            val decoration = if (decorationRaw == false || decorationRaw == null) null
                else (decorationConverter.c as (Any?) -> Any?)(decorationRaw) as v3.l_2
            val shadowRaw = k[13]
            val shadowConverter = ConverterRegistry.shadowConverter
            val shadow = if (shadowRaw != false && shadowRaw != null)
                (shadowConverter.c as (Any?) -> Any?)(shadowRaw) as g2.m0_2 else null
            // The sixth constructor argument is always null, and the last argument is a fixed Int
            // passed to Item2 as is.
            Item2(colorValue, sizeValue, weight, style, synthesis, null, featureSettings, spacingValue, shift, transform,
                locales, backgroundValue, decoration, shadow, 49184) }
        6 -> run {
            val l = p as List<Any>
            // Both entries must be non-null, but only the Boolean reaches the Flag; position 1 is
            // only cast and checked for null.
            val f = (l[0] as Boolean?)!!
            (l[1] as ProgressUpdateSource?)!!
            Flag(0, f) }
        // Branch 7 wraps a bare Int, and branch 8 pairs the a field of a non-null v3.r with a
        // non-null Boolean.
        7 -> run { val a = p as Int; v3.e_2(a) }
        8 -> run { val l = p as List<Any>
            val f = (l[0] as v3.r?)!!
            val g = f.a
            val h = (l[1] as Boolean?)!!
            v3.s_2(g, h) }
        // Branches 9 and 10 only check the argument's type and then return Unit.
        9 -> run { p as Throwable; Unit }
        10 -> run { p as i2.d_2; Unit }
        // Branch 11 is true for four or more elements and branch 13 for three or more, so a
        // three-element list passes 13 but not 11.
        11 -> run { val a = p as List<*>; a.size > 3 }
        // The list is sorted with the comparator object built from the value 21, and a new list is
        // returned.
        12 -> run { val a = p as List<*>; a.sortedWith(androidx.recyclerview.widget.n(21)) }
        13 -> run { val a = p as List<*>; a.size >= 3 }
        14 -> run { val module = p as ez.a_2
            val definition = DefinitionFactory(15)
            // A singleton-kind definition for ReviewRequester, created by DefinitionFactory(15),
            // is built against the module and then associated with ReviewRequesterBase::class.
            val single = v.d0_2.h(bz.a_2(iz.b_2.e, ReviewRequester::class, null, definition, bz.b_2.Singleton), module)
            fe.b_2.p(bz.c_2(module, single), ReviewRequesterBase::class)
            Unit }
        // The result is null when the argument is not a kx.w_2, instead of a cast error.
        15 -> run { val a = p as fu.e_2; a as? kx.w_2 }
        16 -> run { val c = p as List<Any>
            // Position 0 must be an Int and position 1 a Float; the whole list is also passed to
            // l0.b_2.
            val d = c[0] as Int
            val e = c[1] as Float
            val f = l0.b_2(0, c)
            l0.c_2(d, e, f) }
        17 -> run { val a = p as v6.a_2
            // Only the row with id 0 is queried, and column positions are looked up by name rather
            // than assumed.
            val b = a.l0("SELECT * FROM gallery_memories_meta WHERE id = 0")
            try {
                val idIndex = su.a_2.v(b, "id")
                val dateIndex = su.a_2.v(b, "galleryLatestImageDate")
                // When b.c0() returns false the result is null instead of a default record. The id
                // is read as a Long and narrowed to Int.
                if (b.c0()) GalleryMemoriesMeta(b.getLong(idIndex).toInt(), b.getLong(dateIndex)) else null
            } finally { b.close() } }
        18 -> run { val a = p as v6.a_2
            val b = a.l0("SELECT COUNT(*) FROM gallery_memories")
            // If b.c0() returns false the count is 0.
            try { if (b.c0()) b.getLong(0).toInt() else 0 }
            finally { b.close() } }
        19 -> run { val a = p as v6.a_2
            val b = a.l0("DELETE FROM gallery_memories")
            // The delete is run through b.c0() and its return value is ignored, so the branch
            // always returns Unit.
            try { b.c0() }
            finally { b.close() }
            Unit }
        20 -> run { val module = p as ez.a_2
            val definition = DefinitionFactory(16)
            // This follows the same pattern as branch 14, but for RemoteConfigRefresher, created
            // by DefinitionFactory(16), and associated with RefreshController::class.
            val single = v.d0_2.h(bz.a_2(iz.b_2.e, RemoteConfigRefresher::class, null, definition, bz.b_2.Singleton), module)
            fe.b_2.p(bz.c_2(module, single), RefreshController::class)
            Unit }
        21 -> run { val a = p as v6.c_2
            a.c0() }
        22 -> run { val a = p as v6.c_2
            buildList {
                // Each time a.c0() returns true, column 0 is read as a Long, narrowed to Int and
                // appended; an empty result gives an empty list.
                while (a.c0()) {
                    add(a.getLong(0).toInt())
                }
            } }
        // Branch 23 returns the Int unchanged, while branches 24 and 25 both return it negated;
        // branch 26 uses them as offset functions.
        23 -> run { val a = p as Int; a.toInt(); a }
        24 -> run { val a = p as Int; -a }
        25 -> run { val a = p as Int; -a }
        // Slides in one direction when the target is larger than the initial state, otherwise the other way.
        26 -> run { val a = p as x.l_2
            val b = a as x.r
            val c = (b.e() as Number).toInt()
            val d = (b.c() as Number).toInt()
            // For example, if b.e() gives 2 and b.c() gives 1, e is true: the c_2.h part gets the
            // identity from dispatcher 23 and the c_2.i part gets the negation from dispatcher 24.
            // Otherwise the roles swap to dispatchers 25 and 23.
            val e = c > d
            val foo = if (e) {
                androidx.compose.animation.a_2.d(androidx.compose.animation.c_2.h(ActionDispatcher(23))
                    .a(androidx.compose.animation.c_2.d(null, 3)),
                    androidx.compose.animation.c_2.i(ActionDispatcher(24))
                    .a(androidx.compose.animation.c_2.e(null, 3)))
            } else {
                androidx.compose.animation.a_2.d(androidx.compose.animation.c_2.h(ActionDispatcher(25))
                    .a(androidx.compose.animation.c_2.d(null, 3)),
                    androidx.compose.animation.c_2.i(ActionDispatcher(23))
                    .a(androidx.compose.animation.c_2.e(null, 3)))
            }
            // The d property of the combined result is replaced after it is built, the same way in
            // both directions.
            foo.d = androidx.compose.animation.a_2.c(null, 2)
            foo }
        // Any string is accepted and the result is always true; a value that is not a string
        // throws a cast error.
        27 -> run { p as String; true }
        28 -> run { val a = p as CartItem2?
            val c = if (a != null) a.designInfo else null
            val d = if (c != null) {
                // Pages are sorted with comparator 24, and then each page's items are sorted with
                // comparator 25 through copies, so the input objects are never changed.
                val e = c.pages.sortedWith(androidx.recyclerview.widget.n(24))
                val l = e.map { f -> f.copy(items = f.items.sortedWith(androidx.recyclerview.widget.n(25))) }
                c.copy(pages = l)
            } else { null }
            // A null cart item gives null. A cart item without design info is still copied, with
            // null design info.
            val k = if (a != null) a.copy(designInfo = d) else null
            k }
        else -> run { val module = p as ez.a_2
            val itemListDefinition = DefinitionFactory(17)
            // Five factory-kind definitions, from DefinitionFactory 17 to 21, are each added to
            // the module with module.a and then associated with an interface. The pairs are
            // ItemListSource with ListJoiningRequester, UrlSourceHolder with LocalStoreHolder, and
            // the default page, item and entry classes with their repositories.
            val itemListBean = bz.a_2(iz.b_2.e, ItemListSource::class, null, itemListDefinition, bz.b_2.Factory)
            val itemListFactory = cz.a_2(itemListBean)
            module.a(itemListFactory)
            fe.b_2.p(bz.c_2(module, itemListFactory), ListJoiningRequester::class)
            val urlSourceDefinition = DefinitionFactory(18)
            val urlSourceBean = bz.a_2(iz.b_2.e, UrlSourceHolder::class, null, urlSourceDefinition, bz.b_2.Factory)
            val urlSourceFactory = cz.a_2(urlSourceBean)
            module.a(urlSourceFactory)
            fe.b_2.p(bz.c_2(module, urlSourceFactory), LocalStoreHolder::class)
            val pageDefinition = DefinitionFactory(19)
            val pageBean = bz.a_2(iz.b_2.e, DefaultPageRepository::class, null, pageDefinition, bz.b_2.Factory)
            val pageFactory = cz.a_2(pageBean)
            module.a(pageFactory)
            fe.b_2.p(bz.c_2(module, pageFactory), PageRepository::class)
            val storeDefinition = DefinitionFactory(20)
            val storeBean = bz.a_2(iz.b_2.e, DefaultItemStore::class, null, storeDefinition, bz.b_2.Factory)
            val storeFactory = cz.a_2(storeBean)
            module.a(storeFactory)
            fe.b_2.p(bz.c_2(module, storeFactory), ItemStore::class)
            val entryDefinition = DefinitionFactory(21)
            val entryBean = bz.a_2(iz.b_2.e, DefaultEntrySource::class, null, entryDefinition, bz.b_2.Factory)
            val entryFactory = cz.a_2(entryBean)
            module.a(entryFactory)
            fe.b_2.p(bz.c_2(module, entryFactory), EntrySource::class)
            Unit }
    }
}
