/*
 * Packs one of nine deferred actions into a single no-argument function object. The constructor
 * stores four untyped arguments and a kind number, and invoke casts the slots back to the types
 * that kind expects and runs it. Kinds 0 and 1 launch a StateTask in a coroutine scope with a
 * completion handler. Kind 5 moves a work item towards the foreground service. Any kind above 7,
 * such as the 8 set by the secondary constructor, handles the order recap. Slots of the wrong type
 * fail with ClassCastException only when invoke runs, not at construction.
 */
package app.checkout.ui2

import a.Logger2
import app.dispatch.z_2
import app.checkout.ui.h0_2
import app.checkout.r
import android.content.Context
import android.content.Intent
import androidx.work.impl.foreground.SystemForegroundService
import com.stripe.android.ui.core.cardscan.CardScanGoogleLauncher
import com.stripe.android.ui.core.elements.ScanCardButtonUIKt
import com.stripe.android.uicore.utils.StateFlowsKt
import coupon.CouponStatus
import app.checkout.recap.OrderRecap
import app.checkout.recap.OrderRecapViewModel
import e2.i_2
import app.providers.j_2
import help.HelpRoute
import helpevent.CloseHelpEvent
import hh.c_2
import app.ui.f4_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import nx.l1_2
import kotlin.jvm.functions.Function3
import app.checkout4.h_2
import checkout.confirm.l_2
import y.d0_2
import y.e0_2
import y.i1_2
import z5.a0_2
import z5.o_2
import java.util.UUID

/** Deferred action whose behaviour is selected by [kind]; the four slots hold that action's arguments. */
class MultiTaskAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * The slot order differs from the parameter order: onRecap goes into the third slot and
     * recapViewModel into the fourth, which is where the default branch reads them back.
     */
    constructor(
        focusManager: i_2,
        recap: OrderRecap,
        recapViewModel: OrderRecapViewModel,
        onRecap: (Any?) -> Any?,
    ) : this(focusManager, recap, onRecap, recapViewModel, 8)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val state = second as f4_2
                val onComplete = third as (Any?) -> Any?
                val pair = fourth as Pair<*, *>
                // The completion handler is attached after launch and runs however the job ends,
                // whether it completes normally, fails or is cancelled.
                scope.launch(block = StateTask(state, null, 1)).invokeOnCompletion(z_2(23, onComplete, pair))
                Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val state = second as f4_2
                val holder = third as MutableIntState
                val flag = fourth as MutableState<*>
                scope.launch(block = StateTask(state, null, 2)).invokeOnCompletion(h0_2(state, holder, flag, 13))
                Unit
            }
            // Kinds 2 and 3 return whatever the called function returns, while kind 5 yields null
            // and every other kind yields Unit.
            2 -> ScanCardButtonUIKt.b(first as CardScanGoogleLauncher, second as Context, third as j_2, fourth as String)
            3 -> StateFlowsKt.f(
                first as Function3<Any?, Any?, Any?, Any?>,
                second as l1_2<Any?>,
                third as l1_2<Any?>,
                fourth as l1_2<Any?>,
            )
            4 -> {
                val route = first as HelpRoute
                val navController: o_2 = second as a0_2
                val onEvent = third as (Any?) -> Any?
                val canLeave: State<*> = fourth as MutableState<*>
                val event = CloseHelpEvent
                // On the FAQ route the close event is sent only when the lambda held in canLeave
                // returns false and navController.g() is false. On any other route only the
                // navController.g() check applies.
                if (route.route == HelpRoute.Faq.route) {
                    // canLeave.value must hold a no-argument lambda that returns a Boolean, or
                    // this cast throws.
                    if (!((canLeave.value as () -> Any?).invoke() as Boolean) && !navController.g()) {
                        onEvent(event)
                    }
                } else if (!navController.g()) {
                    onEvent(event)
                }
                Unit
            }
            5 -> {
                val updater = first as u7.m
                val id = second as UUID
                val foregroundInfo = third as k7.m
                val context = fourth as Context
                val workSpecId = id.toString()
                val workSpec = updater.c.g(workSpecId)
                // A missing work spec, or one for which c_2.a(workSpec.b) is true, throws before
                // any processor state or service is touched.
                if (workSpec == null || c_2.a(workSpec.b)) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = updater.b
                // Holding the monitor of processor.k makes the removal from g, the wake-lock setup
                // and the insertion into f one step for any other code that synchronizes on the
                // same object.
                synchronized(processor.k) {
                    k7.u_2.e().f(l7.e_2.l, "Moving WorkSpec ($workSpecId) to the foreground")
                    // If the id is absent from processor.g, nothing is moved and no start intent
                    // is sent, but the notify intent below still goes out.
                    val wrapper = processor.g.remove(workSpecId) as l7.c0_2?
                    if (wrapper != null) {
                        // The wake lock is created and acquired only while processor.a is null, so
                        // later moves reuse the one already held.
                        if (processor.a == null) {
                            val wakeLock = u7.j_2.a(processor.b, "ProcessorForegroundLck")
                            processor.a = wakeLock
                            wakeLock.acquire()
                        }
                        processor.f.put(workSpecId, wrapper)
                        val startIntent = s7.a_2.b(processor.b, Logger2.generationalId(wrapper.a), foregroundInfo)
                        processor.b.startForegroundService(startIntent)
                    }
                }
                val generationalId = Logger2.generationalId(workSpec)
                s7.a_2.D
                // This notify intent is sent on every call that passed the check above. It carries
                // the notification id, service type, notification and the work spec's generational
                // id pair.
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.action = "ACTION_NOTIFY"
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
                intent.putExtra("KEY_GENERATION", generationalId.b)
                context.startService(intent)
                null
            }
            6 -> {
                val controllers = first as l_2
                val host = second as h_2
                val onDone = third as () -> Any?
                val text = fourth as String
                controllers.a.h()
                controllers.b.e()
                host.b.launch(block = r(host, text, null, 6))
                // onDone runs right after launch and does not wait for the launched coroutine to
                // finish.
                onDone.invoke()
                Unit
            }
            7 -> {
                val start = first as Number
                val state = second as e0_2
                val end = third as Number
                val source = fourth as d0_2
                // State is rewritten only when start or end differs from the stored values.
                // Repeated calls with the same pair leave y and all the flags unchanged.
                if (start != state.a || end != state.b) {
                    state.a = start
                    state.b = end
                    state.y = i1_2(source, state.c, start, end, null)
                    state.C.b.value = true
                    state.z = false
                    state.A = true
                }
                Unit
            }
            else -> {
                val focusManager = first as i_2
                val recap = second as OrderRecap
                val recapViewModel = fourth as OrderRecapViewModel
                val onRecap = third as (Any?) -> Any?
                i_2.a(focusManager)
                val status = recap.couponStatus
                // Only an INVALID coupon is cleared; a null or any other status keeps it. onRecap
                // receives the code in both cases.
                if (status?.let { it == CouponStatus.INVALID } == true) {
                    recapViewModel.clearCoupon()
                }
                onRecap(recap.code)
                Unit
            }
        }
    }
}
