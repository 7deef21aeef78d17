/*
 * Runs one of many unrelated one-argument behaviours, chosen by the branch number given at
 * construction, and casts both the captured object and the argument to the types that branch
 * expects. The branches cover semantics lookups, canvas drawing, layer property updates,
 * release-queue cleanup, tree visiting, cancellation, type and reflection filters, and location
 * permission listing. Each branch reads the captured object, and the resume flag is the only state
 * an instance keeps of its own. Branch 8 builds fresh branch-8 instances to walk deeper nodes. A
 * branch paired with a captured object or argument of another type fails with a
 * ClassCastException.
 */
package app.dispatch2

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.CancellationSignal
import android.view.View
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import animation.Animatable
import builtins.BuiltinKind
import builtins.BuiltinType
import collect.CollectionUtils
import compat.Permissions
import app.ui.compose.ExecutorFuture
import core.ContextLink
import app.core2.DelegatingHandler
import coroutines.Resumable
import descriptors.DescriptorModule
import descriptors.TypeParameter
import drawing.DrawingScope
import gestures.InputScope
import graphics.LayerModifierNode
import graphics.LayerProperties
import graphics.LayerScope
import app.imagecache.ImageCacheHelper
import indicator.BoxScaling
import layers.ProgressCallback
import location.LocationAccess
import location.LocationRequest
import modifier.ChainNode
import modules.DefaultPackageFactory
import modules.LazyPackage
import modules.ModuleImpl
import names.QualifiedName
import node.ContentDrawer
import node.OwnedItem
import node.TraversalAction
import node.TreeNode
import node.TreeTraversal
import painting.DrawDelegate
import permissions.PermissionSource
import pointer.PointerEvent
import pointer.PointerHandler
import reflection.ReflectedClass
import render.RenderContext
import results.Accumulator
import scopes.DeclarationOwner
import semantics.PropertyHolder
import semantics.PropertyReceiver
import semantics.SemanticsItem
import semantics.SemanticsSetters
import executors.SharedHelpers
import slots.ReleasableHolder
import support.DrawSupport
import support.IntKeyMap
import types.TypeChecks
import types.TypeRef
import types.UnwrappedType
import units.DensityInfo
import values.FloatProvider
import views.ViewLists
import views.ViewRegistry
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Lambda

