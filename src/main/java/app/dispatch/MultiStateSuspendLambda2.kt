/*
 * Runs many small coroutine bodies from one SuspendLambda subclass, choosing the body by the kind
 * fixed at construction. Each body is a state machine: it stores the next label before calling a
 * suspending function and returns COROUTINE_SUSPENDED if that call suspends; the coroutine
 * machinery later calls invokeSuspend again with the result, and the label picks where to
 * continue. invoke makes a fresh instance through create, copying captured (and the int kept in
 * label for kinds 15, 18, 25 and 26), then starts it with a successful Unit result. The file-level
 * suppressions allow access to internal coroutine members and unchecked casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch

import android.content.Context

import app.actions.b3

import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.quarera.pelredor.ui.main.MainActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

import app.animation.BouncingDotsHolder
import app.catalog.SwitchFunction
import app.checkout.CheckoutFragment
import app.dispatch.CollectorAdapter
import app.content.ContentRepositoryImpl
import app.dispatch2.FontColorCollector
import app.editor.EditorHelper
import app.events.SnapshotEventsViewModel
import app.gallery.FlagListSuspendLambda
import app.gallery.MemoriesViewModel
import app.dispatch.MultiStateSuspendLambda
import app.logs.CaughtExceptionHelper
import app.install.SuspendBooleanIntLambda
import app.memories.MemoriesFlow
import app.order.CombinedFlow
import app.permission.AppPermissionHelper
import app.products.ProductsSourceImpl
import progress.Outcome
import progress.Success
import app.providers.ProductsHolder
import app.signup.SignupViewModel
import app.startup.AppInitializer

/**
 * Several suspend lambdas merged into one class: [kind] picks the body, [label] holds the
 * resume point, or an int argument for kinds 15, 18, 25 and 26.
 */
