package app.dispatch2

import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView
import com.renberix.forms.presentation.RenberixFormsOverlayActivity
import app.ui.s4_2
import app.ui.t4_2
import app.ui.x4_2
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import app.device.a5_2
import app.device.f5_2
import app.device.m8_2
import app.device.o7_2
import app.device.p5_2
import app.device.p8_2
import app.device.t6_2

/**
 * Each id selects one branch that casts receiver and argument to the types that branch expects, so
 * a mismatched pair fails with ClassCastException. An id outside 0..28 falls through to the last
 * branch.
 */
class DispatchLambda2(val id: Int, val receiver: Any?, val argument: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> AndroidComposeView.c(receiver as AndroidComposeView, argument as KeyEvent)
            1 -> AndroidComposeView.b(argument as MotionEvent, receiver as AndroidComposeView)
            2 -> {
                val event = argument as a3.l0_2
                val scaleGestureController = receiver as a3.b3
                val scaleGestureDetector = scaleGestureController.y
                val rotationDetector = scaleGestureController.z
                val scaleFactor = scaleGestureController.c
                val rotation = scaleGestureController.d
                // The deltas are the detectors' current values minus the values stored on the
                // previous call. For example, current 1.5 against stored 1.2 gives 0.3. A missing
                // detector or a missing stored value counts as no change.
                val scale = if (scaleGestureDetector != null && scaleFactor != null) (scaleGestureDetector.a.invoke() as Number).toFloat() - scaleFactor.toFloat() else 0f
                val scaleDelta = if (rotationDetector != null && rotation != null) (rotationDetector.a.invoke() as Number).toFloat() - rotation.toFloat() else 0f
                // When neither value moved, the bounds updates and the invalidate are skipped.
                // Only the stored values below are refreshed.
                if (scale != 0f || scaleDelta != 0f) {
                    val focusPoint = event.r(scaleGestureController.a)
                    val rectF1 = event.k().b(event.k) as h3.q_2?
                    if (rectF1 != null) {
                        // An IllegalStateException from setting the first bounds is swallowed, so
                        // the second bounds and the invalidate still run.
                        try {
                            event.m_2?.let {
                                it.a.setBoundsInScreen(event.b(rectF1))
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    val rectF2 = event.k().b(event.l) as h3.q_2?
                    if (rectF2 != null) {
                        try {
                            event.n_2?.let {
                                it.a.setBoundsInScreen(event.b(rectF2))
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    event.a.invalidate()
                    val focusedElement = event.k().b(focusPoint) as h3.q_2?
                    focusedElement?.a?.let { layout ->
                        layout.c?.let { textLayout ->
                            if (scaleGestureDetector != null) {
                                event.p.h(focusPoint, scaleGestureDetector)
                            }
                            if (rotationDetector != null) {
                                event.q.h(focusPoint, rotationDetector)
                            }
                            event.n(textLayout)
                        }
                    }
                }
                // The stored values are refreshed even when nothing changed, so the next call
                // measures against the latest reading rather than an older one.
                if (scaleGestureDetector != null) {
                    scaleGestureController.c = scaleGestureDetector.a.invoke() as Float?
                }
                if (rotationDetector != null) {
                    scaleGestureController.d = rotationDetector.a.invoke() as Float?
                }
                Unit
            }
            3 -> {
                val listener = argument as a3.k3_2
                (receiver as a3.b_2).removeOnAttachStateChangeListener(listener)
                Unit
            }
            4 -> {
                (receiver as androidx.lifecycle.w_2).b(argument as a3.m3_2)
                Unit
            }
            5 -> {
                val descriptor = receiver as av.f0_2
                val properties = descriptor.z
                val name = argument as String
                val signature = descriptor.A
                // Constructors ("<init>") are matched against every member from r(). Any other
                // name only looks at the members returned for that name.
                val descriptors: Iterable<*> = if (name == "<init>") (properties.r() as Iterable<*>).toList() else properties.s(fw.e_2.e(name))
                val residual = descriptors.filter { av.v1_2.c(it as gv.t_2).e() == signature }
                // Exactly one member must match the signature. Zero or several matches throw, and
                // the message lists every candidate, or says " no members found" when there were
                // none.
                if (residual.size != 1) {
                    val message = StringBuilder("Function '").append(name).append("' (JVM signature: ").append(signature).append(") not resolved in ").append(properties).append(':')
                    val descriptorsString = descriptors.joinToString("\n", transform = av.b_2.D)
                    message.append(if (descriptorsString.isEmpty()) " no members found" else "\n$descriptorsString")
                    throw av.o1_2(message.toString())
                }
                residual.single() as gv.t_2
            }
            6 -> {
                val kotlinType = receiver as av.l1_2
                val arguments = kotlinType.a.i0()
                // With no type arguments the lazy below is never created.
                if (arguments.isEmpty()) {
                    emptyList<xu.b0_2>()
                } else {
                    // PUBLICATION lets the initializer run on several threads at once, and the
                    // first value stored is the one every caller sees.
                    val projections = lazy(LazyThreadSafetyMode.PUBLICATION, av.k1_2(kotlinType, 0))
                    val wrappers = argument as (() -> Any?)?
                    arguments.mapIndexed { index, typeProjection ->
                        if (typeProjection.c()) {
                            xu.b0_2.c
                        } else {
                            val type = typeProjection.b()
                            // A wrapper is only built when an argument lambda was supplied.
                            val wrapper = if (wrappers == null) null else sw.m(kotlinType, index, projections)
                            val typeWrapper = av.l1_2(type, wrapper)
                            // Results 0, 1 and 2 map to INVARIANT, IN and OUT. Any other result
                            // throws.
                            when (s4_2.c(typeProjection.a())) {
                                0 -> xu.b0_2(xu.c0_2.INVARIANT, typeWrapper)
                                1 -> xu.b0_2(xu.c0_2.IN, typeWrapper)
                                2 -> xu.b0_2(xu.c0_2.OUT, typeWrapper)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                }
            }
            7 -> {
                val clazz = receiver as Class<*>
                val entries = argument as Map<*, *>
                // This produces "@" plus the canonical name plus the entries in parentheses joined
                // by ", ". An empty map gives "@Name()". A class without a canonical name appends
                // "null".
                StringBuilder().apply {
                    append('@')
                    append(clazz.canonicalName)
                    entries.entries.joinTo(this, ", ", "(", ")", transform = bv.c_2.b)
                }.toString()
            }
            8 -> {
                val editor = receiver as d2.b_2
                val type = argument as d2.c_2
                editor.K.invoke(type)
                Unit
            }
            9 -> {
                val reference = receiver as kotlin.jvm.internal.b0_2
                val drawable = argument as e2.y_2
                reference.a = drawable.T0()
                Unit
            }
            10 -> {
                val delegates = receiver as (() -> Any?)?
                delegates?.invoke() as f2.c_2? ?: run {
                    val context = argument as z2.g1_2
                    val safeContext = context.takeIf { it.c1().H }
                    safeContext?.let { ctx -> ff.t1_2.f(0L, ff.t1_2.L(ctx.c)) }
                }
            }
            11 -> {
                val typeParameter = receiver as fv.g_2
                val container = typeParameter.b(typeParameter.a) as gv.j_2
                jv.k_2(
                    container,
                    fv.g_2.g,
                    4,
                    2,
                    listOf(typeParameter.a.y.e()),
                    argument as vw.k_2,
                ).apply {
                    i0(fv.a_2(argument as vw.k_2, this), emptySet(), null)
                }
            }
            12 -> {
                val builtInsModule = receiver as fv.i_2
                fv.o_2(
                    builtInsModule.k(),
                    argument as vw.k_2,
                    a3.f1(builtInsModule, 11)
                )
            }
            13 -> {
                val builtInsModule = receiver as fv.o_2
                gv.v_2.f(
                    builtInsModule.g().a,
                    fv.g_2.h,
                    t7.i_2(argument as vw.k_2, builtInsModule.g().a)
                ).l()
            }
            14 -> {
                val javaClassDescriptor = receiver as tv.j_2
                val referencedClass = argument as gv.e_2
                val baseContext = javaClassDescriptor.D
                val components = baseContext.b as sv.a_2
                // Same components as the outer context, without g
                val context = androidx.lifecycle.p1_2(
                    sv.a_2(
                        components.a,
                        components.b,
                        components.c,
                        components.d,
                        components.e,
                        components.f,
                        components.h,
                        components.i,
                        components.j,
                        components.k,
                        components.l,
                        components.m,
                        components.n,
                        components.o,
                        components.p,
                        components.q,
                        components.r,
                        components.s,
                        components.t,
                        components.u,
                        components.v,
                        components.w
                    ),
                    baseContext.c as sv.e_2,
                    baseContext.d as Lazy<*>
                )
                // The new descriptor keeps i_3() and B from the outer one and swaps in
                // referencedClass and the narrowed context.
                tv.j_2(
                    context,
                    javaClassDescriptor.i_3(),
                    javaClassDescriptor.B,
                    referencedClass
                )
            }
            15 -> {
                val commitResult = receiver as x4_2
                val appContext = argument as i1.l1_2
                // Nothing is posted when the result equals the value already held in appContext.a.
                if (commitResult != appContext.a) {
                    cu.v_2.Y(appContext.b, t4_2(commitResult, 1))
                    appContext.c?.c()
                }
                Unit
            }
            16 -> {
                val name = receiver as jv.o0_2
                val param = name.Y
                val descriptor = name.Z
                val constructor = argument as jv.i_2
                val typeParameters = (constructor as dz.c_2).getAnnotations()
                val underlying = argument as jv.u_2
                val created = jv.o0_2(
                    param,
                    descriptor,
                    constructor,
                    name,
                    typeParameters,
                    underlying.kind,
                    (descriptor as jv.n).c()
                )
                // The whole branch yields null when Q0() is null or the mapping gives null. In
                // that case the object built above is dropped.
                val mappedType = if (descriptor.Q0() == null) null else ww.u0_2.d(descriptor.R0())
                if (mappedType == null) {
                    null
                } else {
                    val typeProjection = underlying.E?.d(mappedType)
                    val contextReceivers = underlying.e0().map { it.d(mappedType) }
                    val parameters = descriptor.m()
                    val visibility = name.O()
                    // This throws NullPointerException when B is null.
                    val types = name.B!!
                    created.V0(null, typeProjection, contextReceivers, parameters, visibility, types, 1, descriptor.z)
                    created
                }
            }
            17 -> {
                val scaleGestureDetector = receiver as b1.b0_2
                val gestureState = scaleGestureDetector.o as k1.j_2
                val deltaX = argument
                // A NaN result leaves the gesture state untouched. k(deltaX) runs either way.
                scaleGestureDetector.g().c(deltaX).takeIf { !it.isNaN() }?.let {
                    gestureState.a.apply {
                        g.i(it)
                        h.i(0f)
                    }
                    scaleGestureDetector.l(null)
                }
                scaleGestureDetector.k(deltaX)
                Unit
            }
            18 -> {
                val context = (receiver as e6.d_2).a
                val request = argument as dg.u_2
                val extraKeys = listOf(request.b as String)
                // The key from request.b is always appended after the keys in request.c.
                val keys = (request.c as List<*>) + extraKeys
                val tag = request.a as String
                val extras = request.d as List<*>
                val signals = na.z1_2(context)
                val identifier = signals.e
                val primaryStore = signals.f
                val source = signals.i
                val sourcePair = na.s3_2(source, source, true)
                val storeEntry = dc.e_2(primaryStore, sourcePair)
                val payload = androidx.lifecycle.p1_2(lv.b_2(storeEntry), keys, tag, identifier, extras, 12)
                val resolver = signals.d
                val flags = zd.f_2(o7_2(0))
                val resolverHelper = mm.h_2(resolver, 4)
                val defaults = vf.d_2(28)
                val resolverWrapper = lv.b_2(resolver)
                val packages = bd.a_2(signals.c)
                val sensors = lv.b_2()
                sensors.a = signals.b
                val users = l.h0_2(signals.a)
                val collector = p5_2(
                    packages,
                    sensors,
                    users,
                    identifier,
                    signals.j,
                    signals.k,
                    flags,
                    resolverHelper,
                    defaults,
                    resolverWrapper,
                    signals.m,
                    signals.n,
                    signals.o,
                    signals.p,
                    signals.q,
                    signals.r,
                    signals.s,
                    signals.u,
                    signals.v,
                    signals.w,
                    signals.x
                )
                val loader = y0.j_2(dc.e_2(primaryStore, null), m9.j_2(signals.g, tag, signals.h, 5))
                val fileStore = signals.t
                val sourceHolder = m8_2(na.c1(source))
                val listener = signals.l
                val settings = t7.i_2()
                settings.a = loader
                settings.b = fileStore
                settings.c = sourceHolder
                settings.d = listener
                f5_2(payload, collector, settings, signals.f, signals.u)
            }
            19 -> {
                // This throws NullPointerException when the directory is null.
                val directory = (receiver as a5_2).a!!
                // The name is joined with "/" as it stands, so a directory already ending in "/"
                // yields a double separator.
                val file = File(directory + "/" + argument as String)
                // A missing file becomes a failure result rather than an exception. Other read
                // errors still propagate, and an existing file is read whole into memory.
                val result: p8_2 = if (!file.exists()) {
                    na.a_2(FileNotFoundException())
                } else {
                    na.q0_2(file.readBytes())
                }
                result
            }
            20 -> {
                val range = receiver as wu.g_2
                // An empty range is rejected here with IllegalArgumentException.
                require(!range.isEmpty())
                val random = MessageDigest.getInstance(na.s_2.b.a())!!
                val digest = random.digest((argument as String).toByteArray(hx.a_2.a))!!
                var sum = 0
                for (byte in digest) {
                    sum += byte
                }
                // Maps the digest's byte sum into the range
                sum = Math.floorMod(sum, if (!range.isEmpty()) range.b - range.a + 1 else 0)
                range.a + sum
            }
            21 -> {
                val activity: l.l_2 = receiver as RenberixFormsOverlayActivity
                val view = argument as ph.b_2
                // The view is attached before it is made visible. 0 is View.VISIBLE.
                activity.setContentView(view)
                view.visibility = 0
                Unit
            }
            22 -> {
                val tracker = (receiver as q7.c_2).a
                val listener = argument as q7.a_2
                // Removal and the emptiness check share one lock, so tracker.d() runs once, only
                // when the last listener leaves. Removing an unknown listener does nothing.
                synchronized(tracker.c) {
                    if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                        tracker.d()
                    }
                }
                Unit
            }
            23 -> {
                ((receiver as androidx.lifecycle.p1_2).b as sv.a_2).o.h().i((argument as qv.b_2).a).l()
            }
            24 -> {
                val context = receiver as androidx.lifecycle.p1_2
                val annotations = (argument as gv.f_2).getAnnotations()
                (context.b as sv.a_2).q.b((context.y as Lazy<*>).value as pv.u_2, annotations)
            }
            25 -> {
                val context = receiver as androidx.lifecycle.p1_2
                val annotation = argument as hv.h_2
                (context.b as sv.a_2).q.b((context.y as Lazy<*>).value as pv.u_2, annotation)
            }
            26 -> {
                val descriptor = receiver as sv.d_2
                val params = argument as mv.x_2
                tv.r(
                    descriptor.a,
                    params
                )
            }
            27 -> {
                val descriptor = receiver as sw.y_2
                ((descriptor.a.a as t6_2).e as sw.a_2).b(argument as aw.q0_2, descriptor.a.b as cw.f_2)
            }
            28 -> {
                (receiver as t2.d_2).d(argument as z1.p_2)
                Unit
            }
            else -> {
                // The package lookup resolves its arguments but always yields null
                ((receiver as androidx.lifecycle.p1_2).b as sv.a_2).b
                (argument as tv.w_2).o.z
                null
            }
        }
    }
}
