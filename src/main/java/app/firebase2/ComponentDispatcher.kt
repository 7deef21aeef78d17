/*
 * Implements several callback interfaces in one class, with methods branching on the integer kind
 * fixed at construction. create builds components from its container argument, apply encodes an
 * order for session logging, and then turns fetched settings into an already finished task. The
 * remaining callbacks either log, pass their value through unchanged or do nothing. The secondary
 * constructor fixes kind at 15 and ignores its marker, so such an instance takes the default
 * branch of create.
 */
package app.firebase2

import android.util.Log
import app.process.CrossingState
import app.process.EventEncoding
import app.process.OrderType
import app.process.SessionsMarker
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import common.Logger2
import components.ComponentFactory
import components.ComponentKey
import deferred.DeferredHandler
import deferred.DeferredValue
import easing.Easing
import instances.SharedInstance
import pipeline.ErrorHandler
import pipeline.Transformer
import registry.GlobalRegistry
import registry.RegistryEntry
import registry.RegistryPublisher
import settings.FetchedSettings
import settings.SettingsSnapshot
import tasks.FailureListener
import tasks.PaymentDataTask
import tasks.TaskContinuation
import java.util.concurrent.ScheduledExecutorService

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour.
 */
class ComponentDispatcher(val kind: Int): ComponentFactory, TaskContinuation, DeferredHandler,
  Easing, FailureListener, Transformer, ErrorHandler {

  constructor(marker: SessionsMarker) : this(15)

  override fun handle(task: DeferredValue)  { }

  override fun apply(t: Any?): Any? {
    // A non-null argument of another type throws ClassCastException here.
    val orderType = t as OrderType?

    val codedOrder = EventEncoding.encoder.encode(orderType)

    // Logs the session-start event type every time, whatever order type was passed.
    val content = CrossingState.SESSION_START
    Log.d("FirebaseSessions", "Session Event Type: ${content.name}")

    // Throws NullPointerException if the encoder returns null; otherwise the encoded text is
    // returned as UTF-8 bytes.
    return codedOrder!!.toByteArray(Charsets.UTF_8)
  }

  override fun transform(p0: Float): Float {
    // Identity curve: an input of 0.25 returns 0.25.
    return p0
  }

  override fun create(p0: androidx.appcompat.widget.w_2): Any? {
    when (kind) {
      0 -> return AbtRegistrar.a(p0)
      1 -> {
        val set = p0.n(ComponentKey.of(RegistryEntry::class.java))
        // Lazily creates the shared registry.
        var registry = GlobalRegistry.instance
        // Double-checked creation: the instance is read again under the class lock so two racing
        // threads cannot both construct a registry.
        if (registry == null) {
          synchronized(GlobalRegistry::class.java) {
            registry = GlobalRegistry.instance
            if (registry == null) {
              registry = GlobalRegistry(0)
              GlobalRegistry.instance = registry
            }
          }
        }
        return RegistryPublisher(set, registry)
      }
      // Kinds 7, 8 and 9 each return the value of a different registrar supplier, cast to
      // ScheduledExecutorService.
      7 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
      8 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
      9 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
      10 -> return SharedInstance.INSTANCE
      14 -> return FirebaseInstallationsRegistrar.a(p0)
      // Kind 17 uses the b factory; every kind without its own branch, including 15, falls through
      // to a.
      17 -> return FirebaseSessionsRegistrar.b(p0)
      else -> return FirebaseSessionsRegistrar.a(p0)
    }
  }

  override fun onFailure(p0: Exception) { }

  fun isEnabled(): Boolean {
    return when (kind) {
      // Only kind 2 reports enabled.
      2 -> true
      else -> false
    }
  }

  override fun then(p0: Any?): PaymentDataTask<Void?> {
    when (kind) {
      // These casts only check the argument's type, throwing ClassCastException on a mismatch;
      // their results are discarded.
      3 -> p0 as FetchedSettings?
      else -> p0 as SettingsSnapshot?
    }
    // Returns an already completed task holding null, whichever kind is set.
    return Logger2.completed(null)
  }

  override fun onError(p0: Exception) {
    Log.e("FirebaseCrashlytics", "Error fetching settings.", p0)
  }
}