class MultiStateSuspendLambda2 : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Fixed for the life of the instance and read by invokeSuspend, create and invoke; any value
     * outside 0..28 runs the final else body, and create turns such a kind into 29.
     */
    val kind: Int

    /**
     * The object the chosen body works on; every constructor sets it except the arity one, where
     * create assigns it afterwards for kind 5, and kind 5 writes the same scope back before each
     * suspension.
     */
    var captured: Any? = null

    /**
     * No body of kind 15, 18, 25 or 26 assigns label, so the int given at construction stays there
     * for the body to read and for create to copy.
     */
    var label: Int = 0

    /**
     * Only create uses this, for kind 5, passing arity 2; captured stays null until create sets it
     * from the invoke argument.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 5
    }

    /**
     * Gives the same result as the generic constructor with kind 12; create uses it for that kind.
     */
    constructor(handler: CheckoutFragment, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 12
        captured = handler
    }

    /**
     * Starts label at intArg instead of 0; with any other kind a non-zero value would make the
     * first run skip its first step or throw the 'resume before invoke' error.
     */
    constructor(value: Any?, intArg: Int, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        captured = value
        label = intArg
    }

    /**
     * Label starts at 0, so the first invokeSuspend runs the first step of the chosen body.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        captured = value
    }

    /**
     * Entered once from invoke with Result.success(Unit), then once for each resume with the
     * suspended call's outcome; calling result.getOrThrow() on every entry rethrows a failed step
     * so the exception reaches the completion. Returning COROUTINE_SUSPENDED means the body is
     * waiting; any other value is the body's final result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Every check below compares against this marker by identity (===), never by equality.
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val collector = captured as MedianStatsCollector
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The value built from the collector here is passed, with this
                        // continuation, to the call on the next statement.
                        val timeout = (z2.f_2.i(collector, a3.e2_2.s) as a3.n3_2).b()
                        label = 1
                        // Label 1 is stored first so a later resume only checks the result; if the
                        // call completes at once, control falls straight through to the callback
                        // below.
                        if (kx.c0_2.n(timeout, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // With no onTimeout set, the safe call does nothing and the body still returns
                // Unit.
                collector.onTimeout?.invoke()
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Three new objects are made on each run and handed to the collector
                        // together with the resolver, so no run reuses another run's objects.
                        val firstRef = kotlin.jvm.internal.z_2()
                        val secondRef = kotlin.jvm.internal.z_2()
                        val thirdRef = kotlin.jvm.internal.z_2()
                        val resolver = captured as ZalneDorResolver
                        val interactions = (resolver.interactionSource as e0.k_2).a
                        val collector = FlagsCollector(firstRef, secondRef, thirdRef, resolver, 0)
                        label = 1
                        // The value collect returns is not inspected; Unit is reached only by a
                        // resume that enters label 1.
                        interactions.collect(collector, this)
                        return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Passes the captured collector and null; the body ends with Unit whether
                        // the call suspends or not.
                        if (CollectorAdapter.queryMemories(captured as ActivitySnapshotCollector, null, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                // Label 0 starts by waiting on signals, label 1 means a signal wait just resumed,
                // label 2 means a frame request just resumed. Example: first run with signals set
                // stores 1 and suspends; that resume skips the wait and enters the loop; with a
                // target set it stores 2 and suspends; that resume calls update() and waits on
                // signals again.
                val node = captured as FrameLoopNode
                // A resume after receiving a signal goes straight into the frame loop.
                var awaitSignal = true
                when (label) {
                    0 -> result.getOrThrow()
                    1 -> {
                        result.getOrThrow()
                        awaitSignal = false
                    }
                    2 -> {
                        result.getOrThrow()
                        (node.target as FrameTargetImpl?)?.update()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Also runs after a label 2 resume, so each frame update is followed by a signal
                // wait before the next frame request.
                if (awaitSignal) {
                    val signals = node.signals
                    if (signals != null) {
                        label = 1
                        if (signals.e(this) === suspended) return suspended
                    }
                }
                // Leaves only through break, that is, only when one of the two calls suspends;
                // when neither target nor signals is set, nothing inside the loop suspends.
                while (true) {
                    if (node.target != null) {
                        val callback = FrameCallback(2)
                        label = 2
                        // context is this coroutine's own context; label 2 makes the resume call
                        // update() first, and when the call does not suspend, update() runs right
                        // here in the loop.
                        if (n1.b_2.u(context).Q(n1.x0_2(callback, 0), this) === suspended) break
                        (node.target as FrameTargetImpl?)?.update()
                    }
                    val signals = node.signals
                    if (signals != null) {
                        label = 1
                        if (signals.e(this) === suspended) break
                    }
                }
                // Every exit from the loop is a suspension, so this body never returns a value of
                // its own; invoke also reports COROUTINE_SUSPENDED for kind 3.
                return suspended
            }
            4 -> {
                val owner = captured as androidx.appcompat.widget.w_2
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Label 1 is stored before the call with 5_000L, so the observer check
                        // below runs after the resume or at once if the call does not suspend.
                        if (kx.c0_2.n(5_000L, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only when the owner's object reports no active observers is the stored job
                // handed g(null) and the field cleared, so a later run sees no job; otherwise both
                // stay as they are.
                if (!(owner.a_4 as bk.c_2).hasActiveObservers()) {
                    val job: kx.k1_2? = owner.y as kx.s1_2?
                    job?.g(null)
                    owner.y = null
                }
                return Unit
            }
            5 -> {
                val scope: CoroutineScope
                // Both labels read the scope from captured; only the first run gets it from
                // create, and the loop writes it back before each suspension.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = captured as CoroutineScope
                    }
                    1 -> {
                        scope = captured as CoroutineScope
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loop keeps going while the check on the scope's coroutine context returns
                // true and ends with Unit as soon as it returns false.
                while (kx.c0_2.y(scope.coroutineContext)) {
                    val callback = FrameCallback(2)
                    // Stored again before suspending so the label 1 branch can read the scope
                    // after the resume.
                    captured = scope
                    label = 1
                    if (n1.b_2.u(context).Q(callback, this) === suspended) return suspended
                }
                return Unit
            }
            6 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val channel = (captured as c0.o1_2).f as mx.h_2
                        label = 1
                        // The value of this call becomes the body's result, either at once or
                        // through the label 1 resume.
                        value = kx.c0_2.m(ScopedSuspendLambda(channel, null, 16), this)
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
            7 -> {
                val helper = captured as CaughtExceptionHelper
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = helper.state
                        // Built from the database, the table name array and EditorHelper(22), then
                        // joined with the helper's state by CombinedFlow.
                        val logs = my.k_2.m((helper.source as SignupViewModel).store.dao.database, arrayOf("logs"), EditorHelper(22))
                        val transform = SuspendBooleanIntLambda(3, null)
                        // The combined flow and 500L are passed to nx.c1.j, and the flow it
                        // returns is the one collected below.
                        val debounced = nx.c1.j(CombinedFlow(state, logs, transform, 1), 500L)
                        val collector = FontColorCollector(helper, 1)
                        label = 1
                        // FontColorCollector with 1 receives each emission on the helper's behalf;
                        // the body ends with Unit once collection returns.
                        if (debounced.collect(collector, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val helper = captured as AppPermissionHelper
                        label = 1
                        // The helper is called with null and this continuation; the result is not
                        // used.
                        if (helper.invoke(null, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            9 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = captured as ImageState
                        val limit = su.a_2.H(Float.POSITIVE_INFINITY)
                        label = 1
                        val spec = y.b1_2(null, 7)
                        // The second argument is the value from H(Float.POSITIVE_INFINITY) minus
                        // the state's current scroll value.
                        if (b3.a(state, limit - state.scrollValue.h(), spec, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            10 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val viewModel = captured as SnapshotEventsViewModel
                        val events = viewModel.repository.events
                        val collector = FontColorCollector(viewModel, 2)
                        label = 1
                        // The call's return value is ignored and suspension is always reported;
                        // invoke also forces COROUTINE_SUSPENDED for kind 10.
                        nx.b1_2.j(events, collector, this)
                        return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                        // Reaching label 1 means the collection returned, so this body ends only
                        // by throwing KotlinNothingValueException or by cancellation.
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            11 -> {
                val activity = captured as CheckoutActivity
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = activity.viewModel.events
                        val collector = FontColorCollector(activity, 3)
                        label = 1
                        // Same pattern as kind 10 with FontColorCollector id 3: a resume into
                        // label 1 can only throw.
                        nx.b1_2.j(events, collector, this)
                        return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            12 -> {
                val handler = captured as CheckoutFragment
                val outcome: Outcome
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Label 2 is stored here and label 1 is never stored, yet both are handled
                        // alike below, so either one resumes with the loaded Outcome.
                        label = 2
                        // Loads with the key "post_pickup"; the Outcome is passed, loaded at once
                        // or through a resume, to the block below.
                        val loaded = (handler.repository as ContentRepositoryImpl).load("post_pickup", this)
                        if (loaded === suspended) return suspended
                        outcome = loaded as Outcome
                    }
                    1, 2 -> outcome = result.getOrThrow() as Outcome
                    3 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val dispatcher = handler.dispatcher
                val block = androidx.lifecycle.n(outcome, handler, null, 9)
                label = 3
                // The block runs with the fragment's dispatcher; if that call completes without
                // suspending, Unit is returned at once, otherwise the label 3 resume returns Unit.
                if (kx.c0_2.M(block, dispatcher, this) !== suspended) return Unit
                return suspended
            }
            13 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        if (kx.c0_2.n(5_000L, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs only after the call with 5_000L has completed; the SurveyDialogFragment is
                // passed into a MultiStateSuspendLambda of kind 11.
                val block = MultiStateSuspendLambda(captured as SurveyDialogFragment, null, 11)
                label = 2
                if (z3_2.x(block, this) !== suspended) return Unit
                return suspended
            }
            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Same two-step pattern as kind 13, with 2_000L and then the app's
                        // fcmManager.register.
                        if (kx.c0_2.n(2_000L, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val fcmManager = (captured as PelreDorApp).fcmManager
                label = 2
                // Whether register suspends or not, the body ends with Unit, and its result is not
                // kept.
                if (fcmManager.register(this) !== suspended) return Unit
                return suspended
            }
            15 -> {
                result.getOrThrow()
                (captured as i0.y_2).k(label)
                return Unit
            }
            16 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val store = (captured as i6.a_2).a
                        label = 1
                        // The value from c becomes the body's result, either at once or through
                        // the label 1 resume.
                        value = store.c(this)
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
            17 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val appContext = captured as Context
                        // Label 1 is stored before the flag check, so it is already set whether or
                        // not this call wins.
                        label = 1
                        // Runs the start-up work on the IO dispatcher only once per process.
                        if (AppInitializer.started.compareAndSet(false, true)) {
                            // Only the call that switches the flag from false to true launches the
                            // kind 13 lambda; any later call returns Unit at once, and nothing in
                            // this body sets the flag back.
                            if (kx.c0_2.M(MultiStateSuspendLambda(appContext, null, 13), rx.d_2.c, this) === suspended) return suspended
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            18 -> {
                result.getOrThrow()
                val state = captured as j0.v_2
                // The target index comes from label; no suspension happens in this body.
                val index = label
                val position = state.d
                // Reset happens when either stored value differs from (index, 0). Example: index 3
                // with stored values 3 and 0 skips it; stored 5 and 0 triggers it.
                if (position.b.h() != index || position.c.h() != 0) {
                    val layoutState = state.m_2
                    layoutState.e()
                    layoutState.b = null
                    layoutState.c = -1
                }
                // The new values are written whether or not the reset ran, and the optional j is
                // notified after them.
                position.a(index, 0)
                position.e = null
                state.j?.l()
                return Unit
            }
            19 -> {
                val activity = captured as MainActivity
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = activity.viewModel.events
                        val collector = FontColorCollector(activity, 5)
                        label = 1
                        // Same never-ending collection as kinds 10 and 11, with FontColorCollector
                        // id 5 for the MainActivity.
                        nx.b1_2.j(events, collector, this)
                        return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            20 -> {
                val holder = captured as ProductsHolder
                var value: Any?
                if (label == 0 || label == 1) {
                    if (label == 0) {
                        result.getOrThrow()
                        // Stored before the first call so that, if it suspends, the resume goes to
                        // the else branch and continues from the returned flow.
                        label = 1
                        val source = holder.source as ProductsSourceImpl
                        value = nx.k_2(SwitchFunction(source, null, 4))
                        if (value === suspended) return suspended
                    } else {
                        value = result.getOrThrow()
                    }
                    // The returned value is cast to nx.i_2 and passed with rx.d_2.c to nx.c1.s;
                    // the result then goes with a kind 15 MultiStateSuspendLambda to nx.c1.p,
                    // whose result is the Outcome.
                    val products = nx.c1.s(value as nx.i_2, rx.d_2.c)
                    val block = MultiStateSuspendLambda(holder, null, 15)
                    label = 2
                    value = nx.c1.p(products, block, this)
                    if (value === suspended) return suspended
                } else if (label == 2) {
                    value = result.getOrThrow()
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome = value as Outcome
                // Only a Success writes to products; any other Outcome leaves them unchanged, and
                // a Success holding null throws IllegalArgumentException.
                if (outcome is Success) {
                    vz.b_2.a.a("refresh products :update from remote")
                    val products = holder.products
                    val data = outcome.value ?: throw IllegalArgumentException("Required value was null.")
                    products.setValue(data)
                }
                return Unit
            }
            21 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val animatable = (captured as BouncingDotsHolder).animatable as y.k_2
                        val spec = y.d_2.t(1, 0.5f)
                        label = 1
                        // Passes the animatable, 0.0f, the spec from t(1, 0.5f) and true, plus 8
                        // as the last argument; the body ends with Unit.
                        if (y.d_2.i(animatable, 0.0f, spec, true, null, this, 8) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            22 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val owner = captured as androidx.lifecycle.p1_2
                        val state = owner.d as nx.n1_2
                        val collector = FontColorCollector(owner, 6)
                        label = 1
                        // Collection is expected to go on without end; a resume into label 1
                        // throws, and invoke forces COROUTINE_SUSPENDED for kind 22.
                        state.collect(collector, this)
                        return suspended
                    }
                    1 -> {
                        result.getOrThrow()
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            23 -> {
                val viewModel = captured as MemoriesViewModel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.repository
                        // Two inputs feed the combiner: the repository state wrapped by nx.x0_2,
                        // and the "gallery_memories" rows mapped by MemoriesFlow.
                        val stateFlow = nx.x0_2(repository.state)
                        val dao = repository.dao
                        val memories = my.k_2.m(dao.database, arrayOf("gallery_memories"), kotlin.jvm.internal.g0_2(dao, 3))
                        val mapped = MemoriesFlow(memories, repository, 0)
                        val transform = FlagListSuspendLambda(3, null)
                        val collector = FontColorCollector(viewModel, 7)
                        label = 1
                        val flows = arrayOf<nx.i_2>(stateFlow, mapped)
                        val combiner = c0.h_2(transform as Any, null as Continuation<*>?, 3)
                        // The combined values go to FontColorCollector with id 7 for the view
                        // model; Unit is returned once this call completes.
                        if (ox.b_2.a(this, collector, nx.t0_2.a, combiner, flows) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            24 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Calls f on the captured object with this continuation; its result is not
                        // kept.
                        if ((captured as m6.t0_2).f(this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            25 -> {
                result.getOrThrow()
                val fragment = captured as CartFragment
                val count = label
                try {
                    // The argument is the item count minus the count held in label; with 10 items
                    // and 2 it is 8, and anything thrown, for example from a count above the item
                    // count, is caught below.
                    fragment.binding.recyclerView.m0(fragment.adapter.items.size - count)
                } catch (e: Throwable) {
                    // Passes true, a prefix text and the caught Throwable; the body still ends
                    // with Unit.
                    com.garvatro.frames.component.billingaddressfields.a_2.x(true, "safeExecute : ", e)
                }
                return Unit
            }
            26 -> {
                result.getOrThrow()
                val owner = captured as n1.b1_2
                (owner as n1.h1_2).i(label)
                return Unit
            }
            27 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = captured as nx.i_2
                        label = 1
                        // The flow is collected with the shared ox.q_2.a collector; the body ends
                        // with Unit after collection.
                        if (flow.collect(ox.q_2.a, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            28 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Calls a on the captured object; the body ends with Unit either way.
                        if ((captured as o3.c_2).a(this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Runs for kind 29 and any other kind outside 0..28; it returns the value produced
                // by q, at once or after a resume.
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job: kx.k1_2 = captured as kx.r
                        label = 1
                        value = job.q(this)
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }
        }
    }

    /**
     * create makes a fresh copy, so this instance's label is never moved by the run; for kinds 3,
     * 10, 11, 19 and 22 any value of the first step is replaced with COROUTINE_SUSPENDED, since
     * those bodies finish only by exception or cancellation.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as MultiStateSuspendLambda2).invokeSuspend(Result.success(Unit)).let { if (kind == 3 || kind == 10 || kind == 11 || kind == 19 || kind == 22) COROUTINE_SUSPENDED else it }

    /**
     * Each copy starts at label 0, except kinds 15, 18, 25 and 26, which copy label; for example,
     * a kind 25 instance with label 2 yields a copy that also computes size minus 2. Only kind 5
     * uses the value argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> MultiStateSuspendLambda2(captured, continuation, 0)
            1 -> MultiStateSuspendLambda2(captured, continuation, 1)
            2 -> MultiStateSuspendLambda2(captured, continuation, 2)
            3 -> MultiStateSuspendLambda2(captured, continuation, 3)
            4 -> MultiStateSuspendLambda2(captured, continuation, 4)
            5 -> {
                // Arity 2 matches the other constructors; the value passed to invoke becomes the
                // scope, so each call may bring a different one.
                val lambda = MultiStateSuspendLambda2(2, continuation)
                lambda.captured = value
                lambda
            }
            6 -> MultiStateSuspendLambda2(captured, continuation, 6)
            7 -> MultiStateSuspendLambda2(captured, continuation, 7)
            8 -> MultiStateSuspendLambda2(captured, continuation, 8)
            9 -> MultiStateSuspendLambda2(captured, continuation, 9)
            10 -> MultiStateSuspendLambda2(captured, continuation, 10)
            11 -> MultiStateSuspendLambda2(captured, continuation, 11)
            12 -> MultiStateSuspendLambda2(captured as CheckoutFragment, continuation)
            13 -> MultiStateSuspendLambda2(captured, continuation, 13)
            14 -> MultiStateSuspendLambda2(captured, continuation, 14)
            15 -> MultiStateSuspendLambda2(captured, label, continuation, 15)
            16 -> MultiStateSuspendLambda2(captured, continuation, 16)
            17 -> MultiStateSuspendLambda2(captured, continuation, 17)
            18 -> MultiStateSuspendLambda2(captured, label, continuation, 18)
            19 -> MultiStateSuspendLambda2(captured, continuation, 19)
            20 -> MultiStateSuspendLambda2(captured, continuation, 20)
            21 -> MultiStateSuspendLambda2(captured, continuation, 21)
            22 -> MultiStateSuspendLambda2(captured, continuation, 22)
            23 -> MultiStateSuspendLambda2(captured, continuation, 23)
            24 -> MultiStateSuspendLambda2(captured, continuation, 24)
            25 -> MultiStateSuspendLambda2(captured, label, continuation, 25)
            26 -> MultiStateSuspendLambda2(captured, label, continuation, 26)
            27 -> MultiStateSuspendLambda2(captured, continuation, 27)
            28 -> MultiStateSuspendLambda2(captured, continuation, 28)
            else -> MultiStateSuspendLambda2(captured, continuation, 29)
        }
    }
}