class DispatchFunction1(
  @JvmField val captured: Any?,
  @JvmField val branch: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
  /**
   * Starts at 0 and becomes 1 on the first successful resume in branch 3; no other branch reads
   * it.
   */
  private val resumed = AtomicInteger(0)

  /**
   * Side-effect branches return Unit, and the others return the value they compute; any branch
   * outside 0 to 28 falls through to the permission list at the end.
   */
  override fun invoke(input: Any?): Any? =
    when (branch) {
      // Keys the captured map by the semantics item's id.
      0 -> (captured as IntKeyMap).get((input as SemanticsItem).id)
      1 -> PlatformUtils.describeNode(input as SemanticsItem, captured as Resources)
      2 -> {
        // The cast only checks the type and accepts null; every call returns a new HostCallback
        // around the captured host.
        input as InputScope?
        HostCallback(captured as ViewHost, 0)
      }
      3 -> {
        // The flag belongs to this instance and flips only once, so resume runs at most once per
        // captured continuation. Later calls return Unit and do nothing.
        if (resumed.compareAndSet(0, 1)) {
          (captured as Resumable).resume(Unit)
        }
        Unit
      }
      4 -> {
        val lambda = input as DrawingScope
        val host = captured as LayerDrawHost
        val canvas = lambda.drawContext().currentCanvas()
        // When the host has no draw block, nothing is drawn and the branch still returns Unit.
        val update = host.drawBlock
        if (update != null) {
          update.invoke(canvas, lambda.drawContext().layer as ProgressCallback)
        }
        Unit
      }
      5 -> {
        val preComposed = input as ReleasableHolder
        val layer = preComposed.pending
        if (layer != null) {
          // The held layer is released before the field is cleared, so release always receives the
          // non-null value.
          preComposed.release(layer)
          preComposed.pending = null
        }
        val owner = captured as ReleaseQueueOwner
        val delayedReleaseQueue = owner.queue
        val content = delayedReleaseQueue.content
        val size = delayedReleaseQueue.size
        // Find the first queued entry equal to the released holder.
        var index = 0
        while (true) {
          if (index >= size) {
            index = -1
            break
          }
          if ((content[index] as OwnedItem) == preComposed) {
            break
          }
          index++
        }
        // When no entry matches, index stays -1 and the queue is left unchanged.
        if (index >= 0) {
          delayedReleaseQueue.removeAt(index)
        }
        // This fires whenever the queue is empty after the call, even when nothing was removed
        // here, for example when the queue was already empty.
        if (delayedReleaseQueue.size == 0) {
          owner.onEmpty.invoke()
        }
        Unit
      }
      6 -> {
        val entry = input as Map.Entry<*, *>
        val iterable: Iterable<*> = captured as Collection<*>
        val value = entry.value as View
        val tags = ViewRegistry.tags
        // Returns a new collection: the captured items followed by the views collected from the
        // entry's value; the entry's key is not used.
        CollectionUtils.plus(iterable, ViewLists.collect(value))
      }
      7 -> {
        val density = input as DensityInfo
        (captured as TreeNode).updateDensity(density)
        Unit
      }
      8 -> {
        val node = input as ChainNode
        // A node whose head is detached has its whole subtree skipped.
        if (!node.headNode.attached) {
          TraversalAction.SkipSubtreeAndContinueTraversal
        } else {
          // Visit the pending node and, if allowed, its descendants with the same callback.
          val next = node.nextNode
          if (next != null) {
            // The new visitor uses the same handler, so the pending node goes through this same
            // branch, and its descendants are visited only if that call returns ContinueTraversal.
            val visitor = DispatchFunction1(captured as DelegatingHandler, 8)
            if (visitor.invoke(next) === TraversalAction.ContinueTraversal) {
              TreeTraversal.visitDescendants(next, visitor)
            }
          }
          // The pending fields are cleared whether or not a pending node was present.
          node.nextNode = null
          node.nextState = null
          TraversalAction.ContinueTraversal
        }
      }
      9 -> {
        input as String
        ((captured as ImageCacheHelper).delegate as AtomicInteger)
          .getAndIncrement()
      }
      10 -> {
        val drawer = input as ContentDrawer
        val melt = captured as SwitchLambda
        // The captured lambda runs before the content is drawn.
        melt.invoke(drawer)
        drawer.drawContent()
        Unit
      }
      11 -> {
        val scope = input as LayerScope
        val element = captured as ShadowGraphicsLayerElement
        val elevation = element.b
        val obj = scope as LayerProperties
        // The elevation is multiplied by the scope's density; an elevation of 4 at density 2.5
        // gives 10.
        obj.setShadowElevation(obj.density * elevation)
        obj.setShape(element.c)
        obj.setClip(element.d)
        obj.setAmbientShadowColor(element.e)
        obj.setSpotShadowColor(element.f)
        Unit
      }
      12 -> {
        input as Throwable?
        (captured as ExecutorFuture).cancel(false)
        Unit
      }
      13 -> {
        val scope = input as LayerScope
        val layerNode = captured as LayerModifierNode
        val scaleX = layerNode.scaleX
        val obj = scope as LayerProperties
        obj.setScaleX(scaleX)
        obj.setScaleY(layerNode.scaleY)
        obj.setAlpha(layerNode.alpha)
        // Translation is reset to zero no matter what the node holds.
        obj.setTranslationX(0f)
        obj.setTranslationY(0f)
        obj.setShadowElevation(layerNode.shadowElevation)
        // Fields without setters are written directly and flagged as changed.
        val rotationX = layerNode.rotationX
        if (obj.rotationX != rotationX) {
          // The bit is set only when the value actually changes, so rewriting an equal value
          // leaves the field unmarked.
          obj.mutatedFields = obj.mutatedFields or 0x400
          obj.rotationX = rotationX
        }
        val rotationY = layerNode.rotationY
        if (obj.rotationY != rotationY) {
          obj.mutatedFields = obj.mutatedFields or 0x800
          obj.rotationY = rotationY
        }
        obj.setTransformOrigin(layerNode.transformOrigin)
        obj.setShape(layerNode.shape)
        obj.setClip(layerNode.clip)
        obj.setAmbientShadowColor(layerNode.ambientShadowColor)
        obj.setSpotShadowColor(layerNode.spotShadowColor)
        val compositingStrategy = layerNode.compositingStrategy
        if (obj.compositingStrategy != compositingStrategy) {
          obj.mutatedFields = obj.mutatedFields or 0x80000
          obj.compositingStrategy = compositingStrategy
        }
        Unit
      }
      14 -> {
        // Cancels only when a non-null throwable arrives; a null argument does nothing.
        if (input as Throwable? != null) {
          (captured as CancellationSignal).cancel()
        }
        Unit
      }
      15 -> {
        SemanticsSetters.setProperty(input as PropertyReceiver, (captured as PropertyHolder).value)
        Unit
      }
      16 -> {
        (input as MutableList<Float?>).add((captured as FloatProvider).invoke() as Float?)
        // Always reports true after the provider's value is appended.
        true
      }
      17 -> {
        val module = input as DescriptorModule
        // Looks up the builtin by the class name of the captured kind.
        module.builtIns().findByName((captured as BuiltinKind).className())
      }
      18 -> {
        val scope = input as LayerScope
        val animation = ((captured as Animatable).currentValue() as Number).toFloat()
        val newBoxWidth = BoxScaling.boxWidth(scope, animation)
        val newBoxHeight = BoxScaling.boxHeight(scope, animation)
        // Gives the width-to-height ratio, with a zero height mapped to 1; for example, a width of
        // 30 and a height of 60 give a Y scale of 0.5.
        val scale = if (newBoxHeight == 0f) 1f else newBoxWidth / newBoxHeight
        val obj = scope as LayerProperties
        obj.setScaleY(scale)
        obj.setTransformOrigin(BoxScaling.pivot)
        Unit
      }
      19 -> {
        (input as Number).toFloat()
        (captured as DensityInfo).toPixels(56)
      }
      20 -> {
        (captured as Accumulator).add(input)
        Unit
      }
      21 -> {
        val scope = input as DrawingScope
        val layer = captured as ProgressCallback
        val path = layer.clipPath
        // Clipping happens only when it is enabled, the outline is ready and a path exists;
        // otherwise the content is drawn without a clip.
        if (layer.clipEnabled && layer.outlineReady && path != null) {
          // Draw the content clipped to the layer's path, then restore the canvas.
          val context = scope.drawContext()
          val savedSize = context.currentSize()
          // The save is matched by the restore in the finally block, so the clip is undone even if
          // drawing the content throws.
          context.currentCanvas().save()
          try {
            ((context.transform as ContextLink).context as RenderContext)
              .currentCanvas()
              .clipPath(path)
            layer.drawContent(scope)
          } finally {
            DrawSupport.restoreCanvas(context, savedSize)
          }
        } else {
          layer.drawContent(scope)
        }
        Unit
      }
      22 -> {
        val type = input as UnwrappedType
        // Types that TypeChecks excludes always yield false.
        if (!TypeChecks.isExcluded(type)) {
          val owner = captured as DeclarationOwner
          val classifier = type.typeConstructor().declaration()
          // True only for a type parameter that belongs to another owner.
          classifier is TypeParameter && classifier.owner() != owner
        } else {
          false
        }
      }
      23 -> {
        val fqName = input as QualifiedName
        val module = captured as ModuleImpl
        val packageFactory = module.packageFactory
        val storageManager = module.storageManager
        // This cast only asserts the factory's type and throws if it is another type.
        packageFactory as DefaultPackageFactory
        LazyPackage(module, fqName, storageManager)
      }
      24 -> (input as DescriptorModule).builtIns().find(captured as BuiltinType)
      25 -> {
        input as DescriptorModule
        // Returns the captured type for any module.
        captured as TypeRef
      }
      26 -> {
        val scope = input as DrawingScope
        (captured as DrawDelegate).onDraw(scope)
        Unit
      }
      27 -> {
        val method = input as Method
        val concreteEnumClass = captured as ReflectedClass
        // Synthetic methods are always rejected, and non-enum classes keep every other method.
        if (method.isSynthetic) {
          false
        } else if (concreteEnumClass.jClass.isEnum) {
          // Leave out an enum's generated values() and valueOf(String).
          val name = method.name
          // Only the exact signatures match: values() with no parameters, and valueOf with a
          // single String parameter. A valueOf(Int) would be kept.
          val valuesMethod =
            "values" == name &&
              method.parameterTypes.isEmpty()
          val valueOfMethod =
            "valueOf" == name &&
              Arrays.equals(
                method.parameterTypes,
                arrayOf(String::class.java),
              )
          !(valuesMethod || valueOfMethod)
        } else {
          true
        }
      }
      28 -> {
        val event = input as PointerEvent
        val handler = captured as PointerHandler
        // The handler sees the event first, and the optional listener gets it second.
        handler.handle(event)
        handler.listener?.invoke(event)
        Unit
      }
      else -> {
        input as LocationRequest?
        val source = captured as PermissionSource
        // The list holds precise access before approximate access, and each appears only when its
        // permission is granted. With neither granted, the result is an empty list.
        val listBuilder = SharedHelpers.newBuilder()
        if (Permissions.check(source.context, Manifest.permission.ACCESS_FINE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED
        ) {
          listBuilder.add(LocationAccess.precise)
        }
        if (Permissions.check(source.context, Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED
        ) {
          listBuilder.add(LocationAccess.approximate)
        }
        SharedHelpers.build(listBuilder)
      }
    }
}
