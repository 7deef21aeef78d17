// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checkout.ui

import actions.ActionHolder
import app.install.AttributionReporter
import analytics.EventLogger
import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassificationManager
import androidx.lifecycle.viewModelScope
import attribution.AttributionIds
import app.cart.CartViewModel
import app.cart.callbacks.trackCartLimitReached
import app.upload.state.CheckoutViewModel
import app.listeners.ClickHandler
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.quarera.pelredor.ui.main.MainActivity
import com.quarera.services.order.OrderPlacer
import common.TaskRunner
import app.firebase.RemoteConfigRefresher
import app.designer2.DesignerViewModel
import app.designer2.LoadDesignCoroutine
import details.FeatureTask
import app.screens.OrderDetailsViewModel
import app.deviceid.DeviceIdProvider
import dialogs.DialogHolder
import dispatch.ActionHolderState
import errors.ErrorReport
import app.feature.FeatureViewModel
import flags.FeatureFlagsHolder
import app.gallery.PhotoGalleryViewModel
import holders.StateHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.launch
import java.io.IOException
import orders.OrdersTask
import parcels.ParcelUtils
import placement.PlaceOrderTask
import progress.ProgressHolder
import reports.Reports
import app.catalog.events.StateViewModel
import app.bootstrap.AppInitAction
import state.MutableValue
import state.TextScaleHolder
import survey.SurveyBinding
import usage.UsageService
import viewstate.StateViewModelHolder
import wrappers.UsageCallback

/**
 * Acts as a two-argument suspend lambda whose body is picked by variant. Values 0 to 22 each
 * select their own branch of invokeSuspend, and any other value runs the final ActionHolderState
 * branch. captured is the one object the chosen body works on, and each branch casts it to its own
 * type, so a mismatched pairing fails with ClassCastException.
 */
