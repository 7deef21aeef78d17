/*
 * A zero-argument function object whose three stored values mean something different in each
 * branch, so every branch casts them, and a wrong type throws ClassCastException. Branches cover
 * removing view listeners, finding a generic supertype through reflection, cleaning certificate
 * chains, animating a bottom panel, writing bytes to a file, and recording a response outcome in a
 * store. Others unregister network callbacks, run script in a web view, queue a screen snapshot,
 * build a lazy value and decode a stream. The return value depends on the branch: Unit, a Type, a
 * certificate list, a Boolean, a LazyValue or a decode result.
 */
package app.dispatch2

import app.cart.callbacks.DispatchAdapter
import analyticsconfig.AnalyticsConfig
import android.net.ConnectivityManager
import android.view.View
import android.view.Window
import callbacks.ActionCallback
import constraints.ConstraintTags
import constraints.RequestCallback
import constraints.SharedNetworkCallback
import coroutines.Launcher
import coroutines.Scope
import decoding.BaseDecoder
import decoding.DecodeOptions
import decoding.Decoder
import descriptors.ClassClassifier
import executors.SharedHelpers
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.ScheduledExecutorService
import javacomponents.ComponentHolder
import javamodel.JavaMember
import javatypes.TypeAttributes
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import lazyjava.LazyJavaOwner
import lazyjava.MemberComputation
import loaders.LoaderHolder
import logging.WorkLogger
import pinning.PeerCertificates
import pinning.PinChecker
import pinning.PinTarget
import app.device.Failure
import app.device.FileProbe
import app.device.ProbeDependencies
import probe.ProbeSettings
import probe.ProviderResult
import probe.RequestRecord
import app.device.SuccessResult
import reflection.ClassHolder
import reflection.JavaClasses
import reflection.ReflectedClass
import reflection.ReflectionError
import replay.SessionRecorder
import replay.SnapshotTask
import responses.ApiKeyExpired
import responses.ApiKeyNotFound
import responses.ApiKeyRequired
import responses.ClientTimeout
import responses.Failed
import responses.HeaderRestricted
import responses.InstallationMethodRestricted
import responses.NetworkError
import responses.NotAvailableForCrawlBots
import responses.NotAvailableWithoutUA
import responses.OriginNotAvailable
import responses.PackageNotAuthorized
import responses.RequestCannotBeParsed
import responses.RequestTimeout
import responses.ResponseCannotBeParsed
import responses.ResponseData
import responses.ResponseError
import responses.SubscriptionNotActive
import responses.TooManyRequest
import responses.UnknownError
import responses.UnsupportedVersion
import responses.WrongRegion
import app.checkout.ui2.SheetAnimationLambda
import sheets.BottomPanelState
import sheets.DismissHandler
import sheets.PanelValue
import storage.LazyValue
import storage.LockedStorage
import surveycallbacks.SurveysListener
import surveystore.SurveyStore
import types.TypeModel
import viewtags.ViewTags
import web.BridgeWebView
import web.ScriptResultCallback

