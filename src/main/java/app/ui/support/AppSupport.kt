/*
 * Gathers unrelated static helpers on the companion of an abstract base class. They cover typeface
 * adjustment, visibility animation and lazy-layout composables, theme provisioning, a view-backed
 * button, packed-float math, themed drawable lookup, reflection helpers and the assembly of a work
 * database with its schedulers. Every composable here follows one sequence. It folds per-parameter
 * bits into a dirty mask and runs its body only when composerImpl.O returns true, calling R
 * otherwise. Cached objects are read with L, rebuilt when identical to n1.l_2.a and stored with
 * i0, and a restart lambda goes on the scope returned by s. Shared mutable state is limited to the
 * cached icon, the theme-wrapper flag and the lazily loaded session repository, while instances
 * only turn two abstract index finders into step lookups.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.work.impl.WorkDatabase
import com.quarera.pelredor.R
import java.lang.reflect.Proxy
import app.ui.support.a_2
import app.ui.support.c_2
import app.ui.support.e_2
import app.ui.support.f_2
import app.ui.support.o_2
import app.ui.support.r
import app.ui.support.s_2
import app.device.u6_2
import app.process.v0_2

/**
 * Instances implement the four m3.e_2 index lookups purely in terms of findNextIndex and
 * findPreviousIndex, treating -1 as "no index"; all other members live on the companion and need
 * no instance.
 */
abstract class AppSupport : m3.e_2 {
    companion object {
        /**
         * Null until securityIcon is first read; the getter fills it and returns the same object
         * on every later read.
         */
        @JvmField
        var cachedSecurityIcon: n2.f_2? = null

        /**
         * Starts true and is only ever set to false, by getThemedDrawable after a
         * NoClassDefFoundError; once false, every later lookup skips the themed path for the rest
         * of the process.
         */
        @Volatile
        @JvmField
        var themeWrapperSupported: Boolean = true

        /**
         * Must be read only after ensureSharedSessionRepository has assigned it; reading a
         * lateinit property before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var sharedSessionRepository: v0_2

        /**
         * Adjusts weight and/or italic style of a Typeface according to two request bits: bit 1
         * asks for a weight change, bit 2 asks for a style change. Each request is honoured only
         * if it would actually change currentFont. When nothing applies, the very same object is
         * handed back.
         */
        @JvmStatic
        fun applyTypefaceStyle(
            requested: Int,
            current: Any?,
            currentFont: o3.z_2,
            targetWeight: o3.s_2,
            targetStyle: Int
        ): Any? {
            // Anything that is not a Typeface, null included, is returned untouched, so callers
            // may pass an unresolved font result through this method.
            if (current !is Typeface) return current

            // A weight change counts only when bit 1 is set and the target weight differs from
            // currentFont.b. The target must also compare at or above o3.s_2.A, and the current
            // weight's a value must be below A's. A request to lower the weight, or one starting
            // from a weight already at or above A, is ignored.
            val needed = (requested and 1) != 0 &&
                    currentFont.b != targetWeight &&
                    targetWeight.a(o3.s_2.A) >= 0 && currentFont.b.a < o3.s_2.A.a
            // Example: requested = 2, currentFont.c = 0, targetStyle = 1 gives styleNeeded = true;
            // with requested = 1 the style bit is clear and this stays false whatever the styles
            // are.
            val styleNeeded = (requested and 2) != 0 && targetStyle != currentFont.c

            return if (styleNeeded || (needed)) {
                when {
                    // From API 28 the platform accepts an explicit numeric weight and italic flag,
                    // so the exact target weight can be applied; older releases only accept one of
                    // four fixed style constants.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        // Each axis takes the target value only when its own request passed; the
                        // other axis keeps what currentFont already has, so a style-only change
                        // keeps the current weight.
                        val fontWeight = if (needed) targetWeight.a else currentFont.b.a
                        val italic = if (styleNeeded) targetStyle == 1 else currentFont.c == 1
                        Typeface.create(
                            current,
                            fontWeight,
                            italic
                        )
                    }

                    else -> {
                        // On the pre-28 path italic is only ever added: a style change to any
                        // targetStyle other than 1 contributes nothing here.
                        val faux = styleNeeded && targetStyle == 1
                        // Builds the android.graphics.Typeface style constant: 3 is BOLD_ITALIC, 1
                        // BOLD, 2 ITALIC, 0 NORMAL. Example: needed = true and faux = false gives
                        // 1, so the face is created bold.
                        val fauxStyle = when {
                            needed && faux -> 3
                            needed -> 1
                            faux -> 2
                            else -> 0
                        }
                        Typeface.create(current, fauxStyle)
                    }
                }
            } else {
                // Neither request bit produced a change, so no new Typeface object is created.
                current
            }
        }

        /**
         * Maps a target state of the transition onto x.d0_2 Visible, PostExit or PreEnter, using
         * the visible predicate. Visible wins whenever the target satisfies it. Otherwise the
         * choice between PostExit and PreEnter depends on whether the content has been visible
         * before.
         */
        @JvmStatic
        fun targetEnterExit(
            transition: y.q1_2,
            visible: (Any?) -> Boolean,
            targetState: Any?,
            composer: n1.m
        ): x.d0_2 {
            // The composer is cast to n1.r without a check; any other n1.m implementation fails
            // here with ClassCastException, as in every composable of this companion.
            val composerImpl = composer as n1.r
            // Opens a group keyed on the transition, closed by the q(false) just before return;
            // every X in the two branches is likewise matched by a q(false), and edits must keep
            // that pairing.
            composerImpl.V(-422486105, transition)
            // When transition.g() is true no flag is remembered; the answer comes straight from
            // the target and the transition's current state.
            val seeking = transition.g()
            val currentStateHolder = transition.a
            val result: x.d0_2
            if (seeking) {
                composerImpl.X(-212146657)
                composerImpl.q(false)
                // Example on this branch: target not visible but current visible gives PostExit;
                // both not visible gives PreEnter.
                result = if (visible.invoke(targetState)) x.d0_2.Visible
                else if (visible.invoke(currentStateHolder.F0())) x.d0_2.PostExit else x.d0_2.PreEnter
            } else {
                composerImpl.X(-211872524)
                // The remembered n1.c1 acts as a one-way latch: created false on first composition
                // and set true the first time the current state satisfies visible; nothing here
                // resets it.
                var remembered = composerImpl.L()
                if (remembered === n1.l_2.a) {
                    remembered = n1.b_2.x(false)
                    composerImpl.i0(remembered)
                }
                val hasBeenVisible = remembered as n1.c1
                if (visible.invoke(currentStateHolder.F0())) {
                    hasBeenVisible.value = true
                }
                // Once the latch is true, a non-visible target yields PostExit instead of
                // PreEnter. Example: first composition with current hidden and target shown gives
                // Visible; a later hide after the content was shown gives PostExit.
                result = if (visible.invoke(targetState)) x.d0_2.Visible
                else if (hasBeenVisible.value as Boolean) x.d0_2.PostExit else x.d0_2.PreEnter
                composerImpl.q(false)
            }
            composerImpl.q(false)
            return result
        }

        /**
         * Converts a two-case outcome into go.h_2: co.b_2 becomes go.g_2 carrying null, co.a_2 is
         * handed with its a field to zd.f_2.h. Any other co.c_2 subtype throws
         * NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun toEmptyResult(outcome: co.c_2): go.h_2 {
            if (outcome is co.b_2) {
                return go.g_2(null)
            }
            if (outcome !is co.a_2) {
                throw NoWhenBranchMatchedException()
            }
            return zd.f_2.h(outcome.a, null, null, 4)
        }

        /**
         * Same conversion as toEmptyResult, except the co.e_2 case keeps its a value inside go.g_2
         * instead of dropping it.
         */
        @JvmStatic
        fun toValueResult(outcome: co.f_2): go.h_2 {
            if (outcome is co.e_2) {
                return go.g_2(outcome.a)
            }
            if (outcome !is co.d_2) {
                throw NoWhenBranchMatchedException()
            }
            return zd.f_2.h(outcome.a, null, null, 4)
        }

        /**
         * Returns a rectangle from two transformed points: the local top-left and bottom-right
         * corners are each mapped through coordinates.E, and their x and y become left, top, right
         * and bottom.
         */
        @JvmStatic
        fun transformedBounds(coordinates: x2.d0_2): f2.c_2 {
            val localBounds = x2.p1_2.g(coordinates)
            // Long positions here hold x as raw float bits in the high 32 bits and y in the low 32
            // bits, the layout unpacked in the constructor call below.
            val topLeft = coordinates.E(localBounds.c())
            val right = localBounds.c
            val bottom = localBounds.d
            // Packs right and bottom the same way; masking the low word with 0xffffffffL stops a
            // negative y's sign extension from overwriting the x half.
            val bottomRight = coordinates.E(
                (right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL)
            )
            // Example: a mapped corner packed from (10f, 20f) unpacks to x = 10f from the high
            // word and y = 20f from the low word.
            return f2.c_2(
                Float.fromBits((topLeft shr 32).toInt()),
                Float.fromBits((topLeft and 0xffffffffL).toInt()),
                Float.fromBits((bottomRight shr 32).toInt()),
                Float.fromBits((bottomRight and 0xffffffffL).toInt())
            )
        }

