/*
 * Bundles several unrelated one-argument callbacks into one function object, choosing the behavior
 * by kind and taking its captured inputs from first and second. Kinds 0 to 2 write a batch event,
 * a flags request or an event list as JSON to the OutputStream they receive, using the serializer
 * from the ApiClient's ClientConfig. Kind 3 and any unlisted kind place an item at the origin with
 * a z index, kind 4 feeds window insets and cutouts into rulers, kind 5 returns a qualifier by
 * index and kind 6 returns a Boolean about type-use annotations. Every cast assumes the kind was
 * paired with matching arguments.
 */
package brimelio.support

import android.graphics.Rect
import androidx.compose.ui.layout.b_2
import annotated.AnnotatedItem
import annotations.AnnotationLookup
import annotations.TypeUsePosition
import api.ApiClient
import builtins.BuiltInTypes
import builtins.KnownNames
import com.brimelio.internal.BrimeLioBatchEvent
import com.brimelio.internal.BrimeLioFlagsRequest
import config.ClientConfig
import javatypes.JavaTypeElement
import layers.LayerSpec
import layouts.CutoutRulers
import layouts.InsetsProvider
import layouts.InsetsRulerNode
import layouts.InsetsRulers
import layouts.InsetsValues
import layouts.PlaceableItem
import layouts.Placer
import modifiers.ZIndexNode
import nodes.RulerScope
import numbers.Rounding
import qualifiers.Qualifier
import qualifiers.QualifierTable
import qualifiers.TypeWithQualifiers
import resolution.TypeContext
import state.MutableValue
import state.ValueState
import types.ResolvedType
import units.PackedLongs
import java.io.OutputStream
import kotlin.jvm.internal.Lambda

class StreamWriterLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds a kind 0 writer; label is not stored.
     */
    constructor(event: BrimeLioBatchEvent, api: ApiClient, label: String) : this(0, event, api)

    /**
     * Reorders its arguments so value becomes first and api becomes second, which is what kinds 1
     * and 2 cast them to.
     */
    constructor(api: ApiClient, value: Any?, kind: Int) : this(kind, value, api)

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val outputStream = value as OutputStream
                val batchEvent = first as BrimeLioBatchEvent
                val api = second as ApiClient
                // Stamps the event just before writing, so each invocation overwrites sentAt with
                // the moment of serialization.
                batchEvent.sentAt = (api.config as ClientConfig).dateProvider.currentDate()
                val serializer = (api.config as ClientConfig).serializer()

                val writer = outputStream.bufferedWriter()
                serializer.gson.toJson(
                    batchEvent,
                    BrimeLioBatchEventTypeToken().type,
                    writer,
                )
                // The buffered writer holds characters until flushed; the stream itself stays open
                // for its owner.
                writer.flush()
                Unit
            }

            1 -> {
                val outputStream = value as OutputStream
                val serializer = ((second as ApiClient).config as ClientConfig).serializer()
                val request = first as BrimeLioFlagsRequest

                val writer = outputStream.bufferedWriter()
                serializer.gson.toJson(request, BrimeLioFlagsRequestTypeToken().type, writer)
                writer.flush()
                Unit
            }

            2 -> {
                val outputStream = value as OutputStream
                val serializer = ((second as ApiClient).config as ClientConfig).serializer()
                // The captured value must be an ArrayList; any other List implementation fails
                // this cast.
                val events = first as ArrayList<*>

                val writer = outputStream.bufferedWriter()
                serializer.gson.toJson(events, BrimeLioEventListTypeToken().type, writer)
                writer.flush()
                Unit
            }

            3 -> {
                (value as Placer).place(first as PlaceableItem, 0, 0, (second as LayerSpec).zIndex.floatValue())
                Unit
            }

            4 -> {
                val scope = value as RulerScope
                val provider = first as InsetsProvider
                // With no entries, nothing is provided and provided is left unchanged.
                if (provider.state.entries.count() > 0) {
                    scope.provided = true
                    val node = scope.node
                    val coordinates = node.coordinates()
                    // origin still unset
                    if (PackedLongs.equal(scope.origin, 9223372034707292159L)) {
                        scope.origin = Rounding.round(coordinates.toWindow(0L))
                        scope.size = coordinates.size()
                    }
                    node.owner().observer.refresh()
                    val size = coordinates.size()
                    val values = (second as InsetsRulerNode).values
                    // Size is packed with width in the high 32 bits and height in the low 32 bits:
                    // 0x0000043800000780 gives width 1080 and height 1920.
                    val width = (size shr 32).toInt()
                    val height = (size and 0xffffffffL).toInt()
                    for (group in b_2.b) {
                        // Every group in b_2.b must have an entry in values, otherwise the !!
                        // throws.
                        val insets = values.get(group)!! as InsetsValues
                        val rulers = group as InsetsRulers
                        b_2.a(scope, rulers.currentRulers, insets.current, width, height)
                        // Source and target rulers are filled only while visible is true; current
                        // and maximum are filled for every group.
                        if (insets.visible.value as Boolean) {
                            b_2.a(scope, insets.sourceRulers, insets.source, width, height)
                            b_2.a(scope, insets.targetRulers, insets.target, width, height)
                        }
                        b_2.a(scope, rulers.maximumRulers, insets.maximum, width, height)
                    }
                    if (provider.state.cutouts.isNotEmpty()) {
                        val cutouts = provider.state.cutouts
                        val content = cutouts.content
                        val count = cutouts.size
                        // Cutout i supplies its Rect edges to the rulers at the same index, so
                        // cutoutRulers needs at least as many entries as cutouts.
                        for (i in 0 until count) {
                            val state: ValueState = content[i] as MutableValue
                            val cutoutRulers = provider.state.cutoutRulers.get(i) as CutoutRulers
                            val rect = state.value as Rect
                            scope.provide(cutoutRulers.left(), rect.left)
                            scope.provide(cutoutRulers.top(), rect.top)
                            scope.provide(cutoutRulers.right(), rect.right)
                            scope.provide(cutoutRulers.bottom(), rect.bottom)
                        }
                    }
                }
                Unit
            }

            5 -> {
                val index = (value as Number).toInt()
                // The table is optional; when it is null or has nothing at index, the lookup falls
                // back to the second array.
                val table = first as QualifierTable?
                if (table != null) {
                    val found = table.byIndex[index] as Qualifier?
                    if (found != null) {
                        return found
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val qualifiers = second as Array<Qualifier>
                // An index outside the array, such as 3 with two qualifiers or any negative index,
                // yields Qualifier.EMPTY instead of throwing.
                qualifiers.getOrElse(index) { Qualifier.EMPTY }
            }

            6 -> {
                val context = first as TypeContext
                val type = (second as TypeWithQualifiers).type
                val element = value as AnnotatedItem
                if (element is JavaTypeElement) {
                    // A Java type element is accepted at once when it comes from a type parameter
                    // bound or the context position is TYPE_PARAMETER_BOUNDS.
                    if (element.fromTypeParameterBound || (context.position as TypeUsePosition) == TypeUsePosition.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null) {
                    val descriptor = (type as ResolvedType).typeConstructor().descriptor()
                    // For a primitive built-in type the answer is whether the element's target
                    // annotation lists TYPE; without such an annotation the result is false.
                    if (descriptor != null && BuiltInTypes.primitiveTypeOf(descriptor) != null) {
                        val targetAnnotation = AnnotationLookup.find(element, KnownNames.target)
                        if (targetAnnotation != null) {
                            @Suppress("UNCHECKED_CAST")
                            val targets = AnnotationLookup.targetNames(targetAnnotation, false) as List<String>
                            return targets.any { it == "TYPE" }
                        }
                    }
                }
                false
            }

            else -> {
                (value as Placer).place(first as PlaceableItem, 0, 0, (second as ZIndexNode).zIndex)
                Unit
            }
        }
    }
}