// Runs one of several deferred actions, selected by caseId.
class DispatchLambda(
    val ownerRef: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val caseId: Int
) : Lambda<Any?>(0), ActionCallback {

    /**
     * Any caseId outside 0 to 13 falls to the decode branch.
     */
    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val view = ownerRef as HostView
            view.removeOnAttachStateChangeListener(firstArg as HostAttachListener)
            val observer = secondArg as HolderListener
            // Takes the observer out of the listener set held by the view's tag holder, so it gets
            // no more calls for that view.
            ViewTags.holderFor(view).listeners.remove(observer)
            Unit
        }
        1 -> {
            val init = firstArg as ReflectedClass
            val cls = secondArg as ClassHolder
            val classifier = (ownerRef as TypeModel).typeHead().classifier()
            // Only a class classifier can be mapped to a Java class; anything else throws
            // ReflectionError.
            if (classifier !is ClassClassifier) throw ReflectionError("Supertype not a class: $classifier")
            val superClass = JavaClasses.toJavaClass(classifier) ?: throw ReflectionError("Unsupported superclass of $init: $classifier")
            val impl = cls.jClass
            // Returns the generic form so type arguments are kept. Java lists interfaces and
            // generic interfaces in the same order, so a match at interfaces[1] gives
            // genericInterfaces[1].
            if (impl.superclass == superClass) {
                impl.genericSuperclass
            } else {
                val index = impl.interfaces.indexOf(superClass)
                if (index < 0) throw ReflectionError("No superclass of $init in Java reflection for $classifier")
                impl.genericInterfaces[index]
            }
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            val certificates = firstArg as List<Certificate>
            // With no chainCleaner the certificates pass through unchanged; otherwise they are
            // cleaned for the host string in secondArg.
            val resolved = when (val service = (ownerRef as PinChecker).chainCleaner) {
                null -> certificates
                else -> service.clean(secondArg as String, certificates)
            }
            // Any certificate that is not X509 throws ClassCastException.
            resolved.map { it as X509Certificate }
        }
        3 -> {
            val state = ownerRef as BottomPanelState
            // The hide animation runs only if the swipe state allows Hidden, and the callback in
            // secondArg is handed to the DismissHandler run on completion.
            if (state.swipeState.canChangeTo.invoke(PanelValue.Hidden) as Boolean) {
                Launcher.launch(firstArg as Scope, null, null, SheetAnimationLambda(state, null, 14), 3)
                    .onCompletion(DismissHandler(state, secondArg as ActionCallback, 0))
            }
        }
        4 -> {
            val state = ownerRef as BottomPanelState
            // Checks ownerRef's state but animates the panel passed in secondArg, and returns true
            // whether or not it launched.
            if (state.swipeState.canChangeTo.invoke(PanelValue.Expanded) as Boolean) {
                Launcher.launch(firstArg as Scope, null, null, SheetAnimationLambda(secondArg as BottomPanelState, null, 15), 3)
            }
            true
        }
        5 -> {
            // Unlike case 2, this one throws NullPointerException when there is no chainCleaner.
            val service = (ownerRef as PinChecker).chainCleaner!!
            val certificates = (firstArg as PeerCertificates).certificates()
            service.clean((secondArg as PinTarget).address.host, certificates)
        }
        6 -> {
            val probe = ownerRef as FileProbe
            // Missing directories are created first. For directory /data/p and name a.bin the
            // bytes go to /data/p/a.bin, replacing any earlier contents.
            val baseDir = File(probe.directory!!)
            if (!baseDir.exists()) baseDir.mkdirs()
            val file = File("${probe.directory}/${firstArg as String}")
            if (!file.exists()) file.createNewFile()
            val bytes = secondArg as ByteArray
            FileOutputStream(file).use { stream -> stream.write(bytes) }
        }
        7 -> {
            val provider = ownerRef as ProviderResult
            val state = firstArg as RequestRecord
            // Only a Failure gets an error name; on success the record's error is left as it was.
            if (provider is Failure) {
                when (provider.value as ResponseError) {
                    is ApiKeyExpired -> state.error = "ApiKeyExpired"
                    is ApiKeyNotFound -> state.error = "ApiKeyNotFound"
                    is ApiKeyRequired -> state.error = "ApiKeyRequired"
                    is ClientTimeout -> state.error = "ClientTimeout"
                    is Failed -> state.error = "Failed"
                    is HeaderRestricted -> state.error = "HeaderRestricted"
                    is InstallationMethodRestricted -> state.error = "InstallationMethodRestricted"
                    is NetworkError -> state.error = "NetworkError"
                    is NotAvailableForCrawlBots -> state.error = "NotAvailableForCrawlBots"
                    is NotAvailableWithoutUA -> state.error = "NotAvailableWithoutUA"
                    is OriginNotAvailable -> state.error = "OriginNotAvailable"
                    is PackageNotAuthorized -> state.error = "PackageNotAuthorized"
                    is RequestCannotBeParsed -> state.error = "RequestCannotBeParsed"
                    is RequestTimeout -> state.error = "RequestTimeout"
                    is ResponseCannotBeParsed -> state.error = "ResponseCannotBeParsed"
                    is SubscriptionNotActive -> state.error = "SubscriptionNotActive"
                    is TooManyRequest -> state.error = "TooManyRequest"
                    is UnknownError -> state.error = "UnknownError"
                    is UnsupportedVersion -> state.error = "UnsupportedVersion"
                    is WrongRegion -> state.error = "WrongRegion"
                }
            }
            val stateAfterError = firstArg as RequestRecord
            // Both result kinds carry a requestId, so the record gets one on either path.
            stateAfterError.requestId = when (val result = ownerRef as ProviderResult) {
                is SuccessResult -> (result.value as ResponseData).requestId
                is Failure -> (result.value as ResponseError).requestId
            }
            // On success the sink is first published an empty list before the reload below.
            if (ownerRef is SuccessResult) {
                val repository = (secondArg as ProbeDependencies).store
                synchronized(repository) {
                    (repository.sink as DispatchAdapter).publish(emptyList<Any>())
                }
            }
            val repository = (secondArg as ProbeDependencies).store
            val recordState = firstArg as RequestRecord
            synchronized(repository) {
                // Loading and publishing share the store's lock. On success the wrapped record
                // goes ahead of the stored items, so [r1, r2] becomes the wrapped record followed
                // by r1 and r2. A failed load publishes nothing.
                var repositoryOutcome = repository.load()
                if (repositoryOutcome is SuccessResult) {
                    repositoryOutcome = SuccessResult(
                        SharedHelpers.wrap(recordState) + (repositoryOutcome.value as List<*>)
                    )
                }
                if (repositoryOutcome is SuccessResult) {
                    (repository.sink as DispatchAdapter).publish(repositoryOutcome.value as List<*>)
                }
            }
            Unit
        }
        8 -> {
            // Unregisters only when the flag shows the callback was registered.
            if ((ownerRef as Ref.BooleanRef).element) {
                WorkLogger.get().log(ConstraintTags.TAG, "NetworkRequestConstraintController unregister callback")
                (firstArg as ConnectivityManager).unregisterNetworkCallback(secondArg as RequestCallback)
            }
        }
        9 -> {
            // Holding the lock keeps the tracker set and the registered flags consistent with
            // other threads.
            synchronized(SharedNetworkCallback.lock) {
                val tracker = ownerRef as NetworkTracker
                val manager = firstArg as ConnectivityManager
                val singletonCallback = secondArg as SharedNetworkCallback
                SharedNetworkCallback.trackers.remove(tracker)
                // The shared callback is unregistered only when the last tracker leaves, and the
                // flags are reset so the next tracker registers it again.
                if (SharedNetworkCallback.trackers.isEmpty()) {
                    WorkLogger.get().log(ConstraintTags.TAG, "NetworkRequestConstraintController unregister shared callback")
                    manager.unregisterNetworkCallback(singletonCallback)
                    SharedNetworkCallback.activeCallback = null
                    SharedNetworkCallback.registered = false
                }
            }
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            (ownerRef as BridgeWebView).evaluateJavascript(
                firstArg as String,
                ScriptResultCallback(secondArg as Function1<String?, Unit>, 1)
            )
        }
        11 -> {
            // Any Throwable here is logged through the analytics logger rather than thrown, and
            // the branch returns Unit either way.
            try {
                val manager = ownerRef as SurveyStore
                synchronized(manager.lock) {}
                (firstArg as SurveysListener).javaClass
            } catch (error: Throwable) {
                (secondArg as AnalyticsConfig).logger.log("Failed to notify surveys loaded: $error.")
            }
            Unit
        }
        12 -> {
            val watcher = ownerRef as SessionRecorder
            // No snapshot is taken while disabled or when sdkName is "brimelio-flutter". The time
            // is read now, before the task is queued, so queue delay does not shift it.
            if (watcher.enabled && watcher.config.sdkName != "brimelio-flutter") {
                // The snapshot runs later on the recorder's scheduled executor with the view,
                // window and this time.
                val downMs = watcher.config.clock.currentTimeMillis()
                (watcher.executor.value as ScheduledExecutorService).submit(SnapshotTask(watcher, firstArg as View, secondArg as Window, downMs))
            }
        }
        13 -> {
            val executor = ownerRef as LazyJavaOwner
            val dispatcher = (executor.context.components as ComponentHolder).storage
            val scheduled = MemberComputation(executor, firstArg as JavaMember, secondArg as TypeAttributes)
            // The member computation is wrapped in a LazyValue backed by the component storage,
            // which must be a LockedStorage.
            LazyValue(dispatcher as LockedStorage, scheduled)
        }
        else -> {
            val router = ownerRef as Decoder
            val stream = firstArg as ByteArrayInputStream
            // Decode options come from the loader's probe settings.
            val options = ((secondArg as LoaderHolder).config.settings as ProbeSettings).decodeOptions as DecodeOptions
            (router as BaseDecoder).decode(stream, options)
        }
    }
}