        /**
         * Runs one visibility transition for content. It derives a child transition between x.d0_2
         * states, and drops the content entirely when both the parent states are hidden or the
         * child has settled in PostExit with shouldDispose true. Otherwise it emits a layout node
         * whose modifier carries the enter and exit animations.
         */
        @JvmStatic
        fun enterExitTransition(
            transition: y.q1_2,
            visible: (Any?) -> Boolean,
            modifier: z1.q_2,
            enter: x.m0_2,
            exit: x.o0_2,
            shouldDisposeBlock: (Any?, Any?) -> Any?,
            content: (x.y_2, n1.m, Int) -> Any?,
            composer: n1.m,
            changed: Int
        ) {
            // Group 1912839215 opens here and is closed by the endScope step; changed carries
            // per-parameter 3-bit slots starting at bit 1.
            val composerImpl = composer as n1.r
            composerImpl.Z(1912839215)
            // Each parameter slot is filled only when the caller left it zero: 4 when the
            // composer's g or i check on the argument returns true, 2 otherwise. Example: changed
            // = 0 and a true g(transition) give slot bits 0x4.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(transition)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.i(visible)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(modifier)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.g(enter)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composerImpl.g(exit)) 16384 else 8192
            }
            // Slot 0x180000 has no argument behind it and is always marked 0x180000 regardless of
            // what the caller passed.
            val dirtyWithDispose = (if ((0x30000 and changed) == 0) {
                dirty or (if (composerImpl.i(shouldDisposeBlock)) 131072 else 65536)
            } else {
                dirty
            }) or 0x180000
            val dirtyAll = if ((0xc00000 and changed) == 0) {
                dirtyWithDispose or (if (composerImpl.i(content)) 8388608 else 4194304)
            } else {
                dirtyWithDispose
            }
            // The body runs only when O returns true; O receives the force bit and whether any
            // slot differs from the 0x492493 pattern 4793490.
            if (composerImpl.O(dirtyAll and 1, (dirtyAll and 0x492493) != 4793490)) {
                val targetStateHolder = transition.d
                val currentStateHolder = transition.a
                // Skips all content, emitting only an empty group, when neither the target nor the
                // current state is visible and neither transition.g() nor transition.d() is true.
                if (!visible.invoke(targetStateHolder.value) && !visible.invoke(currentStateHolder.F0()) &&
                    !transition.g() && !transition.d()
                ) {
                    composerImpl.X(-230149485)
                    composerImpl.q(false)
                } else {
                    composerImpl.X(-232323267)
                    // transitionBits is the caller's transition slot, kept separately because it
                    // later decides whether the animated scope is rebuilt.
                    val transitionBits = dirtyAll and 0xe
                    val childChanged = transitionBits or 0x30
                    val childTransitionBits = childChanged and 0xe
                    // The initial-state slot is refreshed when the slot value is not 6 and
                    // g(transition) returns true, or when it equals 4.
                    val transitionChanged =
                        ((childTransitionBits xor 6) > 4 && composerImpl.g(transition)) || (childChanged and 6) == 4
                    // Remembers the state the child transition starts from; it is re-read from the
                    // transition's current state only when the transition reference changed or on
                    // first composition.
                    var initialState = composerImpl.L()
                    val empty = n1.l_2.a
                    if (transitionChanged || initialState === empty) {
                        initialState = currentStateHolder.F0()
                        composerImpl.i0(initialState)
                    }
                    // With transition.g() true the live current state is used; otherwise the
                    // remembered initial state stops later recompositions from moving the child
                    // transition's start point.
                    val currentState = if (transition.g()) currentStateHolder.F0() else initialState
                    composerImpl.X(1844425648)
                    // Both calls use the same group key so their slot layouts line up; the initial
                    // and target x.d0_2 values then feed the child transition.
                    val initialEnterExit = targetEnterExit(transition, visible, currentState, composerImpl)
                    composerImpl.q(false)
                    val targetState = transition.d.value
                    composerImpl.X(1844425648)
                    val targetEnterExitState = targetEnterExit(transition, visible, targetState, composerImpl)
                    composerImpl.q(false)
                    // The child transition, labelled "EnterExitTransition", animates between the
                    // two x.d0_2 values computed above.
                    val childTransition = y.t1_2.b(
                        transition, initialEnterExit, targetEnterExitState, "EnterExitTransition", composerImpl,
                        childTransitionBits or 0xc00
                    )
                    // Holds the latest shouldDisposeBlock in composition state, so the remembered
                    // producer below reads the current block without being rebuilt when only the
                    // lambda instance changes.
                    val shouldDisposeState = n1.b_2.B(shouldDisposeBlock, composerImpl)
                    val childCurrent = childTransition.a
                    val childTarget = childTransition.d
                    // The first value for shouldDispose is computed eagerly from the child's
                    // current and target states; the producer then keeps it up to date.
                    val initialDispose = shouldDisposeBlock.invoke(childCurrent.F0(), childTarget.value)
                    val disposeChanged = composerImpl.g(childTransition) or composerImpl.g(shouldDisposeState)
                    var producer = composerImpl.L()
                    if (disposeChanged || producer === empty) {
                        producer = mm.l_2(childTransition, shouldDisposeState, null, 15)
                        composerImpl.i0(producer)
                    }
                    // The producer is recreated only when the child transition or the dispose
                    // state object changes, so the produced value keeps running across ordinary
                    // recompositions.
                    val shouldDispose = n1.b_2.y(initialDispose, composerImpl, producer as mm.l_2)
                    val postExit = x.d0_2.PostExit
                    // Content is removed only when the child's current and target are both
                    // PostExit and shouldDispose is true; any other combination keeps the node in
                    // the tree.
                    if (childTransition.a.F0() == postExit && childTarget.value == postExit &&
                        shouldDispose.value as Boolean
                    ) {
                        composerImpl.X(-230155437)
                        composerImpl.q(false)
                    } else {
                        composerImpl.X(-231293261)
                        // The animated scope is rebuilt only when the caller's transition slot
                        // equals 4; otherwise the first x.y_2 around the child transition is
                        // reused.
                        val scopeChanged = transitionBits == 4
                        var scope = composerImpl.L()
                        if (scopeChanged || scope === empty) {
                            scope = x.y_2(childTransition)
                            composerImpl.i0(scope)
                        }
                        val animatedScope = scope as x.y_2
                        val shifted = dirtyAll shr 6
                        // Shifting dirtyAll right by 6 lines the enter and exit slots up with the
                        // slot positions this call expects; the modifier is labelled "Built-in".
                        val enterExitModifier = androidx.compose.animation.c_2.a(
                            childTransition, enter, exit, null, "Built-in", composerImpl,
                            (shifted and 0x70) or 0x6000 or (shifted and 0x380), 4
                        )
                        composerImpl.X(-7429769)
                        composerImpl.q(false)
                        // Order matters: the caller's modifier is applied first, then the
                        // enter/exit modifier, then z1.n.b.
                        val finalModifier = modifier.i(enterExitModifier.i(z1.n.b))
                        var remembered = composerImpl.L()
                        if (remembered === empty) {
                            remembered = x.s_2(animatedScope)
                            composerImpl.i0(remembered)
                        }
                        val measurePolicy = remembered as x.s_2
                        val compositeKeyHash = composerImpl.T.hashCode()
                        val localMap = composerImpl.m()
                        val materialized = z1.a_2.c(composerImpl, finalModifier)
                        val constructor = z2.j_2.b
                        // Emits the layout node in a fixed order: start the node, create it when S
                        // is true or reuse it otherwise, then set measure policy, locals, key hash
                        // and modifier. Moving these steps changes which node field receives which
                        // value.
                        composerImpl.b0()
                        if (composerImpl.S) {
                            composerImpl.l(constructor)
                        } else {
                            composerImpl.l0()
                        }
                        n1.b_2.C(measurePolicy, composerImpl, z2.j_2.f)
                        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
                        val setCompositeKeyHash = z2.j_2.g
                        // The key hash is written on node creation or when the slot value differs
                        // from it.
                        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                            v.d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                        }
                        n1.b_2.C(materialized, composerImpl, z2.j_2.d)
                        // Moves the content slot from bits 22-24 down to bits 4-6. Example: a
                        // content slot of 0x400000 becomes 0x10.
                        content.invoke(animatedScope, composerImpl, (dirtyAll shr 18) and 0x70)
                        composerImpl.q(true)
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                }
            } else {
                composerImpl.R()
            }
            // The restart lambda captures the original changed, not dirtyAll, so a restarted call
            // re-derives every slot itself.
            val endScope = composerImpl.s()
            if (endScope != null) {
                endScope.d = x.t_2(transition, visible, modifier, enter, exit, shouldDisposeBlock, content, changed)
            }
        }

        /**
         * Runs the visibility animation for a boolean inside scope g0.u_2, with defaults bits 2, 4
         * and 8 selecting built-in modifier, enter and exit.
         */
        @JvmStatic
        fun animatedVisibilityInScope(
            scope: g0.u_2,
            visible: Boolean,
            modifier: z1.q_2?,
            enter: x.m0_2?,
            exit: x.o0_2?,
            label: String?,
            content: v1.b_2,
            composer: n1.m,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as n1.r
            composerImpl.Z(1799879339)
            // Slot layout here: scope bits 1-3, visible 4-6, modifier 7-9, enter 10-12, exit
            // 13-15, label 16-18, content 19-21.
            var dirty = if ((changed and 0x30) == 0) {
                (if (composerImpl.h(visible)) 32 else 16) or changed
            } else {
                changed
            }
            // A set defaults bit marks the slot as fixed (0x180 and so on) without checking the
            // argument, since the argument will be replaced.
            val modifierDefault = defaults and 2
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(modifier)) 256 else 128
            }
            val enterDefault = defaults and 4
            var resolvedEnter = enter
            if (enterDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.g(enter)) 2048 else 1024
            }
            val exitDefault = defaults and 8
            var resolvedExit = exit
            if (exitDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composerImpl.g(exit)) 16384 else 8192
            }
            // The label slot is always marked 0x30000; the label is never passed into the
            // animation and only reaches the restart lambda.
            var dirtyAll = dirty or 0x30000
            if ((0x180000 and changed) == 0) {
                dirtyAll = dirtyAll or if (composerImpl.i(content)) 1048576 else 524288
            }
            val resolvedLabel: String?
            val resolvedModifier: z1.q_2?
            if (composerImpl.O(dirtyAll and 1, (0x92491 and dirtyAll) != 599184)) {
                // Arguments are swapped for defaults only inside the body; on the skipped path the
                // caller's values go to the restart lambda unchanged.
                resolvedModifier = if (modifierDefault != 0) z1.n.b else modifier
                if (enterDefault != 0) {
                    // The built-in enter is the first androidx.compose.animation.c_2 result
                    // combined with another through its a function; the exit below is built the
                    // same way.
                    resolvedEnter = androidx.compose.animation.c_2.d(null, 3)
                        .a(androidx.compose.animation.c_2.c(null, null, 15))
                }
                if (exitDefault != 0) {
                    resolvedExit = androidx.compose.animation.c_2.e(null, 3)
                        .a(androidx.compose.animation.c_2.g(15))
                }
                // dirtyAll shr 3 moves the visible slot from bits 4-6 to bits 1-3 for the
                // transition. Example: 0x20 becomes 0x4.
                val shifted = dirtyAll shr 3
                // The transition follows visible and is labelled "AnimatedVisibility".
                val transition = y.t1_2.f(
                    visible, "AnimatedVisibility", composerImpl,
                    (shifted and 0xe) or ((dirtyAll shr 12) and 0x70), 0
                )
                var remembered = composerImpl.L()
                if (remembered === n1.l_2.a) {
                    // The predicate is remembered once and never refreshed, so the same lambda
                    // instance reaches animatedVisibilityImpl on every recomposition.
                    remembered = x.c_2.A
                    composerImpl.i0(remembered)
                }
                // Modifier, enter and exit are asserted non-null. When their defaults bit is clear
                // the caller must pass real values, or this throws NullPointerException.
                animatedVisibilityImpl(
                    transition, remembered as (Any?) -> Boolean, resolvedModifier!!, resolvedEnter!!, resolvedExit!!,
                    content, composerImpl,
                    (dirtyAll and 0xe000) or ((dirtyAll and 0x380) or 0x30 or (dirtyAll and 0x1c00)) or
                            (shifted and 0x70000)
                )
                // After a run, the restart lambda always receives "AnimatedVisibility" as label
                // whatever was passed in.
                resolvedLabel = "AnimatedVisibility"
            } else {
                // Skipping keeps the caller's label and modifier; enter and exit are likewise the
                // caller's, since resolution only happens in the body.
                composerImpl.R()
                resolvedModifier = modifier
                resolvedLabel = label
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                endScope.d = i1.g0_2(
                    scope, visible, resolvedModifier, resolvedEnter, resolvedExit, resolvedLabel, content,
                    changed, defaults
                )
            }
        }

        /**
         * Visibility animation with a fixed enter and exit: when the body runs, the modifier,
         * enter, exit and label arguments are ignored in favour of built-in values, and they only
         * matter for the skipped path's restart.
         */
        @JvmStatic
        fun animatedVisibilityWithFixedTransitions(
            visible: Boolean,
            modifier: z1.q_2?,
            enter: x.m0_2?,
            exit: x.o0_2?,
            label: String?,
            content: (x.y_2, n1.m, Int) -> Any?,
            composer: n1.m,
            changed: Int
        ) {
            // fallbackAlignment is var because the exit branch may overwrite it; edge is fixed to
            // z1.c_2.I, so of the three alignments only the G-equals-I case or the end case can
            // apply.
            var fallbackAlignment = z1.c_2.y
            val alignmentForEnd = z1.c_2.z
            val alignmentForStart = z1.c_2.d
            val edge = z1.c_2.I
            val composerImpl = composer as n1.r
            composerImpl.Z(234057107)
            // Only visible is checked; every other slot is forced by the 0x36d80 constant.
            val dirty = changed or (if (composerImpl.h(visible)) 32 else 16) or 0x36d80
            val resolvedLabel: String?
            val resolvedModifier: z1.q_2?
            val resolvedEnter: x.m0_2?
            val resolvedExit: x.o0_2?
            if (composerImpl.O(dirty and 1, (0x92491 and dirty) != 599184)) {
                val fadeIn = androidx.compose.animation.c_2.d(null, 3)
                val unitSize = 1L
                // Packs the integer 1 into both 32-bit halves, giving 0x0000000100000001, which is
                // wrapped in y3.l_2 for the animation spec.
                val enterSpec = y.d_2.t(1, y3.l_2((unitSize and 0xffffffffL) or (unitSize shl 32)))
                val enterSize = x.c_2.G
                val startEdge = z1.c_2.G
                // Picks the alignment from edge: alignmentForStart if edge equals z1.c_2.G,
                // otherwise alignmentForEnd, since edge equals z1.c_2.I.
                val enterAlignment = if (edge == startEdge) {
                    alignmentForStart
                } else if (edge == z1.c_2.I) {
                    alignmentForEnd
                } else {
                    fallbackAlignment
                }
                val enterTransition = fadeIn.a(
                    androidx.compose.animation.c_2.b(ww.u_2(enterSize, 1), enterSpec, enterAlignment)
                )
                val fadeOut = androidx.compose.animation.c_2.e(null, 3)
                val exitUnitSize = 1L
                val exitSpec = y.d_2.t(1, y3.l_2((exitUnitSize shl 32) or (exitUnitSize and 0xffffffffL)))
                val exitSize = x.c_2.J
                // The exit alignment follows the same edge rule but writes into fallbackAlignment,
                // which is used in the c_2.f call below.
                if (edge == startEdge) {
                    fallbackAlignment = alignmentForStart
                } else if (edge == z1.c_2.I) {
                    fallbackAlignment = alignmentForEnd
                }
                val exitTransition = fadeOut.a(
                    androidx.compose.animation.c_2.f(exitSpec, fallbackAlignment, ww.u_2(exitSize, 3))
                )
                // The transition receives the visible slot moved down to bits 1-3 plus a fixed
                // 0x30.
                val transition = y.t1_2.f(
                    visible, "AnimatedVisibility", composerImpl, ((dirty shr 3) and 0xe) or 0x30, 0
                )
                var remembered = composerImpl.L()
                if (remembered === n1.l_2.a) {
                    // Remembered once; the cached x.c_2.z predicate is reused on every
                    // recomposition.
                    remembered = x.c_2.z
                    composerImpl.i0(remembered)
                }
                val isVisible = remembered as (Any?) -> Boolean
                val baseModifier = z1.n.b
                // The fixed changed value 224688 replaces per-argument bits, since every argument
                // here is built locally.
                animatedVisibilityImpl(
                    transition, isVisible, baseModifier, enterTransition, exitTransition, content,
                    composerImpl, 224688
                )
                // The resolved values recorded here are the built-in ones, so a restart after a
                // run passes them back as explicit arguments.
                resolvedLabel = "AnimatedVisibility"
                resolvedModifier = baseModifier
                resolvedEnter = enterTransition
                resolvedExit = exitTransition
            } else {
                // On the skipped path the caller's own arguments are forwarded to the restart
                // lambda.
                composerImpl.R()
                resolvedModifier = modifier
                resolvedEnter = enter
                resolvedExit = exit
                resolvedLabel = label
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                endScope.d = x.v_2(
                    visible, resolvedModifier, resolvedEnter, resolvedExit, resolvedLabel, content, changed
                )
            }
        }

        /**
         * Visibility animation without a scope receiver: visible occupies bits 1-3 and defaults
         * bits 2, 4 and 8 select a built-in modifier, enter or exit.
         */
        @JvmStatic
        fun animatedVisibility(
            visible: Boolean,
            modifier: z1.q_2?,
            enter: x.m0_2?,
            exit: x.o0_2?,
            label: String?,
            content: (x.y_2, n1.m, Int) -> Any?,
            composer: n1.m,
            changed: Int,
            defaults: Int
        ) {
            // Used for both the built-in enter and exit; it has no effect when the caller supplies
            // both.
            val alignment = z1.c_2.C
            val composerImpl = composer as n1.r
            composerImpl.Z(-1448730565)
            // Slot layout: visible 1-3, modifier 4-6, enter 7-9, exit 10-12, label 13-15, content
            // 16-18.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.h(visible)) 4 else 2) or changed
            } else {
                changed
            }
            val modifierDefault = defaults and 2
            var resolvedModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.g(modifier)) 32 else 16
            }
            val enterDefault = defaults and 4
            var resolvedEnter = enter
            if (enterDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(enter)) 256 else 128
            }
            val exitDefault = defaults and 8
            if (exitDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.g(exit)) 2048 else 1024
            }
            // The label slot is always marked 0x6000; the label only reaches the restart lambda.
            var dirtyAll = dirty or 0x6000
            if ((0x30000 and changed) == 0) {
                dirtyAll = dirtyAll or if (composerImpl.i(content)) 131072 else 65536
            }
            val resolvedLabel: String?
            val resolvedExit: x.o0_2?
            if (composerImpl.O(dirtyAll and 1, (0x12493 and dirtyAll) != 74898)) {
                if (modifierDefault != 0) {
                    resolvedModifier = z1.n.b
                }
                if (enterDefault != 0) {
                    val fadeIn = androidx.compose.animation.c_2.d(null, 3)
                    val unitSize = 1L
                    val spec = y.d_2.t(1, y3.l_2((unitSize shl 32) or (unitSize and 0xffffffffL)))
                    // Built-in enter: the first c_2 result is combined via a with a c_2.b built
                    // from x.c_2.H, the packed (1, 1) spec and alignment.
                    resolvedEnter = fadeIn.a(androidx.compose.animation.c_2.b(x.c_2.H, spec, alignment))
                }
                // The built-in exit reverses the combination order: the c_2.f part comes first and
                // the c_2.e part is added through a.
                if (exitDefault != 0) {
                    val unitSize = 1L
                    resolvedExit = androidx.compose.animation.c_2.f(
                        y.d_2.t(1, y3.l_2((unitSize shl 32) or (unitSize and 0xffffffffL))), alignment, x.c_2.K
                    ).a(androidx.compose.animation.c_2.e(null, 3))
                } else {
                    resolvedExit = exit
                }
                // The transition gets the visible slot as is and the label slot from bits 13-15
                // moved to bits 4-6.
                val transition = y.t1_2.f(
                    visible, "AnimatedVisibility", composerImpl,
                    (dirtyAll and 0xe) or ((dirtyAll shr 9) and 0x70), 0
                )
                var remembered = composerImpl.L()
                if (remembered === n1.l_2.a) {
                    remembered = x.c_2.y_3
                    composerImpl.i0(remembered)
                }
                val isVisible = remembered as (Any?) -> Boolean
                // Shifting left by 3 moves modifier, enter and exit one slot up to match
                // animatedVisibilityImpl's layout. Example: a modifier slot of 0x20 becomes 0x100.
                // Content is passed unshifted because it already sits at 0x70000.
                val shifted = dirtyAll shl 3
                // Modifier, enter and exit are asserted non-null, so a caller clearing a defaults
                // bit must supply that argument.
                animatedVisibilityImpl(
                    transition, isVisible, resolvedModifier!!, resolvedEnter!!, resolvedExit!!, content, composerImpl,
                    (shifted and 0xe000) or ((shifted and 0x380) or 0x30 or (shifted and 0x1c00)) or
                            (dirtyAll and 0x70000)
                )
                // As in the scoped variant, the label recorded for restart is fixed once the body
                // has run.
                resolvedLabel = "AnimatedVisibility"
            } else {
                composerImpl.R()
                resolvedExit = exit
                resolvedLabel = label
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                endScope.d = x.u_2(
                    visible, resolvedModifier, resolvedEnter, resolvedExit, resolvedLabel, content, changed, defaults
                )
            }
        }

        /**
         * Shared core of the three visibility composables. It wraps the modifier in a layout that
         * reads the transition and predicate, and hands everything to enterExitTransition together
         * with a remembered dispose lambda.
         */
        @JvmStatic
        fun animatedVisibilityImpl(
            transition: y.q1_2,
            visible: (Any?) -> Boolean,
            modifier: z1.q_2,
            enter: x.m0_2,
            exit: x.o0_2,
            content: (x.y_2, n1.m, Int) -> Any?,
            composer: n1.m,
            changed: Int
        ) {
            val composerImpl = composer as n1.r
            composerImpl.Z(1706321816)
            // Slot layout: transition 1-3, visible 4-6, modifier 7-9, enter 10-12, exit 13-15,
            // content 16-18.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(transition)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.i(visible)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(modifier)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.g(enter)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composerImpl.g(exit)) 16384 else 8192
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or if (composerImpl.i(content)) 131072 else 65536
            }
            // The body runs only when O returns true for the force bit and the 0x12493-masked
            // comparison with 74898.
            if (composerImpl.O(dirty and 1, (0x12493 and dirty) != 74898)) {
                val visibleBits = dirty and 0x70
                val transitionBits = dirty and 0xe
                // The x.w_2 layout object is rebuilt when the visible slot equals 32 or the
                // transition slot equals 4, and on first composition.
                val measureChanged = (visibleBits == 32) or (transitionBits == 4)
                var remembered = composerImpl.L()
                val empty = n1.l_2.a
                if (measureChanged || remembered === empty) {
                    remembered = x.w_2(visible, transition)
                    composerImpl.i0(remembered)
                }
                // Always builds a new modifier instance from the caller's modifier, which is why
                // the modifier slot is not forwarded below.
                val layoutModifier = androidx.compose.ui.layout.a_2.b(modifier, remembered as x.w_2)
                var dispose = composerImpl.L()
                if (dispose === empty) {
                    // The dispose lambda is remembered once and never replaced.
                    dispose = x.g_2.d
                    composerImpl.i0(dispose)
                }
                // Forwards the transition, visible, enter and exit slots unchanged and moves
                // content from bits 16-18 to 22-24. Example: 0x20000 shl 6 is 0x800000. The
                // dispose slot is fixed at 0x30000.
                enterExitTransition(
                    transition, visible, layoutModifier, enter, exit, dispose as (Any?, Any?) -> Any?, content,
                    composerImpl,
                    0x30000 or transitionBits or visibleBits or (dirty and 0x1c00) or (0xe000 and dirty) or
                            ((dirty shl 6) and 0x1c00000)
                )
            } else {
                composerImpl.R()
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                // The restart lambda receives the original changed so a restarted call recomputes
                // every slot itself.
                endScope.d = i1.r3_2(transition, visible, modifier, enter, exit, content, changed, 5)
            }
        }

        /**
         * Converts a positive span to Long. Example: 3 becomes 3L.
         */
        @JvmStatic
        fun toSpan(value: Int): Long {
            // Values of zero or below pass the message to f0.a_2.a before the conversion below is
            // reached.
            if (value <= 0) f0.a_2.a("The span value should be higher than 0")
            return value.toLong()
        }

        /**
         * Sets up a lazy list: it checks arguments into two changed words, remembers an item
         * provider, semantics state, coroutine scope and measure policy, and composes a layout
         * whose modifier chain adds semantics, optional scrolling and fling handling.
         */
        @JvmStatic
        fun lazyLayout(
            modifier: z1.q_2,
            state: i0.y_2,
            contentPadding: g0.s0_2,
            isVertical: Boolean,
            flingBehavior: c0.a1_2,
            userScrollEnabled: Boolean,
            overscrollEffect: a0.n,
            horizontalAlignment: z1.d_2?,
            verticalArrangement: g0.h_2?,
            verticalAlignment: z1.h_2?,
            horizontalArrangement: g0.f_2?,
            content: (Any?) -> Unit,
            composer: n1.m,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val composerImpl = composer as n1.r
            composerImpl.Z(924924659)
            // changed holds ten 3-bit slots, bits 1-30, and changed1 holds four more, because
            // fifteen arguments do not fit in one word.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.g(state)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(contentPadding)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                // The slot at 0xc00 describes a constant false that is checked instead of a
                // parameter; the same constant is compared again in measureChanged.
                dirty = dirty or if (composerImpl.h(false)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composerImpl.h(isVertical)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or if (composerImpl.g(flingBehavior)) 131072 else 65536
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or if (composerImpl.h(userScrollEnabled)) 1048576 else 524288
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or if (composerImpl.g(overscrollEffect)) 8388608 else 4194304
            }
            if ((changed and 0x6000000) == 0) {
                // Slot 0x6000000 is marked 0x2000000 without a parameter check; both branches
                // below clear it again with 0xf1ffffff.
                dirty = dirty or 0x2000000
            }
            // defaults bits 0x200, 0x400, 0x800 and 0x1000 select null for horizontal alignment,
            // vertical arrangement, vertical alignment and horizontal arrangement.
            val horizontalAlignmentDefault = defaults and 0x200
            var resolvedHorizontalAlignment = horizontalAlignment
            if (horizontalAlignmentDefault != 0) {
                dirty = dirty or 0x30000000
            } else if ((changed and 0x30000000) == 0) {
                dirty = dirty or if (composerImpl.g(horizontalAlignment)) 536870912 else 268435456
            }
            val verticalArrangementDefault = defaults and 0x400
            // When the vertical-arrangement default is requested its slot is forced to 6;
            // otherwise the slot is filled from the argument check only if the caller left it
            // zero.
            var dirty1 = if (verticalArrangementDefault != 0) {
                changed1 or 6
            } else if ((changed1 and 6) == 0) {
                changed1 or (if (composerImpl.g(verticalArrangement)) 4 else 2)
            } else {
                changed1
            }
            val verticalAlignmentDefault = defaults and 0x800
            if (verticalAlignmentDefault != 0) {
                dirty1 = dirty1 or 0x30
            } else if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or if (composerImpl.g(verticalAlignment)) 32 else 16
            }
            val horizontalArrangementDefault = defaults and 0x1000
            if (horizontalArrangementDefault != 0) {
                dirty1 = dirty1 or 0x180
            } else if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or if (composerImpl.g(horizontalArrangement)) 256 else 128
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or if (composerImpl.i(content)) 2048 else 1024
            }
            val resolvedVerticalArrangement: g0.h_2?
            val resolvedVerticalAlignment: z1.h_2?
            val resolvedHorizontalArrangement: g0.f_2?
            if (composerImpl.O(
                    dirty and 1,
                    (dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170
                )
            ) {
                // T and r bracket the default resolution; values chosen between them are what the
                // rest of the body and the restart lambda use.
                composerImpl.T()
                val dirtyMasked: Int
                // When changed bit 1 is set and y() is false the arguments are kept as passed;
                // otherwise each defaulted argument becomes null.
                if ((changed and 1) != 0 && !composerImpl.y()) {
                    composerImpl.R()
                    // Clears bits 25-27 so the forced 0x2000000 mark does not reach the
                    // measure-policy comparison.
                    dirtyMasked = dirty and 0xf1ffffff.toInt()
                    resolvedVerticalArrangement = verticalArrangement
                    resolvedVerticalAlignment = verticalAlignment
                    resolvedHorizontalArrangement = horizontalArrangement
                } else {
                    dirtyMasked = dirty and 0xf1ffffff.toInt()
                    if (horizontalAlignmentDefault != 0) {
                        resolvedHorizontalAlignment = null
                    }
                    resolvedVerticalArrangement = if (verticalArrangementDefault != 0) null else verticalArrangement
                    resolvedVerticalAlignment = if (verticalAlignmentDefault != 0) null else verticalAlignment
                    resolvedHorizontalArrangement =
                        if (horizontalArrangementDefault != 0) null else horizontalArrangement
                }
                composerImpl.r()
                val shifted = dirtyMasked shr 3
                val stateBits = shifted and 0xe
                val providerBits = stateBits or ((dirty1 shr 6) and 0x70)
                // Wraps the content lambda in state so the provider built below picks up a new
                // lambda without being rebuilt.
                val latestContent = n1.b_2.B(content, composerImpl)
                val providerChanged =
                    (((providerBits and 0xe) xor 6) > 4 && composerImpl.g(state)) || (providerBits and 6) == 4
                var itemProvider = composerImpl.L()
                val empty = n1.l_2.a
                // The item provider is rebuilt only when the state slot says state changed, or on
                // first composition.
                if (providerChanged || itemProvider === empty) {
                    val intervals = i0.c_2()
                    // Both interval holders start at Int.MAX_VALUE.
                    intervals.a = n1.h1_2(Int.MAX_VALUE)
                    intervals.b = n1.h1_2(Int.MAX_VALUE)
                    val ownerType = n1.t2_2::class.java
                    val policy = n1.v0_2.d
                    val contentState = n1.b_2.q(policy, cm.j_2(latestContent, 6))
                    val providerState = n1.b_2.q(policy, c0.w_2(contentState, state, intervals, 10))
                    // The provider is a property reference on providerState, so each read goes
                    // through that state.
                    itemProvider = i0.l_2(0, 0, ownerType, providerState, "value", "getValue()Ljava/lang/Object;")
                    composerImpl.i0(itemProvider)
                }
                val itemProviderLambda = itemProvider as xu.s_2
                val shifted9 = dirtyMasked shr 9
                val semanticsBits = stateBits or (shifted9 and 0x70)
                // Semantics state is rebuilt when state or isVertical changed, each judged from
                // its slot bits or, if the slot is unknown, by comparing the value.
                val semanticsStateChanged =
                    (((semanticsBits and 0xe) xor 6) > 4 && composerImpl.g(state)) || (semanticsBits and 6) == 4
                val semanticsChanged = ((((semanticsBits and 0x70) xor 0x30) > 32 && composerImpl.h(isVertical)) ||
                        (semanticsBits and 0x30) == 32) or semanticsStateChanged
                var rememberedSemantics = composerImpl.L()
                if (semanticsChanged || rememberedSemantics === empty) {
                    // The semantics object keeps state and isVertical; a change to either creates
                    // a new one.
                    rememberedSemantics = i0.d_2(state, isVertical, 0)
                    composerImpl.i0(rememberedSemantics)
                }
                val semanticsState = rememberedSemantics as k0.t0_2
                var rememberedScope = composerImpl.L()
                if (rememberedScope === empty) {
                    // The coroutine scope is remembered once and survives every recomposition.
                    rememberedScope = n1.b_2.o(composerImpl)
                    composerImpl.i0(rememberedScope)
                }
                val coroutineScope = rememberedScope as kx.a0_2
                // Both values come from composition locals, so their changes force a new measure
                // policy through the g checks below.
                val graphicsContext = composerImpl.k(a3.e2_2.g) as g2.w_2
                // k0.f1.a is used only when the local a3.e2_2.v is false; otherwise placementSpec
                // is null.
                val placementSpec: k0.h0_2? = if (!(composerImpl.k(a3.e2_2.v) as Boolean)) k0.f1.a else null
                val shifted18 = dirty1 shl 18
                // Rearranges both dirty words into one layout for the measure check: alignment,
                // vertical alignment, horizontal arrangement and vertical arrangement end up at
                // bits 19-21, 22-24, 25-27 and 28-30.
                val measureDirty = (dirtyMasked and 0xfff0) or (shifted9 and 0x380000) or
                        (shifted18 and 0x1c00000) or (shifted18 and 0xe000000) or ((dirty1 shl 27) and 0x70000000)
                // The measure policy is rebuilt if any input changed: each slot is tested by its
                // known bits or, when unknown, by comparing the value.
                val measureChanged =
                    ((((measureDirty and 0x70) xor 0x30) > 32 && composerImpl.g(state)) ||
                            (measureDirty and 0x30) == 32) or
                            ((((measureDirty and 0x380) xor 0x180) > 256 && composerImpl.g(contentPadding)) ||
                                    (measureDirty and 0x180) == 256) or
                            ((((measureDirty and 0x1c00) xor 0xc00) > 2048 && composerImpl.h(false)) ||
                                    (measureDirty and 0xc00) == 2048) or
                            ((((measureDirty and 0xe000) xor 0x6000) > 16384 && composerImpl.h(isVertical)) ||
                                    (measureDirty and 0x6000) == 16384) or
                            // e(0) compares a constant 0 each time, so it adds a fixed input to
                            // the check.
                            composerImpl.e(0) or
                            ((((measureDirty and 0x380000) xor 0x180000) > 1048576 &&
                                    composerImpl.g(resolvedHorizontalAlignment)) ||
                                    (measureDirty and 0x180000) == 1048576) or
                            ((((measureDirty and 0x1c00000) xor 0xc00000) > 8388608 &&
                                    composerImpl.g(resolvedVerticalAlignment)) ||
                                    (measureDirty and 0xc00000) == 8388608) or
                            ((((measureDirty and 0xe000000) xor 0x6000000) > 67108864 &&
                                    composerImpl.g(resolvedHorizontalArrangement)) ||
                                    (measureDirty and 0x6000000) == 67108864) or
                            ((((measureDirty and 0x70000000) xor 0x30000000) > 536870912 &&
                                    composerImpl.g(resolvedVerticalArrangement)) ||
                                    (measureDirty and 0x30000000) == 536870912) or
                            composerImpl.g(graphicsContext) or composerImpl.g(placementSpec)
                var rememberedMeasure = composerImpl.L()
                // The new measure policy captures every resolved argument and the remembered
                // provider and scope, so any of these changing must go through measureChanged
                // above.
                if (measureChanged || rememberedMeasure === empty) {
                    rememberedMeasure = i0.n(
                        state, isVertical, contentPadding, itemProviderLambda, resolvedVerticalArrangement,
                        resolvedHorizontalArrangement, coroutineScope, graphicsContext, placementSpec,
                        resolvedHorizontalAlignment, resolvedVerticalAlignment
                    )
                    composerImpl.i0(rememberedMeasure)
                }
                val measurePolicy = rememberedMeasure as k0.e0_2
                // isVertical decides the orientation passed to both the scroll and fling handling.
                val orientation = if (isVertical) c0.p1_2.Vertical else c0.p1_2.Horizontal
                val scrollModifier: z1.q_2
                // Scrolling and the remembered scroll state exist only while userScrollEnabled is
                // true; turning it off replaces the modifier with z1.n.b.
                if (userScrollEnabled) {
                    composerImpl.X(-2077085864)
                    // The scroll state is rebuilt when the state slot signals a change.
                    val scrollStateChanged =
                        ((((shifted and 0xe) xor 6) > 4 && composerImpl.g(state)) || (shifted and 6) == 4) or
                                composerImpl.e(0)
                    var rememberedScrollState = composerImpl.L()
                    if (scrollStateChanged || rememberedScrollState === empty) {
                        rememberedScrollState = i0.e_2(state)
                        composerImpl.i0(rememberedScrollState)
                    }
                    // Combines the scroll state with state.o and orientation.
                    scrollModifier = androidx.compose.foundation.lazy.layout.a_2.a(
                        rememberedScrollState as i0.e_2, state.o, orientation
                    )
                    composerImpl.q(false)
                } else {
                    composerImpl.X(-2076657041)
                    composerImpl.q(false)
                    scrollModifier = z1.n.b
                }
                // Modifier order is the caller's modifier, state.l, state.m, semantics, scrolling,
                // state.n.k, then the fling/overscroll wrapper; reordering changes which modifiers
                // see which.
                k0.z_2.d(
                    itemProviderLambda,
                    androidx.compose.foundation.a_2.l(
                        androidx.compose.foundation.lazy.layout.a_2.b(
                            modifier.i(state.l).i(state.m), itemProviderLambda, semanticsState, orientation,
                            userScrollEnabled
                        ).i(scrollModifier).i(state.n.k),
                        state, orientation, userScrollEnabled, flingBehavior, state.g, false, overscrollEffect, null
                    ),
                    state.p, measurePolicy, composerImpl, 0
                )
            } else {
                composerImpl.R()
                resolvedVerticalArrangement = verticalArrangement
                resolvedVerticalAlignment = verticalAlignment
                resolvedHorizontalArrangement = horizontalArrangement
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                // The restart lambda receives the resolved nullable values, so a defaulted null is
                // passed back as an explicit null on restart.
                endScope.d = com.stripe.android.paymentsheet.ui.g_2(
                    modifier, state, contentPadding, isVertical, flingBehavior, userScrollEnabled, overscrollEffect,
                    resolvedHorizontalAlignment, resolvedVerticalArrangement, resolvedVerticalAlignment,
                    resolvedHorizontalArrangement, content, changed, changed1, defaults
                )
            }
        }

        /**
         * Provides a theme to content: copies colors into a remembered color object and derives
         * content alpha, a selection color chosen by a bounded search, and text and shape themes.
         * All of them are supplied as composition locals.
         */
        @JvmStatic
        fun themedContent(
            colors: b1.c1,
            textTheme: b1.o6_2?,
            shapeTheme: b1.d5_2?,
            content: (n1.m, Int) -> Any?,
            composer: n1.m,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as n1.r
            composerImpl.Z(53836214)
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(colors)) 4 else 2) or changed
            } else {
                changed
            }
            // When defaults bit 2 or 4 is set, the text or shape argument is ignored and read from
            // its composition local instead.
            var resolvedText = textTheme
            if ((changed and 0x30) == 0) {
                dirty = dirty or if ((defaults and 2) == 0 && composerImpl.g(textTheme)) 32 else 16
            }
            var resolvedShapes = shapeTheme
            if ((changed and 0x180) == 0) {
                dirty = dirty or if ((defaults and 4) == 0 && composerImpl.g(shapeTheme)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.i(content)) 2048 else 1024
            }
            // The body runs only when O returns true for the force bit and the 0x493-masked
            // comparison with 1170.
            if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
                composerImpl.T()
                // When changed bit 1 is set and y() is false, text and shapes stay as passed.
                if ((changed and 1) != 0 && !composerImpl.y()) {
                    composerImpl.R()
                } else {
                    if ((defaults and 2) != 0) {
                        resolvedText = composerImpl.k(b1.p6_2.b) as b1.o6_2
                    }
                    if ((defaults and 4) != 0) {
                        resolvedShapes = composerImpl.k(b1.e5.a) as b1.d5_2
                    }
                }
                composerImpl.r()
                var remembered = composerImpl.L()
                val empty = n1.l_2.a
                if (remembered === empty) {
                    // The colors object is copied once on first composition; later calls keep that
                    // instance and only update its fields below.
                    remembered = b1.c1.a(colors, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 8191)
                    composerImpl.i0(remembered)
                }
                val themeColors = remembered as b1.c1
                // Overwrites every field on each run, so the remembered instance keeps its
                // identity while its values follow the latest colors argument.
                themeColors.a.value = g2.r(colors.g())
                themeColors.b.value = g2.r((colors.b.value as g2.r).a)
                themeColors.c.value = g2.r(colors.h())
                themeColors.d.value = g2.r((colors.d.value as g2.r).a)
                themeColors.e.value = g2.r(colors.b())
                themeColors.f.value = g2.r(colors.i())
                themeColors.g.value = g2.r(colors.c())
                themeColors.h.value = g2.r(colors.e())
                themeColors.i.value = g2.r((colors.i.value as g2.r).a)
                themeColors.j.value = g2.r(colors.d())
                themeColors.k.value = g2.r(colors.f())
                themeColors.l.value = g2.r((colors.l.value as g2.r).a)
                // Field m is copied as given, not wrapped in g2.r like the color fields above.
                themeColors.m.value = colors.j()
                // One indication object built with 0.0F, 7 and false is provided to content each
                // run.
                val indication = b1.q4_2.a(0.0F, 7, false)
                val primary = themeColors.g()
                val background = themeColors.b()
                composerImpl.X(-2060761573)
                // The content color is matched against the background; a result of 16L means no
                // match, and the color from local b1.l1_2.a is used instead.
                val matchedContent = b1.d1.a(themeColors, background)
                val contentColor = if (matchedContent == 16L) {
                    (composerImpl.k(b1.l1_2.a) as g2.r).a
                } else {
                    matchedContent
                }
                composerImpl.q(false)
                val localContent = (composerImpl.k(b1.l1_2.a) as g2.r).a
                // Selection background takes alpha 0.74 or 0.6. The choice compares g2.j0_2.r of
                // the local content color with 0.5 in the direction set by j() on the current
                // colors.
                val selectionBackground = g2.r.b(
                    contentColor,
                    if (if ((composerImpl.k(b1.d1.a) as b1.c1).j()) g2.j0_2.r(localContent) > 0.5f
                        else g2.j0_2.r(localContent) < 0.5f
                    ) 0.74F else 0.6F
                )
                // The selection colors are rebuilt only when primary, background or selection
                // background change.
                val colorsChanged = composerImpl.f(primary) or composerImpl.f(background) or
                        composerImpl.f(selectionBackground)
                var rememberedSelection = composerImpl.L()
                if (colorsChanged || rememberedSelection === empty) {
                    val handleColor = themeColors.g()
                    val contrastAtHigh = h8.g_2.k(primary, 0.4F, selectionBackground, background)
                    val contrastAtLow = h8.g_2.k(primary, 0.2F, selectionBackground, background)
                    var alpha = 0.4F
                    // If the h8.g_2.k value at alpha 0.4 is at least 4.5, 0.4 is kept with no
                    // search.
                    if (!(contrastAtHigh >= 4.5F)) {
                        var lowAlpha = 0.2F
                        // If the value at 0.2 is already below 4.5, no alpha between 0.2 and 0.4
                        // can do better in the search, so 0.2 is used directly.
                        if (!(contrastAtLow < 4.5F)) {
                            // Bisect the alpha until the contrast ratio lands just above 4.5
                            var highAlpha = 0.4F
                            var attempt = 0
                            // At most seven midpoints are tried. Example: the first check at 0.4
                            // falls below 4.5, so highAlpha becomes 0.4 and the next alpha is 0.3.
                            while (attempt < 7) {
                                // ratio is zero exactly at 4.5; an accepted value lies in 4.5 up
                                // to 4.545.
                                val ratio = h8.g_2.k(primary, alpha, selectionBackground, background) / 4.5F - 1.0F
                                if (0.0F <= ratio && ratio <= 0.01F) {
                                    break
                                }
                                // A value below 4.5 moves the upper bound down; one above moves
                                // the lower bound up.
                                if (ratio < 0.0F) {
                                    highAlpha = alpha
                                } else {
                                    lowAlpha = alpha
                                }
                                attempt++
                                alpha = (highAlpha + lowAlpha) / 2.0F
                            }
                        } else {
                            alpha = 0.2F
                        }
                    }
                    // Selection color is primary at the chosen alpha; the handle color is primary
                    // at full strength.
                    val selectionColor = g2.r.b(primary, alpha)
                    rememberedSelection = a1.w1_2(handleColor, selectionColor)
                    composerImpl.i0(rememberedSelection)
                }
                val selectionColors = rememberedSelection as a1.w1_2
                val colorsLocal = b1.d1.a
                val providedColors = colorsLocal.b(themeColors)
                val alphaLocal = b1.j1_2.a
                val localContentForAlpha = (composerImpl.k(b1.l1_2.a) as g2.r).a
                // Content alpha is 1.0 or 0.87 by the same luminance-side test used for the
                // selection background.
                val contentAlpha = if (if ((composerImpl.k(colorsLocal) as b1.c1).j())
                        g2.j0_2.r(localContentForAlpha) > 0.5f
                    else g2.j0_2.r(localContentForAlpha) < 0.5f
                ) 1.0F else 0.87F
                // Every composition local content reads comes from this array, and this is the
                // only point where the resolved text and shapes are provided.
                val providedValues = arrayOf(
                    providedColors,
                    alphaLocal.b(contentAlpha),
                    androidx.compose.foundation.c_2.a.b(indication),
                    b1.e5.a.b(resolvedShapes),
                    a1.x1_2.a.b(selectionColors),
                    b1.p6_2.b.b(resolvedText)
                )
                // Content is wrapped in a keyed lambda together with resolvedText.
                n1.b_2.b(
                    providedValues,
                    v1.c_2.e(496803446, b1.i3_2(0, resolvedText, content), composerImpl),
                    composerImpl,
                    56
                )
            } else {
                composerImpl.R()
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                // The restart lambda keeps the resolved text and shapes.
                endScope.d = b1.h3_2(colors, resolvedText, resolvedShapes, content, changed, defaults, 0)
            }
        }

        /**
         * Emits an Android View through view interop for a pay button. Theme, type and callback
         * arguments are replaced on the running path by fixed Dark, Buy and a remembered callback,
         * and a remembered failure flag removes the view once it is true.
         */
        @JvmStatic
        fun buyButton(
            onClick: () -> Unit,
            options: String,
            modifier: z1.q_2,
            theme: kh.a_2?,
            buttonType: kh.b_2?,
            cornerRadius: Float,
            enabled: Boolean,
            callback: ((Any?) -> Unit)?,
            composer: n1.m,
            changed: Int
        ) {
            val composerImpl = composer as n1.r
            composerImpl.Z(-268720185)
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.i(onClick)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.g(options)) 32 else 16
            }
            // Slots for theme and type are forced to 0x6c00 without checking the arguments.
            val dirtyWithStyle = (if ((changed and 0x180) == 0) {
                dirty or (if (composerImpl.g(modifier)) 256 else 128)
            } else {
                dirty
            }) or 0x6c00
            // Slots for enabled, callback and the two after cornerRadius are forced to 0x6d80000.
            val dirtyAll = (if ((0x30000 and changed) == 0) {
                dirtyWithStyle or (if (composerImpl.d(cornerRadius)) 131072 else 65536)
            } else {
                dirtyWithStyle
            }) or 0x6d80000
            val resolvedTheme: kh.a_2?
            val resolvedType: kh.b_2?
            val resolvedCallback: ((Any?) -> Unit)?
            var resolvedEnabled = enabled
            // Skips only when every slot matches the 0x2492493 pattern 38347922 and A() returns
            // true; the arguments then go unchanged to the restart lambda.
            if ((0x2492493 and dirtyAll) == 38347922 && composerImpl.A()) {
                composerImpl.R()
                resolvedTheme = theme
                resolvedType = buttonType
                resolvedCallback = callback
            } else {
                // On the running path the theme and type arguments are never read; these fixed
                // values replace them.
                resolvedTheme = kh.a_2.Dark
                resolvedType = kh.b_2.Buy
                composerImpl.X(-1137921778)
                // The callback argument is likewise replaced by a remembered k3.j0_2 created once.
                var rememberedCallback = composerImpl.L()
                val empty = n1.l_2.a
                if (rememberedCallback === empty) {
                    rememberedCallback = k3.j0_2(9)
                    composerImpl.i0(rememberedCallback)
                }
                resolvedCallback = rememberedCallback as (Any?) -> Unit
                // The failure flag is remembered once with initial value false; the factory below
                // receives it.
                var rememberedFailure = hh.c_2.d(-1137919090, composerImpl, false)
                if (rememberedFailure === empty) {
                    rememberedFailure = n1.b_2.x(false)
                    composerImpl.i0(rememberedFailure)
                }
                val failed = rememberedFailure as n1.c1
                composerImpl.q(false)
                // cornerRadius is converted by the y3.c_2 taken from local a3.e2_2.h and truncated
                // to Int; the truncated value is compared through e to decide whether the factory
                // is rebuilt.
                val radiusPx = (composerImpl.k(a3.e2_2.h) as y3.c_2).d0(cornerRadius).toInt()
                // While the flag is false the view is emitted; once true, only an empty group
                // remains and the view leaves the composition.
                if (!(failed.value as Boolean)) {
                    composerImpl.X(-915575883)
                    composerImpl.X(-1137911450)
                    // The factory is rebuilt when the theme, type, options or corner-radius slots
                    // mark a change or radiusPx differs.
                    val factoryChanged = ((dirtyAll and 0x1c00) == 2048) or ((0xe000 and dirtyAll) == 16384) or
                            composerImpl.e(radiusPx) or ((dirtyAll and 0x70) == 32) or
                            ((0x1c00000 and dirtyAll) == 8388608)
                    var rememberedFactory = composerImpl.L()
                    if (factoryChanged || rememberedFactory === empty) {
                        // The factory receives radius, options, callback and the failure flag, so
                        // a change to any of them needs a new factory instance.
                        rememberedFactory = com.stripe.android.uicore.elements.r(
                            radiusPx, options, resolvedCallback, failed
                        )
                        composerImpl.i0(rememberedFactory)
                    }
                    val viewFactory = rememberedFactory as (Context) -> View
                    composerImpl.q(false)
                    composerImpl.X(-1137888610)
                    // The update lambda is rebuilt when the enabled slot or the onClick slot marks
                    // a change.
                    val updateChanged = ((0x380000 and dirtyAll) == 1048576) or ((dirtyAll and 0xe) == 4)
                    var rememberedUpdate = composerImpl.L()
                    if (updateChanged || rememberedUpdate === empty) {
                        // Links the failure flag and onClick to the existing view on each update
                        // pass.
                        rememberedUpdate = ih.n(8, failed, onClick)
                        composerImpl.i0(rememberedUpdate)
                    }
                    val viewUpdate = rememberedUpdate as (View) -> Unit
                    composerImpl.q(false)
                    // Passes the modifier slot shifted into bits 4-6, matching the modifier's
                    // position in this call.
                    androidx.compose.ui.viewinterop.a_2.b(
                        viewFactory, modifier, viewUpdate, composerImpl, (dirtyAll shr 3) and 0x70, 0
                    )
                    composerImpl.q(false)
                } else {
                    composerImpl.X(-914337774)
                    composerImpl.q(false)
                }
                // The restart lambda receives true for enabled after a run, whatever the caller
                // passed.
                resolvedEnabled = true
            }
            val endScope = composerImpl.s()
            if (endScope != null) {
                // The restart lambda captures the resolved theme, type and callback.
                endScope.d = kh.c_2(
                    onClick, options, modifier, resolvedTheme, resolvedType, cornerRadius, resolvedEnabled,
                    resolvedCallback, changed
                )
            }
        }

        /**
         * Puts val1's raw float bits in the high 32 bits and val2's in the low 32. Example:
         * packFloats(1f, 2f) gives 0x3F80000040000000.
         */
        @JvmStatic
        fun packFloats(val1: Float, val2: Float) =
            (val1.toRawBits().toLong().shl(32)
                    or (val2.toRawBits().toLong() and 0xFFFFFFFF))

        /**
         * Same packing as packFloats, with width high and height low; masking the low half keeps
         * height's sign bit from overwriting width.
         */
        @JvmStatic
        fun packSize(width: Float, height: Float) =
            (width.toRawBits().toLong().shl(32)
                    or (height.toRawBits().toLong() and 0xFFFFFFFF))

        /**
         * Hands the wrapped task to u6_2.a.submit. A success result means only that submit
         * returned without throwing, not that the task ran or succeeded.
         */
        @JvmStatic
        fun launchInBackground(task: ey.n): Result<Unit> {
            return try {
                // The task is wrapped in a3.o_2 with the argument 23 before submission.
                u6_2.a.submit(a3.o_2(task, 23))
                Result.success(Unit)
            } catch (t: Throwable) {
                Result.failure(t)
            }
        }

        /**
         * Looks for the nearest ancestor modifier node of type e3.a_2 whose kind mask includes bit
         * 0x80000. If one is found it calls that node's q0 with this node's coordinates and a
         * lambda built from boundsProvider.
         */
        @JvmStatic
        suspend fun bringIntoView(node: z2.m, boundsProvider: () -> f2.c_2?) {
            val modifierNode = node as z1.p_2
            val attached = modifierNode.a_4.H
            // A node that is not attached gets no ancestor walk and no call; the method simply
            // returns.
            if (attached) {
                if (!attached) {
                    w2.a_2.c("visitAncestors called on an unattached node")
                }
                // The search starts at the node above this one in its own modifier chain.
                var ancestor: z1.p_2? = modifierNode.a_4.y_3
                // layoutNode is the layout node owning this modifier node; the outer loop climbs
                // through its parents.
                var layoutNode = z2.f_2.x(node)
                var found: z1.p_2? = null
                // Walk up the modifier chains of the layout tree to the nearest e3.a_2 ancestor
                search@ while (layoutNode != null) {
                    // Chains whose aggregate mask lacks 0x80000 are skipped without visiting each
                    // node.
                    if (((layoutNode.Z.g as z1.p_2).d and 0x80000) != 0) {
                        while (ancestor != null) {
                            // Only nodes with bit 0x80000 in their own kind mask are examined as
                            // candidates.
                            if ((ancestor.c and 0x80000) != 0) {
                                var candidate: z1.p_2? = ancestor
                                var stack: p1.e_2? = null
                                while (candidate != null) {
                                    // The first e3.a_2 reached ends the whole search, so a nearer
                                    // match always wins over a farther one.
                                    if (candidate is e3.a_2) {
                                        found = candidate
                                        break@search
                                    }
                                    // For a delegating node, the delegates carrying the flag are
                                    // collected. With exactly one, the walk descends straight into
                                    // it; with several, all go on a stack sized for 16.
                                    if ((candidate.c and 0x80000) != 0 && candidate is z2.n) {
                                        var delegate = candidate.J
                                        var matches = 0
                                        while (delegate != null) {
                                            if ((delegate.c and 0x80000) != 0) {
                                                // The first match becomes candidate; any further
                                                // match moves the current candidate and each later
                                                // delegate onto the stack.
                                                matches++
                                                if (matches == 1) {
                                                    candidate = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = p1.e_2(arrayOfNulls<z1.p_2>(16))
                                                    }
                                                    if (candidate != null) {
                                                        stack.b(candidate)
                                                        candidate = null
                                                    }
                                                    stack.b(delegate)
                                                }
                                            }
                                            delegate = delegate.z
                                        }
                                        // With exactly one flagged delegate the loop repeats on
                                        // that delegate instead of popping the stack.
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    // Takes the next node from the stack; a null from the stack
                                    // ends this candidate's search.
                                    candidate = z2.f_2.f(stack)
                                }
                            }
                            ancestor = ancestor.y_3
                        }
                    }
                    // Moves to the parent layout node and restarts from the tail of its modifier
                    // chain.
                    layoutNode = layoutNode.w()
                    ancestor = layoutNode?.Z?.f
                }
                // If no e3.a_2 is found anywhere up the tree, no call is made.
                val parent = found as e3.a_2?
                if (parent != null) {
                    val coordinates = z2.f_2.w(node)
                    // The lambda captures boundsProvider together with the coordinates, giving the
                    // parent both the node's position and its requested bounds.
                    parent.q0(coordinates, a3.t_2(10, boundsProvider, coordinates))
                }
            }
        }

        /**
         * Halves both floats in a packed x/y long. Example: the packing of (4f, 6f) becomes the
         * packing of (2f, 3f).
         */
        @JvmStatic
        fun halveOffset(packedOffset: Long): Long {
            val x = Float.fromBits((packedOffset shr 32).toInt()) / 2.0f
            // toInt() on the long keeps just the low 32 bits, which is y.
            val y = Float.fromBits(packedOffset.toInt()) / 2.0f
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFF)
        }

        /**
         * Takes the 5 bits of numberOfBits starting at offsetInBits. Example: extractBits(672, 5)
         * is 672 shr 5 = 21, and 21 and 31 = 21.
         */
        @JvmStatic
        fun extractBits(numberOfBits: Int, offsetInBits: Int): Int {
            return (numberOfBits shr offsetInBits) and 0x1F
        }

        /**
         * Linear interpolation without clamping. Example: lerp(10f, 20f, 0.25f) is 12.5f, while a
         * factor above 1 extrapolates past end.
         */
        @JvmStatic
        fun lerp(start: Float, end: Float, factor: Float): Float {
            return start * (1f - factor) + end * factor
        }

        /**
         * True exactly when the property's getter field is null.
         */
        @JvmStatic
        inline val gv.j0_2.hasNoGetter: Boolean get() = getter == null

        /**
         * Loads a drawable from darkContext. Themed resolution via getDrawableWithTheme is tried
         * first; on failure the method falls back to a plain Resources lookup, and lightContext is
         * used only for a package-name comparison.
         */
        @JvmStatic
        fun getThemedDrawable(
            lightContext: Context,
            darkContext: Context,
            id: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                // Skipped once themeWrapperSupported has been cleared; the method then goes
                // straight to the plain lookup at the end.
                if (themeWrapperSupported) {
                    return getDrawableWithTheme(darkContext, id, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // The first NoClassDefFoundError turns the themed path off for good, then this
                // call continues with the plain lookup.
                themeWrapperSupported = false
            } catch (e: IllegalStateException) {
                // An IllegalStateException is absorbed only when the two contexts come from
                // different packages; the drawable is then loaded without passing a theme.
                if (lightContext.packageName != darkContext.packageName) {
                    return darkContext.getDrawable(id)
                }
                // With matching packages the IllegalStateException is rethrown to the caller.
                throw e
            } catch (e: Resources.NotFoundException) {
                // falls back to the plain resource lookup below
            }
            // A null theme falls back to darkContext's own theme.
            val t = theme ?: darkContext.theme
            return darkContext.resources.getDrawable(id, t)
        }

        /**
         * Resolves a resource through ff.t1_2.w. With a theme, the lookup goes through a
         * ContextThemeWrapper around context that uses that theme and its configuration; with
         * null, context is used as is.
         */
        @JvmStatic
        fun getDrawableWithTheme(
            context: Context,
            res: Int,
            theme: Resources.Theme?
        ): Drawable? {
            // The let block returns the wrapper from the lambda only; the ?: supplies context when
            // theme is null.
            val themedContext = theme
                ?.let {
                    return@let ContextThemeWrapper(context, it).apply {
                        // applyOverrideConfiguration is accepted only before the wrapper's
                        // resources are first used, so it runs right after construction.
                        applyOverrideConfiguration(it.resources.configuration)
                    }
                }
                ?: context
            return ff.t1_2.w(themedContext, res)
        }

        /**
         * Lazily fetches the session repository and, when its i flag is true, calls its b(). Any
         * Exception from the lookup, the casts or b() is swallowed, so callers cannot tell whether
         * it worked.
         */
        @JvmStatic
        fun ensureSharedSessionRepository() {
            try {
                // The lookup runs only until the first successful assignment; later calls reuse
                // the stored repository.
                if (!::sharedSessionRepository.isInitialized) {
                    sharedSessionRepository =
                        (pe.g_2.c().b(yg.p_2::class.java) as yg.i_2).o.get() as v0_2
                }
                // b() is called on every invocation where i is true, not only the first.
                if (sharedSessionRepository.i) {
                    sharedSessionRepository.b()
                }
            } catch (ignored: Exception) {
                // failures are ignored
            }
        }

        /**
         * Builds the 24-by-24 vector named "Filled.Security" on first access and returns the
         * cached instance afterwards.
         */
        @JvmStatic
        val securityIcon: n2.f_2
            get() {
                // A cached icon returns at once, so the path below is built at most once unless
                // the cache is cleared.
                cachedSecurityIcon?.let { return it }
                val builder = n2.e_2("Filled.Security", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
                val fill = g2.p0_2(g2.r.b)
                // The path commands below run in order; each relative command depends on the point
                // the previous one ended at, so reordering changes the shape.
                val path = ey.p_2(1)
                path.apply {
                    l(12.0F, 1.0F)
                    j(3.0F, 5.0F)
                    q(6.0F)
                    g(0.0F, 5.55F, 3.84F, 10.74F, 9.0F, 12.0F)
                    g(5.16F, -1.26F, 9.0F, -6.45F, 9.0F, -12F)
                    j(21.0F, 5.0F)
                    k(-9.0F, -4F)
                    e()
                    l(12.0F, 11.99F)
                    i(7.0F)
                    g(-0.53F, 4.12F, -3.28F, 7.79F, -7F, 8.94F)
                    j(12.0F, 12.0F)
                    j(5.0F, 12.0F)
                    j(5.0F, 6.3F)
                    k(7.0F, -3.11F)
                    q(8.8F)
                    e()
                }
                // The path is added to the builder with a fill from g2.r.b before build.
                n2.e_2.a(builder, path.a, fill)
                // also stores the built icon before returning it, filling the cache.
                return builder.b().also { cachedSecurityIcon = it }
            }

        /**
         * Decides whether a descriptor is a special built-in member, recursing through the
         * descriptors it overrides.
         */
        @JvmStatic
        fun isSpecialBuiltinMember(callableMemberDescriptor: gv.c_2): Boolean {
            // A name outside pv.g_2.d rules the descriptor out immediately.
            if (callableMemberDescriptor.name !in pv.g_2.d) return false

            // Direct match: mw.d_2.c's value is in pv.g_2.c and O() is empty.
            if (mw.d_2.c(callableMemberDescriptor) in pv.g_2.c &&
                callableMemberDescriptor.O().isEmpty()
            ) {
                return true
            }

            // Otherwise only descriptors for which dv.i_2.z is true are checked further.
            if (!dv.i_2.z(callableMemberDescriptor)) return false

            val overriddenDescriptors = callableMemberDescriptor.j()
            // Returns true if any overridden descriptor qualifies by the same rules; recursion
            // ends at descriptors with nothing in j().
            return overriddenDescriptors.isNotEmpty() && overriddenDescriptors.any { isSpecialBuiltinMember(it) }
        }

        /**
         * Creates a runtime instance of an annotation type as a dynamic proxy. bv.b_2 answers
         * every method call from values and methods, and toString and hashCode are prepared
         * lazily.
         */
        @JvmStatic
        fun <T : Any> createAnnotationInstance(
            annotationClass: Class<T>,
            values: Map<String, *>,
            methods: List<*>
        ): T {
            // Both lazy values are computed only on first use, so an instance that is never
            // printed or hashed never builds them.
            val lazyHashCode = cz.c_2.t(a3.f1(values, 8))
            val lazyToString = cz.c_2.t(a3.t_2(7, annotationClass, values))
            // Proxy.newProxyInstance accepts only interfaces, which annotation types are. The
            // proxy uses annotationClass's own class loader, and the cast to T is unchecked.
            return Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf<Class<*>>(annotationClass),
                bv.b_2(annotationClass, values, lazyToString, lazyHashCode, methods)
            ) as T
        }

        /**
         * Builds the work database, creates built-in and custom schedulers around it, and returns
         * the r object that owns context, configuration, executor, database and schedulers.
         */
        @JvmStatic
        fun createWorkManagerImpl(context: Context, configuration: k7.b_2): r {
            // The executor wraps configuration.c; its a field also becomes the database builder's
            // executor below.
            val taskExecutor = v7.b_2(configuration.c)
            val applicationContext = context.applicationContext
            // The test-configuration resource flag chooses between two builders: an m6.s_2 builder
            // created with a null name and its i flag set, or one named "androidx.work.workdb".
            val builder = if (context.resources.getBoolean(
                    R.bool.workmanager_test_configuration
                )
            ) {
                m6.s_2(applicationContext, WorkDatabase::class.java, null)
                    .apply {
                        i = true
                    }
            } else {
                // The named builder's h field gets an o_2 built from the application context.
                nc.c_2.p(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
                    .apply {
                        h = o_2(applicationContext)
                    }
            }
            // The objects passed to a(...) are registered in the sequence written, so new entries
            // must keep that order.
            val database = builder
                .apply {
                    f = taskExecutor.a
                    // A callback built from configuration.d is appended to the builder's d list.
                    d.add(a_2(configuration.d))
                    a(c_2.h)
                    a(f_2(applicationContext, 2, 3))
                    a(c_2.i)
                    a(c_2.j)
                    a(f_2(applicationContext, 5, 6))
                    a(c_2.k)
                    a(c_2.l)
                    a(c_2.m)
                    a(f_2(applicationContext))
                    a(
                        f_2(
                            applicationContext,
                            10,
                            11
                        )
                    )
                    a(c_2.d)
                    a(c_2.e)
                    a(c_2.f)
                    a(c_2.g)
                    a(
                        f_2(
                            applicationContext,
                            21,
                            22
                        )
                    )
                    // Both final flags are set before b() builds the database, and the result is
                    // cast to WorkDatabase.
                    p_3 = false
                    q = true
                }
                .b() as WorkDatabase
            // The built-in schedulers need only the application context and executor; the custom
            // ones also receive configuration and the database.
            val builtInSchedulers = r7.j_2(context.applicationContext, taskExecutor)
            val customSchedulers =
                e_2(
                    context.applicationContext,
                    configuration,
                    taskExecutor,
                    database
                )
            // The final scheduler list comes from s_2.a, given both scheduler sets together with
            // the same context, configuration, executor and database.
            val schedulers = s_2.a.invoke(
                context,
                configuration,
                taskExecutor,
                database,
                builtInSchedulers,
                customSchedulers
            ) as List<*>
            // The same executor and database instances go into the returned object and into every
            // scheduler built above.
            return r(
                context.applicationContext,
                configuration,
                taskExecutor,
                database,
                schedulers,
                customSchedulers,
                builtInSchedulers
            )
        }
    }

    /**
     * Delegates straight to findNextIndex, so -1 passes through unchanged.
     */
    override fun U(index: Int): Int {
        return findNextIndex(index)
    }

    override fun T(index: Int): Int {
        return findPreviousIndex(index)
    }

    /**
     * Returns the next index, but only if a further index follows it; otherwise -1. Example: with
     * valid indices 0 to 2, J(0) is 1 and J(1) is -1 because nothing follows 2.
     */
    override fun J(index: Int): Int {
        return findNextIndex(index)
            .takeIf { it != -1 }
            ?.takeIf { next ->
                findNextIndex(next) != -1
            } ?: -1
    }

    /**
     * Mirror of J: the previous index is returned only if another one precedes it. Example: with
     * indices 0 to 2, L(2) is 1 and L(1) is -1.
     */
    override fun L(index: Int): Int {
        return findPreviousIndex(index)
            .takeIf { it != -1 }
            ?.takeIf { prev ->
                findPreviousIndex(prev) != -1
            } ?: -1
    }

    /**
     * Must return -1 when no earlier index exists; T and L rely on that value to stop.
     */
    abstract fun findPreviousIndex(index: Int): Int

    /**
     * Must return -1 when no later index exists; U and J rely on that value to stop.
     */
    abstract fun findNextIndex(index: Int): Int
}
