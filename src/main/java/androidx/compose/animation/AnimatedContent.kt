/*
 * Animated content swapping. [a] fills in the defaults for the spec, label and content key,
 * creates a transition with y.t1_2.f and passes it to [b]. [b] keeps three remembered objects per
 * transition: a scope, an ordered list of states still shown, and a map from each state to its
 * composable child. It then emits one layout node whose modifier may animate size, and composes
 * each listed state's child under that state's content key. Both functions build a per-argument
 * change mask before deciding whether to run, and afterwards register a restart lambda with their
 * original arguments.
 */
@file:JvmName("a_2")

package androidx.compose.animation

/** Both 32-bit halves set to [Int.MIN_VALUE]. */
@JvmField
val a: Long = run {
    // The low half is l masked to 32 bits (0x80000000) and the high half is l shifted left 32,
    // giving 0x8000000080000000. Without the mask, the sign-extended Long would fill the upper
    // half with ones.
    val l = Int.MIN_VALUE.toLong()
    (l and 0xffffffffL) or (l shl 32)
}

/**
 * Creates the transition for [targetState] (label "AnimatedContent" by default) and
 * renders it through [b].
 */
fun a(
    targetState: Any?,
    modifier: z1.q_2?,
    transitionSpec: Function1<Any?, Any?>?,
    contentAlignment: z1.e_2?,
    label: String?,
    contentKey: Function1<Any?, Any?>?,
    content: v1.b_2,
    composer: n1.m,
    changed: Int,
    defaults: Int
) {
    // changed holds a field for each argument: targetState 0xe, modifier 0x70, spec 0x380,
    // alignment 0x1c00, label 0xe000, key 0x70000, content 0x380000. Where a field is zero, the
    // argument is tested and the field is set to its higher value on a true result and its lower
    // value otherwise.
    val composerImpl = composer as n1.r
    composerImpl.Z(1501828832)
    var dirty: Int
    if ((changed and 6) == 0) {
        // Bit 8 of changed chooses whether g or i tests targetState. For example, changed = 0
        // gives dirty = 4 or 2, depending on that test.
        dirty = (if (if ((changed and 8) == 0) composerImpl.g(targetState) else composerImpl.i(targetState)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // Bit 2 of defaults means modifier was omitted. Its field is then forced to 0x30, and z1.n.b
    // replaces it inside the run branch.
    val modifierDefault = defaults and 2
    var currentModifier: z1.q_2?
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
        currentModifier = modifier
    } else if ((changed and 0x30) == 0) {
        currentModifier = modifier
        dirty = dirty or (if (composerImpl.g(modifier)) 32 else 16)
    } else {
        currentModifier = modifier
    }
    val specDefault = defaults and 4
    var currentSpec: Function1<Any?, Any?>?
    if (specDefault != 0) {
        dirty = dirty or 0x180
        currentSpec = transitionSpec
    } else if ((changed and 0x180) == 0) {
        currentSpec = transitionSpec
        dirty = dirty or (if (composerImpl.i(transitionSpec)) 256 else 128)
    } else {
        currentSpec = transitionSpec
    }
    // The alignment field 0xc00 is set without testing the argument.
    var dirty2 = dirty or 0xc00
    val labelDefault = defaults and 0x10
    var currentLabel: String?
    if (labelDefault != 0) {
        // This ORs onto dirty rather than dirty2, but 0x6c00 already contains 0xc00, so the result
        // equals dirty2 or 0x6000.
        dirty2 = dirty or 0x6c00
        currentLabel = label
    } else if ((changed and 0x6000) == 0) {
        currentLabel = label
        dirty2 = dirty2 or (if (composerImpl.g(label)) 16384 else 8192)
    } else {
        currentLabel = label
    }
    val keyDefault = defaults and 0x20
    if (keyDefault != 0) {
        dirty2 = dirty2 or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty2 = dirty2 or (if (composerImpl.i(contentKey)) 131072 else 65536)
    }
    // content has no default bit, so its field is computed whenever the caller left it zero.
    if ((0x180000 and changed) == 0) {
        dirty2 = dirty2 or (if (composerImpl.i(content)) 1048576 else 524288)
    }
    val finalAlignment: z1.e_2?
    val finalKey: Function1<Any?, Any?>?
    if (composerImpl.O(dirty2 and 1, (0x92493 and dirty2) != 599186)) {
        if (modifierDefault != 0) {
            currentModifier = z1.n.b
        }
        // Each remember block below reads L(). Only when the result equals this marker does it
        // build a value and store it with i0, so later passes reuse the stored default spec and
        // key.
        val empty = n1.l_2.a
        if (specDefault != 0) {
            var remembered = composerImpl.L()
            if (remembered == empty) {
                remembered = x.c_2.c
                composerImpl.i0(remembered)
            }
            currentSpec = remembered as Function1<Any?, Any?>
        }
        // The alignment argument is not used here; the default one always applies
        val defaultAlignment = z1.c_2.a
        if (labelDefault != 0) {
            currentLabel = "AnimatedContent"
        }
        if (keyDefault != 0) {
            var remembered = composerImpl.L()
            if (remembered == empty) {
                remembered = x.c_2.d
                composerImpl.i0(remembered)
            }
            finalKey = remembered as Function1<Any?, Any?>
        } else {
            finalKey = contentKey
        }
        // The label field at bits 13 to 15 is shifted right by 9 into the second slot (0x70), and
        // targetState keeps its slot 0xe.
        val transition = y.t1_2.f(targetState, currentLabel, composerImpl, (dirty2 and 0xe) or ((dirty2 shr 9) and 0x70), 0)
        // The fields are realigned to b's parameter order. Modifier, spec and alignment keep bits
        // 4 to 12 via 0x1ff0, the key moves from 0x70000 to 0xe000, and content moves from
        // 0x380000 to 0x70000. The transition slot is left zero, so b tests the transition itself.
        val shifted = dirty2 shr 3
        b(
            transition,
            currentModifier,
            currentSpec,
            defaultAlignment,
            finalKey,
            content,
            composerImpl,
            (dirty2 and 0x1ff0) or (0xe000 and shifted) or (shifted and 0x70000)
        )
        // The restart lambda receives this default alignment rather than the contentAlignment
        // argument.
        finalAlignment = defaultAlignment
    } else {
        // Skip branch: the arguments pass through unchanged to the restart lambda.
        composerImpl.R()
        finalAlignment = contentAlignment
        finalKey = contentKey
    }
    // When s() returns a scope, its d gets a lambda holding the arguments plus the original
    // changed and defaults, not dirty2, so a restart repeats the same default resolution.
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = x.d_2(targetState, currentModifier, currentSpec, finalAlignment, currentLabel, finalKey, content, changed, defaults)
    }
}

/**
 * Renders every currently visible state of [transition], keyed by [contentKey],
 * inside one layout that may animate its size.
 */
fun b(
    transition: y.q1_2,
    modifier: z1.q_2?,
    transitionSpec: Function1<Any?, Any?>?,
    contentAlignment: z1.e_2?,
    contentKey: Function1<Any?, Any?>?,
    content: v1.b_2,
    composer: n1.m,
    changed: Int
) {
    // The field layout matches the one b receives from a. No defaults exist, so every zero field
    // is filled by testing its argument.
    val composerImpl = composer as n1.r
    composerImpl.Z(511725103)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composerImpl.g(transition)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.i(transitionSpec)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.g(contentAlignment)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.i(contentKey)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.i(content)) 131072 else 65536)
    }
    // Runs unless bit 0 is clear and every field holds its lower value, which sum to 74898.
    if (composerImpl.O(dirty and 1, (0x12493 and dirty) != 74898)) {
        val layoutDirection = composerImpl.k(a3.e2_2.n) as y3.m
        val transitionDirty = dirty and 0xe
        // transitionDirty == 4 means the transition tested as changed. That forces a new scope,
        // key list and map, so nothing stored for the previous transition is reused.
        val scopeChangedFlag = transitionDirty == 4
        var rememberedScope = composerImpl.L()
        val empty = n1.l_2.a
        if (scopeChangedFlag || rememberedScope == empty) {
            rememberedScope = x.r(transition, contentAlignment, layoutDirection)
            composerImpl.i0(rememberedScope)
        }
        val rootScope = rememberedScope as x.r
        val keysChangedFlag = transitionDirty == 4
        var rememberedKeys = composerImpl.L()
        if (keysChangedFlag || rememberedKeys == empty) {
            // Seeds the list with the transition's a value. For example, a transition resting at A
            // starts as [A].
            val initialKeys = arrayOf<Any?>(transition.a.F0())
            val keys = x1.o_2()
            rememberedKeys = keys
            keys.addAll(cu.m.x0(initialKeys))
            composerImpl.i0(rememberedKeys)
        }
        val visibleStates = rememberedKeys as x1.o_2
        val mapChangedFlag = transitionDirty == 4
        var rememberedMap = composerImpl.L()
        if (mapChangedFlag || rememberedMap == empty) {
            rememberedMap = v.i0_2()
            composerImpl.i0(rememberedMap)
        }
        val contentMap = rememberedMap as v.i0_2
        val currentState = transition.a
        val targetState = transition.d
        // A list missing transition.a's value is reset to hold only that value.
        if (!visibleStates.contains(currentState.F0())) {
            visibleStates.clear()
            visibleStates.add(currentState.F0())
        }
        // Settled case (a's value equals d's value): the list collapses to that one state, and the
        // map is cleared unless e is 1 and c(current) is false. The scope's b and c take the
        // latest alignment and direction; they are updated only on this path.
        if (currentState.F0() == targetState.value) {
            if (visibleStates.size != 1 || visibleStates[0] != currentState.F0()) {
                visibleStates.clear()
                visibleStates.add(currentState.F0())
            }
            if (contentMap.e != 1 || contentMap.c(currentState.F0())) {
                contentMap.a()
            }
            rootScope.b = contentAlignment
            rootScope.c = layoutDirection
        }
        // The loop leaves index at the first listed state whose contentKey result equals the
        // target's, or at -1 when none matches.
        if (currentState.F0() != targetState.value && !visibleStates.contains(targetState.value)) {
            // Replace the entry with the same content key as the new target, or append it
            val iterator = visibleStates.listIterator()
            var index = 0
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1
                    break
                }
                // contentKey is dereferenced with !!, so a null key function throws here. The
                // target's key is recomputed on each iteration.
                if (contentKey!!.invoke(iterator.next()) == contentKey.invoke(targetState.value)) {
                    break
                }
                index++
            }
            // Example: list [A, B1] with target B2, where B1 and B2 share a key, becomes [A, B2].
            // With no key match it becomes [A, B1, B2].
            if (index == -1) {
                visibleStates.add(targetState.value)
            } else {
                visibleStates[index] = targetState.value
            }
        }
        // If c holds for both target and current, the map is kept. Otherwise it is cleared and
        // refilled with one v1.c_2.e lambda per listed state, each wrapping x.f_2 with the
        // transition, that state, the spec, the scope, the list and content.
        if (contentMap.c(targetState.value) && contentMap.c(currentState.F0())) {
            composerImpl.X(1969054067)
            composerImpl.q(false)
        } else {
            composerImpl.X(1966468977)
            contentMap.a()
            val size = visibleStates.size
            for (i in 0 until size) {
                val stateForContent = visibleStates[i]
                contentMap.m(
                    stateForContent,
                    v1.c_2.e(-23915175, x.f_2(transition, stateForContent, transitionSpec, rootScope, visibleStates, content), composerImpl)
                )
            }
            composerImpl.q(false)
        }
        // The transform from transitionSpec is remembered against transition.f() and rootScope, so
        // the spec reruns when either tests as changed. A null spec throws at the !! on the first
        // pass.
        val segment = transition.f()
        val rootScopeChanged = composerImpl.g(rootScope)
        val specInputsChanged = composerImpl.g(segment) or rootScopeChanged
        var rememberedTransform = composerImpl.L()
        if (specInputsChanged || rememberedTransform == empty) {
            rememberedTransform = transitionSpec!!.invoke(rootScope) as x.c0_2
            composerImpl.i0(rememberedTransform)
        }
        val contentTransform = rememberedTransform as x.c0_2
        val rootTransition = rootScope.a
        val flagScopeChanged = composerImpl.g(rootScope)
        var rememberedFlag = composerImpl.L()
        // The size-animation flag starts false and is rebuilt whenever rootScope tests as changed.
        if (flagScopeChanged || rememberedFlag == empty) {
            rememberedFlag = n1.b_2.x(false)
            composerImpl.i0(rememberedFlag)
        }
        val shouldAnimateSize = rememberedFlag as n1.c1
        val sizeTransform = n1.b_2.B(contentTransform.d, composerImpl)
        // When the scope transition's a value equals its d value, the flag drops to false. While
        // they differ, it turns true only if the size transform state holds a value; otherwise it
        // keeps its last value.
        if (rootTransition.a.F0() == rootTransition.d.value) {
            shouldAnimateSize.value = false
        } else if (sizeTransform.value != null) {
            shouldAnimateSize.value = true
        }
        val animateSize = shouldAnimateSize.value as Boolean
        var sizeModifier: z1.q_2 = z1.n.b
        val sizeAnimation: y.l1_2?
        if (animateSize) {
            composerImpl.X(1353180665)
            // Size branch: an animation is built on rootScope.a, and the modifier is remembered
            // against it. lp.d_2.p is applied when the transform is null or its a field is true.
            sizeAnimation = y.t1_2.c(rootScope.a, y.d_2.q, null, composerImpl, 0, 2)
            val animationChanged = composerImpl.g(sizeAnimation)
            var rememberedModifier = composerImpl.L()
            if (animationChanged || rememberedModifier == empty) {
                val transform = sizeTransform.value as x.s1_2?
                if (transform == null || (transform as x.t1_2).a) {
                    sizeModifier = lp.d_2.p(sizeModifier)
                }
                composerImpl.i0(sizeModifier)
                rememberedModifier = sizeModifier
            }
            sizeModifier = rememberedModifier as z1.q_2
            composerImpl.q(false)
        } else {
            composerImpl.X(1353446707)
            composerImpl.q(false)
            sizeAnimation = null
            // Without size animation, the scope's f is cleared.
            rootScope.f = null
        }
        // Wrapping order: the caller's modifier, then the size modifier, then a
        // SizeModifierElement carrying the possibly null animation, the transform state and the
        // scope.
        val combinedModifier = modifier!!.i(
            sizeModifier.i(AnimatedContentTransitionScopeImpl.SizeModifierElement(sizeAnimation, sizeTransform, rootScope))
        )
        // Stored once with no key, so the policy is built from the first pass's rootScope.
        var rememberedPolicy = composerImpl.L()
        if (rememberedPolicy == empty) {
            rememberedPolicy = x.i_2(rootScope)
            composerImpl.i0(rememberedPolicy)
        }
        val measurePolicy = rememberedPolicy as x.i_2
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materializedModifier = z1.a_2.c(composerImpl, combinedModifier)
        val nodeFactory = z2.j_2.b
        // b0() opens the node. It is created with l(nodeFactory) when S is true, or reused via
        // l0(). The policy, local map and modifier are then set through n1.b_2.C with the z2.j_2
        // setters.
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(measurePolicy, composerImpl, z2.j_2.f)
        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        // The key hash is written when S is true or when the value read by L() differs from it.
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materializedModifier, composerImpl, z2.j_2.d)
        composerImpl.X(-860173498)
        // Children are composed in list order, each inside V keyed by its contentKey result. A
        // state with no map entry emits an empty group.
        val count = visibleStates.size
        for (i in 0 until count) {
            val stateForContent = visibleStates[i]
            composerImpl.V(-2026002954, contentKey!!.invoke(stateForContent))
            val child = contentMap.g(stateForContent) as qu.m?
            if (child == null) {
                composerImpl.X(1618454323)
            } else {
                composerImpl.X(-2026001778)
                child.invoke(composerImpl, 0)
            }
            composerImpl.q(false)
            composerImpl.q(false)
        }
        composerImpl.q(false)
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    // The restart lambda captures the incoming arguments and changed, not dirty.
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = i1.r3_2(transition, modifier, transitionSpec, contentAlignment, contentKey, content, changed)
    }
}

/** Size transform whose clip flag is the lowest bit of [defaults]; bit 2 selects the default spec. */
fun c(animationSpec: mq.d_2?, defaults: Int): x.t1_2 {
    // Example: defaults = 3 gives clip true and spec g_2.c, ignoring animationSpec. defaults = 0
    // gives clip false and the passed spec.
    val clip = (defaults and 1) != 0
    val spec: qu.m? = if ((defaults and 2) != 0) g_2.c else animationSpec
    return x.t1_2(clip, spec)
}

/** Pairs an enter and an exit transition into one content transform. */
fun d(enter: x.m0_2, exit: x.o0_2): x.c0_2 {
    return x.c0_2(enter, exit, null, 12)
}