class CoroutineTask(
    val captured: Any?,
    continuation: Continuation<*>?,
    val variant: Int,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Builds a fresh instance for each start, keeping captured and variant but binding the new
     * completion; the incoming value is ignored. Any variant outside 0..22 is rebuilt as 23, so
     * variant 40 becomes 23 and still runs the last branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (variant) {
        0 -> CoroutineTask(captured, completion, 0)
        1 -> CoroutineTask(captured, completion, 1)
        2 -> CoroutineTask(captured, completion, 2)
        3 -> CoroutineTask(captured, completion, 3)
        4 -> CoroutineTask(captured, completion, 4)
        5 -> CoroutineTask(captured, completion, 5)
        6 -> CoroutineTask(captured, completion, 6)
        7 -> CoroutineTask(captured, completion, 7)
        8 -> CoroutineTask(captured, completion, 8)
        9 -> CoroutineTask(captured, completion, 9)
        10 -> CoroutineTask(captured, completion, 10)
        11 -> CoroutineTask(captured, completion, 11)
        12 -> CoroutineTask(captured, completion, 12)
        13 -> CoroutineTask(captured, completion, 13)
        14 -> CoroutineTask(captured, completion, 14)
        15 -> CoroutineTask(captured, completion, 15)
        16 -> CoroutineTask(captured, completion, 16)
        17 -> CoroutineTask(captured, completion, 17)
        18 -> CoroutineTask(captured, completion, 18)
        19 -> CoroutineTask(captured, completion, 19)
        20 -> CoroutineTask(captured, completion, 20)
        21 -> CoroutineTask(captured, completion, 21)
        22 -> CoroutineTask(captured, completion, 22)
        else -> CoroutineTask(captured, completion, 23)
    } as Continuation<Unit>

    /**
     * Runs a fresh copy's body once, synchronously, with a successful Unit result. Variants 0, 3
     * and 4 return what the body returns: the session for 0, Unit for 3 and captured for 4.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (variant) {
        0, 3, 4 -> (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))
        15 -> {
            (create(p1, p2 as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))
            true
        }

        else -> {
            // Every other variant hands Unit back to the caller, whatever its body returned.
            val task = create(p1, p2 as Continuation<*>) as CoroutineTask
            task.invokeSuspend(Result.success(Unit))
            Unit
        }
    }

    /**
     * Each branch starts with result.getOrThrow(), so a failed Result rethrows its exception
     * before any work is done. No branch returns COROUTINE_SUSPENDED itself, so each call runs its
     * branch to the end.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (variant) {
            0 -> {
                result.getOrThrow()
                val holder = captured as TextSessionHolder
                val ctx = holder.context
                val kind = holder.kind
                // createTextClassificationSession is only available from Android API level 28.
                val classificationManager = ctx.getSystemService(TextClassificationManager::class.java)
                // The when is exhaustive over both kinds and yields the widget-type string that
                // goes into the classification context.
                val type = when (kind) {
                    TextViewKind.TEXT_VIEW -> "textview"
                    TextViewKind.EDIT_TEXT -> "edittext"
                }
                TextClassifierHelper.prepare()
                // The session is stored on the holder and is also the branch result that invoke
                // returns for variant 0.
                holder.session = classificationManager.createTextClassificationSession(
                    TextClassifierHelper.contextBuilder(ctx.packageName, type).build()
                )
                holder.session
            }

            1 -> {
                result.getOrThrow()
                (captured as MutableValue).setValue(true)
                Unit
            }

            2 -> {
                // Variant 2 does no work beyond rethrowing a failed result.
                result.getOrThrow()
                Unit
            }

            3 -> {
                result.getOrThrow()
                val holder = captured as ProgressHolder
                // Both steps run under holder.lock, so no other code holding the same lock can
                // change the holder's flags in between. An inactive or finished holder is left
                // untouched.
                synchronized(holder.lock) {
                    if (!holder.active || holder.done) return@invokeSuspend Unit
                    try {
                        // If refreshStatus fails, failed is set and the flush step below still
                        // runs.
                        holder.refreshStatus()
                    } catch (_: IOException) {
                        holder.failed = true
                    }
                    try {
                        // Pending data is flushed only when interval is at least 2000; an interval
                        // of 1500 skips the flush and 2000 runs it.
                        if (holder.interval >= 2000) {
                            holder.flushPending()
                        }
                    } catch (_: IOException) {
                        // A failed flush stops the holder and records a wrapped error report.
                        holder.stopped = true
                        holder.error = Reports.wrap(ErrorReport())
                    }
                }
                Unit
            }

            4 -> {
                result.getOrThrow()
                // Variant 4 returns captured unchanged, so invoke hands that same object back.
                captured
            }

            5 -> {
                result.getOrThrow()
                val viewModel = captured as OrderDetailsViewModel
                // FeatureTask is started with index 0, and refresh is called as soon as the launch
                // call returns.
                TaskRunner.launch(viewModel, FeatureTask(viewModel, null, 0))
                viewModel.refresh()
                Unit
            }

            6 -> {
                result.getOrThrow()
                (captured as DialogHolder).show()
                Unit
            }

            7 -> {
                result.getOrThrow()
                val viewModel = captured as StateViewModelHolder
                // Starts OrdersTask for this holder through the shared TaskRunner.
                TaskRunner.launch(viewModel, OrdersTask(viewModel, null))
                Unit
            }

            8 -> {
                result.getOrThrow()
                val viewModel = captured as CheckoutViewModel
                val orderSource = viewModel.orderService
                // These two values are passed to PlaceOrderTask as its second and third arguments.
                val onSuccess = com.stripe.android.shoppay.d_2(viewModel, 11)
                val onFailure = com.stripe.android.paymentsheet.navigation.b_2(viewModel, 24)
                val placer = orderSource as OrderPlacer
                // Any earlier placement job is cancelled before the new one starts, so currentJob
                // only ever refers to the newest placement.
                val previous = placer.currentJob
                if (previous != null) {
                    previous.cancel(null)
                }
                // The job is launched from ioDispatcher with mainDispatcher as its context and is
                // kept so that the next run can cancel it.
                placer.currentJob = placer.ioDispatcher.launch(
                    placer.mainDispatcher,
                    block = PlaceOrderTask(placer, onSuccess, onFailure, null, 2)
                )
                Unit
            }

            9 -> {
                result.getOrThrow()
                val viewModel = captured as FeatureFlagsHolder
                // Same task class as in variant 5, here started with index 2.
                TaskRunner.launch(viewModel, FeatureTask(viewModel, null, 2))
                Unit
            }

            10 -> {
                result.getOrThrow()
                val viewModel = captured as StateHolder
                // Same task class again, started with index 3.
                TaskRunner.launch(viewModel, FeatureTask(viewModel, null, 3))
                Unit
            }

            11 -> {
                result.getOrThrow()
                val surveyFragment = captured as SurveyDialogFragment

                // When the binding is null the branch does nothing, and the view is neither shown
                // nor wired.
                val binding = surveyFragment.binding.value as SurveyBinding?

                if (binding != null) {
                    val browserView = binding.view

                    browserView.visibility = View.VISIBLE

                    // The view is made visible first and then given a click handler bound to the
                    // fragment with index 3.
                    browserView.setOnClickListener(ClickHandler(surveyFragment, 3))
                }

                return@invokeSuspend Unit
            }

            12 -> {
                result.getOrThrow()
                val app = captured as PelreDorApp
                // Any Throwable thrown while reading the config or requesting attestation is
                // caught here and passed with a "safeExecute : " prefix, so it never fails the
                // coroutine.
                try {
                    val provider = app.appConfig.value
                    val action = AppInitAction(app, 1)
                    (provider as DeviceIdProvider).requestAttestation(action)
                } catch (e: Throwable) {
                    com.garvatro.frames.component.billingaddressfields.a_2.x(true, "safeExecute : ", e)
                }
                Unit
            }

            13 -> {
                result.getOrThrow()
                val ctx = captured as Context
                // The id is read before the try block, so it is taken even when the connection
                // fails.
                val arId = AttributionIds.tag
                try {
                    val transport = UsageService.connect(ctx)
                    val writeSuspend = UsageCallback(ctx)
                    val parcel = transport.R()
                    // The callback binder is written before the id string; a Parcel is read back
                    // in the order it was written.
                    ParcelUtils.writeStrongBinder(parcel, writeSuspend)
                    parcel.writeString(arId)
                    transport.S(12, parcel)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    Log.e("c", "Failed to add internal usage attribution id.", e)
                } catch (e: RemoteException) {
                    Log.e("c", "Failed to add internal usage attribution id.", e)
                }
                // Because this comes after the catch blocks, the flag is set to true even when a
                // logged failure occurred.
                AttributionIds.flag.setValue(true)
                Unit
            }

            14 -> {
                result.getOrThrow()
                val mainActivity = captured as MainActivity
                MainActivity.DEFAULT_ZERO
                val remoteConfigService = mainActivity.remoteConfigService
                (remoteConfigService as RemoteConfigRefresher).refresh(false)
                val featuresFlagsService = mainActivity.featuresFlagsService
                (featuresFlagsService as FeatureViewModel).trackingLive.setValue(true)
                Unit
            }

            15 -> {
                result.getOrThrow()
                // Variant 15 always yields true.
                true
            }

            16 -> {
                result.getOrThrow()
                val galleryViewModel: PhotoGalleryViewModel = captured as PhotoGalleryViewModel
                // Starts photo sync on the captured gallery model.
                galleryViewModel.startPhotoSync()
                Unit
            }

            17 -> {
                result.getOrThrow()
                // Reports the "WelcomePermissionsRequest" status through the captured reporter.
                AttributionReporter.reportStatus(
                    captured as AttributionReporter,
                    "WelcomePermissionsRequest"
                )
                Unit
            }

            18 -> {
                result.getOrThrow()
                val listener = captured as TextScaleHolder
                // Resets the text scale to exactly 1.0f.
                listener.scale(1.0f)
                Unit
            }

            19 -> {
                result.getOrThrow()
                (captured as CartFragment).trackCartLimitReached()
                Unit
            }

            20 -> {
                result.getOrThrow()
                (captured as StateViewModel).resetState()
                Unit
            }

            21 -> {
                result.getOrThrow()
                (captured as ActionHolder).run()
                Unit
            }

            22 -> {
                result.getOrThrow()
                val designerViewModel: DesignerViewModel = captured as DesignerViewModel
                val isDraft = designerViewModel.isDraft
                val dispatcher = designerViewModel.dispatcher
                // Drafts load with LoadDesignCoroutine index 0 and everything else with index 1.
                // Both run on the model's dispatcher in viewModelScope, so they are cancelled when
                // the ViewModel is cleared.
                if (isDraft) {
                    designerViewModel.viewModelScope.launch(
                        dispatcher,
                        block = LoadDesignCoroutine(designerViewModel, null, 0)
                    )
                } else {
                    designerViewModel.viewModelScope.launch(
                        dispatcher,
                        block = LoadDesignCoroutine(designerViewModel, null, 1)
                    )
                }
                Unit
            }

            else -> {
                result.getOrThrow()
                val holder = captured as ActionHolderState
                // The text is dispatched only while nothing has been dispatched yet, so repeated
                // runs after the first dispatch do nothing.
                if (holder.dispatched.isEmpty()) {
                    holder.parent.queue.dispatch(holder.text)
                }
                Unit
            }
        }
    }
}
