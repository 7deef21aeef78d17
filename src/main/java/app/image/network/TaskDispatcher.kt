/*
 * Each opcode casts target to one fixed type and either returns a value built from it or performs
 * a side effect and returns Unit. A target of the wrong type for its opcode throws
 * ClassCastException. Opcodes 0 to 28 are handled directly; any other opcode treats target as
 * another TaskDispatcher and returns that one's result as a Boolean. NetworkFetcherFactory wraps
 * opcode 0 in lazy to defer reading a request's view state.
 */
package app.image.network

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.usage.UsageStatsManager
import android.os.Build
import app.animation.AnimatedFloat
import app.closures.ClosureHolder
import app.database.BatchWriter
import app.designer2.DesignerCommands
import app.deviceid.DeviceIdProvider
import app.image.core.RequestContext
import app.image.state.ViewState
import app.imageconfig.ImageLoaderConfig
import app.install.AttributionReporter
import app.logging.AppLogger
import app.motion.FloatAnimation
import app.orderdetails.OrderRefundDialogFragment
import app.permissions.PermissionManager
import app.recycler.RecyclerHolder
import app.scope.ScopeAccess
import app.scoped.ScopedLifecycleHost
import app.slider.ValidatedTextFieldState
import app.storage.SavedRequest
import app.text.AnnotatedStringValue
import app.time.DurationSource
import app.time.DurationValue
import app.toggle.ToggleHolder
import app.ui.node.NodeLookup
import com.quarera.pelredor.ui.showcase.ShowcaseView
import com.quarera.pictarinegallerykit.database.QuareraGalleryKitDatabase_Impl
import com.quarera.services.galleryMemories.cache.GalleryMemoriesDatabase_Impl
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments
import imagecache.ImageCacheDao
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable

/**
 * Runs one of several small tasks against [target]; [opcode] selects which one.
 */
