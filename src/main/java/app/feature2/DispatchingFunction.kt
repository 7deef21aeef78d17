/*
 * Implements many one-argument callbacks in a single class: kind picks a branch, and that branch
 * casts target and input to the types it needs. A target or input of the wrong type for its kind
 * throws ClassCastException. Most branches return Done; others return a computed value, a Boolean
 * or null. Any kind outside 0 to 18, negatives included, takes the TripleTypeSerializer branch.
 */
package app.feature2

import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.h1_2

import animation.AnimationFrame
import animation.Converters

import collection.ValueTokenMap

import com.quarera.core.model.remoteconfig.FeedConfigurationItem
import com.quarera.core.model.remoteconfig.RemoteConfigDomainModel

import common.Descriptors

import core.Done

import coroutines.CoroutineUtils

import descriptors.DescriptorBuilder
import descriptors.DescriptorKinds
import descriptors.TypeDescriptor

import design.CropPanel
import design.DesignModeHandler
import design.EditPanel
import design.PreviewPanel

import editor.DesignEditor

import effects.EffectResult

import feed.FeedViewModel

import files.readAssetText

import fonts.FontOption
import fonts.FontPicker

import format.TextFormatter

import functions.ComposableFunction2

import graphics.RenderScope

import json.JsonUtils

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.functions.Function1

import modes.CropMode
import modes.DesignMode
import modes.EditMode
import modes.PreviewMode

import overlay.OverlayState

import picker.NumberPicker

import render.Renderer

import runtime.EffectScope

import saving.SavingHolder

import scope.BuilderScope

import serialization.PolymorphicTypeAdapter

import serializers.ObjectTypeSerializer
import serializers.StringTypeSerializer
import serializers.TripleTypeSerializer

import sessions.SessionDataDefaults
import sessions.SessionSnapshot

import snapshot.ReadObserverRegistry

import tasks.SuspendBlock

import text.ContextMenuOwner

import traversal.TraversableNode

import upload.UploadSession

import usage.DailyCounterStore

