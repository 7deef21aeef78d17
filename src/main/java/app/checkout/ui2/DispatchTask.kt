/*
 * Runs one deferred action chosen by the variant, casting the captured callback and receiver to
 * what that branch needs. Most branches wrap a value or id into an event and pass it to a captured
 * function. The others build a simple type, substitute class constructors, resolve an injected
 * service, or read HTTP/2 frames until the stream ends and then close the connection reader.
 */
package app.checkout.ui2

import app.catalog.domain.CatalogEntry
import app.catalog.domain.DesignVariant
import app.catalog.domain.WelraNix
import app.designer.VariantSelected
import app.injection.Injector
import app.scoped.ScopedLifecycleHost
import callables.ConstructorDescriptor
import callbacks.ActionCallback
import cart2.ProductGroupSelected
import cart2.ProductSelected
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import http2.ConnectionReader
import http2.FrameReader
import httputil.IoUtil
import lazyvalues.ScopeProvider
import parameters.ParameterSupplier
import welranix.navigation.NavigateToProductDesignsDetails
import scopes.LazyScope
import services.InjectedService
import smallcollections.CompactSet
import storage.LockingStorage
import storage.StorageManager
import types.TypeAttributes
import types.TypeFactory
import types.TypeSubstitutor

import java.io.IOException
import java.util.Collections

/** Deferred actions selected by [variant], working on the captured [callback] and [receiver]. */
class DispatchTask(val variant: Int, val callback: Any?, val receiver: Any?) : ActionCallback {

  /** The [flag] argument is ignored. */
  constructor(receiver: Any?, flag: Boolean, callback: Any?, variant: Int) : this(variant, callback, receiver)

  /**
   * Variants 2, 3 and 4 return the value they build, and the others return Unit unless the frame
   * loop rethrows.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? {
    return when (variant) {
      0 -> {
        (callback as (Any?) -> Unit).invoke(receiver)
        Unit
      }
      1 -> {
        val action = callback as (Any?) -> Unit
        val id = (receiver as DesignVariant).id
        action.invoke(VariantSelected(id))
        Unit
      }
      2 -> {
        val attributes = TypeAttributes.Empty
        val constructor = (receiver as ClassifierDescriptor).getTypeConstructor()
        val arguments = Collections.emptyList<Any?>()
        // The type uses the classifier's type constructor with no arguments and empty attributes.
        // Its scope is created lazily from a provider holding this task, on storage that takes no
        // locks.
        val scopeProvider = ScopeProvider(this, 5)
        val storage: StorageManager = LockingStorage.NO_LOCKS
        TypeFactory.simpleType(arguments, LazyScope(storage, scopeProvider), attributes, constructor, false)
      }
      3 -> {
        val result = CompactSet()
        // Each constructor is substituted with the captured substitutor, and the results are
        // collected into a new set.
        for (constructor in (receiver as ClassDescriptor).getConstructors() as Collection<ConstructorDescriptor>) {
          result.add(constructor.substitute(callback as TypeSubstitutor))
        }
        result
      }
      4 -> {
        val host = callback as ScopedLifecycleHost
        val parameters = receiver as ParameterSupplier
        Injector.scopeOf(host).get(InjectedService::class, null, parameters)
      }
      5 -> {
        val connectionReader = receiver as ConnectionReader
        val frameReader = callback as FrameReader
        try {
          // The first frame is read with the flag set and must arrive, otherwise an IOException is
          // thrown. Later frames are read until nextFrame returns false, with this task as the
          // handler.
          if (!frameReader.nextFrame(true, this)) {
            throw IOException("Required SETTINGS preface not received")
          }
          while (frameReader.nextFrame(false, this)) {
          }
        } catch (e: IOException) {
          // Every exit closes the frame reader quietly. An IOException closes the connection
          // reader with the exception and is swallowed, while other throwables close it without
          // one and are rethrown.
          connectionReader.close(2, 2, e)
          IoUtil.closeQuietly(frameReader)
          return Unit
        } catch (e: Throwable) {
          connectionReader.close(3, 3, null)
          IoUtil.closeQuietly(frameReader)
          throw e
        }
        connectionReader.close(1, 9, null)
        IoUtil.closeQuietly(frameReader)
        Unit
      }
      6 -> {
        (callback as (Any?) -> Unit).invoke((receiver as CatalogEntry).action)
        Unit
      }
      7 -> {
        val action = callback as (Any?) -> Unit
        val id = (receiver as WelraNix).id
        action.invoke(NavigateToProductDesignsDetails(id))
        Unit
      }
      8 -> {
        val action = callback as (Any?) -> Unit
        val id = (receiver as GroupDomainModel).id
        action.invoke(ProductGroupSelected(id))
        Unit
      }
      else -> {
        // Any variant outside 0 to 8 lands here.
        val action = callback as (Any?) -> Unit
        val id = (receiver as GroupProductDomainModel).id
        action.invoke(ProductSelected(id))
        Unit
      }
    }
  }
}