class TaskDispatcher(val target: Any, val opcode: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (this.opcode) {
            // Reading viewStateLazy.value builds the view state on first access.
            0 -> return (((target as RequestContext).defaults.viewStateLazy.value) as ViewState)
            1 -> {
                // A missing usage-stats service makes the non-null cast throw.
                return (target as DeviceIdProvider).context.getSystemService("usagestats") as UsageStatsManager
            }

            2 -> {
                (target as DesignerCommands).invoke()
                return Unit
            }

            3 -> return ImageCacheDao((target as QuareraGalleryKitDatabase_Impl))
            4 -> {
                // Nothing is invalidated when j is null.
                val renderNode = (target as androidx.compose.foundation.lazy.layout.b_2).j
                if (renderNode != null) {
                    NodeLookup.invalidate(renderNode)
                }
                return Unit
            }

            5 -> {
                return ScopeAccess.scopeOf(target as PermissionManager)
            }

            6 -> {
                val target = target as l7.n
                val workManagerImpl = target.d
                val hashSet = HashSet<String>()
                hashSet.addAll(target.g)
                // The set starts as a copy of target.g, so any id shared with these prerequisite
                // ids marks a cycle.
                val prerequisiteIds = l7.n.W(target)
                // A continuation whose own ids show up among its prerequisites has a cycle
                var hasCycles = false
                val it = hashSet.iterator()
                while (true) {
                    if (!it.hasNext()) {
                        hashSet.removeAll(target.g)
                        break
                    }
                    if (prerequisiteIds.contains(it.next())) {
                        hasCycles = true
                        break
                    }
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles (${target})")
                }
                val workDatabase = workManagerImpl.c
                val configuration = workManagerImpl.b
                // c() is called before the try and h() in finally, so h() runs even when either
                // call inside throws; v() is reached only after both succeed.
                workDatabase.c()
                val needsScheduling: Boolean
                try {
                    u7.f_2.b(workDatabase, configuration, target)
                    needsScheduling = u7.c_2.a(target)
                    workDatabase.v()
                } finally {
                    workDatabase.h()
                }
                // Scheduling runs only after h(), and only when u7.c_2.a returned true.
                if (needsScheduling) {
                    l7.i_2.b(configuration, workManagerImpl.c, workManagerImpl.e)
                }
                return Unit
            }

            7 -> {
                val target = target as l7.r
                val workDatabase = target.c
                val context = target.a
                // Cancel every scheduled job, run the stored statement, then schedule again
                if (Build.VERSION.SDK_INT >= 34) {
                    // This cancelAll call is made only on SDK 34 or later; the per-job loop below
                    // runs on every level.
                    o7.a_2.b(context).cancelAll()
                }
                val systemService =
                    context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = o7.c_2.d(context, systemService)
                // A null or empty job list skips the loop; otherwise each job is passed by id to
                // o7.c_2.a.
                if (!(jobs == null || jobs.isEmpty())) {
                    for (info in jobs as ArrayList<JobInfo>) {
                        o7.c_2.a(systemService, info.id)
                    }
                }
                val workSpecDao = workDatabase.C()
                val androidDatabase = workSpecDao.a
                androidDatabase.b()
                val statementHolder = workSpecDao.m
                // The outer finally hands the acquired statement back to its holder even if
                // executing it or the transaction calls throw.
                val acquire = statementHolder.a()
                try {
                    androidDatabase.c()
                    try {
                        acquire.g()
                        androidDatabase.v()
                    } finally {
                        androidDatabase.h()
                    }
                } finally {
                    statementHolder.q(acquire)
                }
                l7.i_2.b(target.b, workDatabase, target.e)
                return Unit
            }

            8 -> return ScopeAccess.scopeOf(target as ScopedLifecycleHost)
            9 -> {
                val target = target as OrderRefundDialogFragment
                AppLogger.shared.log("refund closed")
                // The tracker must be an AttributionReporter or the cast throws before the event
                // is logged or the refund dismissed.
                val tracker = target.analyticsTracker()
                (tracker as AttributionReporter).logEvent(
                    "ui_orderDetail_refundWebView_closeButtonTapped",
                    mapOf(Pair("orderId", target.orderId))
                )
                target.dismissRefund(false, false)
                return Unit
            }

            10 -> return (BatchWriter((target as GalleryMemoriesDatabase_Impl)))
            // Returns target unchanged; the cast only checks its type.
            11 -> return target as ClosureHolder

            12 -> {
                (target as Runnable).run()
                return Unit
            }

            // The call's result is returned as is, and any exception it throws propagates.
            13 -> return (target as Callable<*>).call()
            14 -> return (target as m6.f0_2).f()
            15 -> {
                val target = target as ValidatedTextFieldState
                target.setErrorShown(false)
                return Unit
            }

            // Going through Number lets any numeric value become a Float, for example an Int 3
            // becomes 3.0f.
            16 -> return ((target as AnimatedFloat).value as Number).toFloat()
            17 -> return (target as ShowcaseView).hideIfVisible()
            18 -> {
                val target = target as ToggleHolder
                // Passes the negated state to the callback; checked itself is not changed here.
                target.onToggle.invoke(!target.checked)
                return Unit
            }

            19 -> {
                val target = target as n1.z1_2
                // The pending value and the state are read under the lock on target.b so they stay
                // consistent with each other.
                val continuation = synchronized(target.b) {
                    val pending = target.w()
                    // A state at or before ShuttingDown in the enum's order throws even when
                    // something is pending, so it is never resumed.
                    if ((target.t.value as n1.w1_2).compareTo(n1.w1_2.ShuttingDown) <= 0) {
                        throw kx.c0_2.a(
                            "Recomposer shutdown; frame clock awaiter will never resume",
                            target.d
                        )
                    }
                    pending
                }
                // Resuming happens after the lock is released, so whatever the resumption runs
                // does not execute while target.b is held.
                if (continuation != null) {
                    (continuation as kx.l_2).resumeWith(Result.success(Unit))
                }
                return Unit
            }

            20 -> return ((target as n1.b1_2) as n1.h1_2).h()
            21 -> {
                val target = target as FormArguments
                return FormArguments.a(target)
            }

            22 -> return (target as t7.s_2).d(":memory:")
            23 -> {
                val target = target as SavedRequest
                // The loader is called with the stored key each time this opcode runs; nothing is
                // cached here.
                return target.loader.load(target.key)
            }

            24 -> return RecyclerHolder((target as ImageLoaderConfig), 1)
            25 -> return (target as AnnotatedStringValue)
            26 -> return p0.n1_2((target as FloatAnimation), 0.0f)
            27 -> return (target as p0.t0_2).d()
            28 -> return DurationValue(((target as DurationSource).rawValue()))
            else -> {
                val target = target as TaskDispatcher
                // A null or non-Boolean result from the nested dispatcher makes this cast throw.
                return target.invoke() as Boolean
            }
        }
    }
}