public class DispatchingFunction(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(input: Any?): Any? = when (kind) {
		0 -> {
			// Runs the input lambda with the BuilderScope as its receiver argument.
			val t = target as BuilderScope

			(input as Function1<Any?, Any?>).invoke(t)
			Done
		}

		1 -> {
			val t = target as DispatchingFunction
			val node = input as TraversableNode

			// Only TextContextMenuNode instances are accepted; any other node throws
			// IllegalStateException. Otherwise the node's dataNode goes to the target, and true is
			// returned.
			if (node !is TextContextMenuNode) {
				error("TextContextMenuDataNode.TraverseKey key must only be " +
					"attached to instances of TextContextMenuDataNode.")
			}

			t.invoke(node.dataNode)
			true
		}

		2 -> {
			val t = target as DailyCounterStore
			val preferences = input as MutablePreferences
			var count = 0L

			// Each Set-valued preference is cut down to today's day key if it contains it, or
			// removed otherwise. count is the number kept: with three sets and one holding today's
			// key, count ends as 1.
			for (entry in preferences.asMap().entries) {
				if (entry.value is Set<*>) {
					val key = entry.key as Preferences.Key<Set<String?>>
					val value = entry.value as Set<String>
					val currentDay = t.dayKey(System.currentTimeMillis())

					if (value.contains(currentDay)) {
						// existing day, only keep today's value
						preferences[key] = setOf(currentDay)
						count++
					} else {
						// stale entry, drop it
						preferences.remove(key)
					}
				}
			}

			// Zero removes the count key instead of storing 0.
			if (count == 0L) {
				preferences.remove(DailyCounterStore.countKey)
			} else {
				preferences[DailyCounterStore.countKey] = count
			}

			null
		}

		3 -> {
			val t = target as DesignModeHandler

			// Each mode gets a matching new panel; any other DesignMode subtype throws
			// NoWhenBranchMatchedException.
			when (val d = input as DesignMode) {
				is PreviewMode -> t.onModeChanged.invoke(d, PreviewPanel())
				is EditMode -> t.onModeChanged.invoke(d, EditPanel(null, 3))
				is CropMode -> t.onModeChanged.invoke(d, CropPanel(null, 3))
				else -> throw NoWhenBranchMatchedException()
			}

			Done
		}

		4 -> {
			val t = target as FontPicker
			val p = input as FontOption

			t.onFontSelected.invoke(p)
			Done
		}

		5 -> {
			val t = target as PolymorphicTypeAdapter
			val sb = input as DescriptorBuilder

			// Adds a "type" string element and a "value" element whose name wraps the base class's
			// simple name, for example Polymorphic<Shape>, then copies the adapter's annotations
			// onto the builder.
			DescriptorBuilder.element(sb, "type", StringTypeSerializer.descriptor)
			DescriptorBuilder.element(sb, "value", Descriptors.build("kotlinx.serialization.Polymorphic<" + t.baseClass.simpleName() + '>', DescriptorKinds.polymorphic, *emptyArray<TypeDescriptor>()))

			val list = t.annotations
			sb.annotations = list

			Done
		}

		6 -> {
			val t = target as OverlayState
			val s = input as EffectScope

			// The scope is ignored; the result wraps the target.
			EffectResult(t, 12)
		}

		7 -> {
			val t = target as SavingHolder

			// A null registry counts as savable.
			t.registry?.canSave(input)
				?: true
		}

		8 -> {
			val t = target as DesignEditor
			input as Throwable

			// On failure, clears the in-progress flag, hides the progress and overlay views, and
			// shows the placeholder, sized to the product frame and offset by the frame bounds'
			// left and top.
			t.inProgress.set(false)

			val internalBinding = t.designView
			internalBinding.progressView.visibility = View.GONE
			internalBinding.overlayView.visibility = View.GONE

			internalBinding.placeholderView.also {
				val frame = internalBinding.productFrame
				it.layoutParams = FrameLayout.LayoutParams(frame.width, frame.height).also { params ->
					params.leftMargin = frame.bounds.left
					params.topMargin = frame.bounds.top
				}

				it.visibility = View.VISIBLE
			}

			Done
		}

		9 -> {
			val t = target as FeedViewModel
			val c = input as RemoteConfigDomainModel?

			if (c != null) {
				val path = t.environment.context.readAssetText("feed.json")
				val feed = JsonUtils.fromJson(FeedConfigurationItem::class.java, path) as FeedConfigurationItem?
				CoroutineUtils.launch(h1_2.i(t), t.dispatcher, null, SuspendBlock(t, c, feed, null, 14), 2)
			}

			Done
		}

		10 -> {
			val t = target as ReadObserverRegistry
			// Under the registry lock, records the read against the current scope. The
			// ValueTokenMap is created lazily and stored in both currentReads and scopeReads. A
			// missing map or scope throws NullPointerException.
			synchronized(t.lock) {
				val map = t.currentMap!!
				val parentKey = map.currentScope!!
				val parentContext = map.currentToken
				var subcomposeLayoutState = map.currentReads
				if (subcomposeLayoutState == null) {
					subcomposeLayoutState = ValueTokenMap()
					map.currentReads = subcomposeLayoutState
					map.scopeReads.set(parentKey, subcomposeLayoutState)
				}
				map.recordRead(
					input,
					parentContext,
					parentKey,
					subcomposeLayoutState,
				)
			}

			Done
		}

		11 -> {
			val t = target as TextFormatter
			val s = input as String

			// Returns the formatted string instead of Done.
			t.format(s)
		}

		12 -> {
			val t = target as NumberPicker
			val str = input as Int

			t.onValueSelected.invoke(str)
			Done
		}

		13 -> {
			val t = target as ComposableFunction2
			val kProperty1Impl = Converters.converter
			val p = input as AnimationFrame

			// Passes the frame's current value and its velocity, converted through the converter's
			// fromVector.
			t.invoke(p.valueState.getValue(), kProperty1Impl.fromVector.invoke(p.velocity))
			Done
		}

		14 -> {
			val t = target as Renderer
			val p = input as RenderScope
			t.render(p)
			Done
		}

		15 -> {
			val t = target as SessionDataDefaults
			val c = input as CorruptionException

			// Logs a warning and returns a snapshot built from a newly created session, with the
			// other two fields null.
			Log.w("FirebaseSessions", "CorruptionException in session data DataStore", c)
			SessionSnapshot(
				t.sessionFactory.create(null),
				null,
				null
			)
		}

		16 -> {
			val t = target as UploadSession
			val th = input as Throwable

			// The session is stopped before finish runs; the throwable is not used.
			t.stop()
			UploadSession.finish(t)
			Done
		}

		17 -> {
			val t = target as ObjectTypeSerializer
			val sb = input as DescriptorBuilder

			// Replaces the builder's annotations with the serializer's class annotations.
			sb.annotations = t.classAnnotations as List<Annotation>

			Done
		}

		18 -> {
			val t = target as TypeDescriptor
			// Returns "name: typeName" for one element; for example, index 0 named id of type
			// kotlin.Int gives "id: kotlin.Int".
			val index = input as Int

			"${t.elementName(index)}: ${t.elementDescriptor(index).typeName()}"
		}

		else -> {
			val t = target as TripleTypeSerializer
			val ja = input as DescriptorBuilder

			// Elements are added in the order first, second, third.
			DescriptorBuilder.element(ja, "first", t.firstSerializer.descriptor)
			DescriptorBuilder.element(ja, "second", t.secondSerializer.descriptor)
			DescriptorBuilder.element(ja, "third", t.thirdSerializer.descriptor)
			Done
		}
	}

	// Node visitor: forwards the data of each visited context menu node to [target].
	constructor(target: DispatchingFunction, owner: ContextMenuOwner) : this(target, 1)
}
