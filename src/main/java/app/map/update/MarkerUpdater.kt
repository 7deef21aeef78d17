/*
 * Performs one operation, chosen by the action code given at construction, each time it is invoked
 * with two untyped arguments. Codes 0 to 16 update a marker held in a MarkerState: most write one
 * value into the parcel the marker's delegate hands back and pass it on with a code, turning
 * RemoteException into the unchecked RuntimeRemoteException, while codes 3 and 7 to 12 only store
 * the value on the state. Codes 17 to 20 build small results from their inputs. The remaining
 * codes turn text, range, size, color and span values into plain values or lists, saving nested
 * parts through SpanConverter with the same ScopeContext.
 */
package app.map.update

import android.os.RemoteException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.quarera.core.model.product.ProductsDomainModel
import f2.DragEvent2
import progress.Success
import ic.IMarkerDelegate
import ic.ParcelUtils
import j0.Bounds
import j0.FrameTime
import j0.Measurer
import k0.PagerState
import k3.AnnotatedStringValue
import k3.LineBreakHelper
import k3.SpanConverter
import k3.SpanItem
import k3.StringEvent
import app.ui.support.Packing
import o3.Radius
import pc.RemoteMarker
import executors.SharedHelpers
import qu.ComposableBlock
import qu.ComposableFunction2
import app.catalog.domain.CatalogDomainModel
import v3.ColorValue
import v3.FloatRange
import v3.LongRange
import v3.Size
import w1.ScopeContext
import y3.TextUnit
import app.runtime.CompositeHelper

/** Marker property updates and state savers, selected by [action]. */
class MarkerUpdater(val action: Int) : ComposableFunction2 {

    /**
     * Both arguments are cast without checks, so passing a type that does not match the branch for
     * this action throws ClassCastException. Marker branches return Unit; the other branches
     * return the built value, which may be null in branch 20.
     */
    override fun invoke(composition: Any?, reference: Any?): Any? {

        // The numbers passed to S() are transaction codes of the marker delegate's binder interface.
        return when (action) {
            // Position update: the LatLng is written as a Parcelable rather than as separate
            // coordinates.
            0 -> {
                val state = composition as MarkerState
                val value = reference as LatLng
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    ParcelUtils.writeParcelable(parcel, value)
                    delegate.S(3, parcel)
                } catch (e: RemoteException) {
                    // RemoteException is checked in Java but unchecked here; wrapping it in
                    // RuntimeRemoteException lets it travel up through callers that declare
                    // nothing.
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            // Same float pattern as branches 6 and 13; only the code passed with the parcel
            // differs.
            1 -> {
                val state = composition as MarkerState
                val value = reference as Float
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeFloat(value)
                    delegate.S(22, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            2 -> {
                val state = composition as MarkerState
                val value = reference as String?
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeString(value)
                    delegate.S(7, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                // showInfoWindow is called again only when the window is already open, so an
                // updated string reaches a visible window while a closed window stays closed.
                if (remoteMarker.isInfoWindowShown()) {
                    remoteMarker.showInfoWindow()
                }
                Unit
            }
            // The value goes to setPending as is, with no cast and no remote call in this branch.
            3 -> {
                val state = composition as MarkerState
                state.remoteMarker.setPending(reference)
                Unit
            }
            4 -> {
                val state = composition as MarkerState
                val value = reference as String?
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeString(value)
                    delegate.S(5, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                // Same re-show rule as branch 2, applied after the second string property changes.
                if (remoteMarker.isInfoWindowShown()) {
                    remoteMarker.showInfoWindow()
                }
                Unit
            }
            5 -> {
                val state = composition as MarkerState
                // The Boolean goes into the parcel as an int: true becomes 1 and false becomes 0.
                // Branches 15 and 16 use the same encoding.
                val flag = if (reference as Boolean) 1 else 0
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeInt(flag)
                    delegate.S(14, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            6 -> {
                val state = composition as MarkerState
                val value = reference as Float
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeFloat(value)
                    delegate.S(27, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            7 -> {
                val state = composition as MarkerState
                // Branches 7 to 12 only replace a callback or content slot on the state. Because
                // of erasure, the cast checks only that the value is a Function1, so a lambda of
                // another signature fails when it is called, not here.
                state.onMarkerClick = reference as Function1<RemoteMarker, Boolean>
                Unit
            }
            8 -> {
                val state = composition as MarkerState
                state.onInfoWindowClick = reference as Function1<RemoteMarker, Unit>
                Unit
            }
            9 -> {
                val state = composition as MarkerState
                state.onMarkerDragStart = reference as Function1<RemoteMarker, Unit>
                Unit
            }
            10 -> {
                val state = composition as MarkerState
                state.onMarkerDragEnd = reference as Function1<RemoteMarker, Unit>
                Unit
            }
            11 -> {
                val state = composition as MarkerState
                // A null value is accepted here and in branch 12, clearing the slot.
                state.infoContent = reference as ComposableBlock?
                Unit
            }
            12 -> {
                val state = composition as MarkerState
                state.content = reference as ComposableBlock?
                Unit
            }
            13 -> {
                val state = composition as MarkerState
                val value = reference as Float
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeFloat(value)
                    delegate.S(25, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            14 -> {
                val state = composition as MarkerState
                val offset = reference as DragEvent2
                val remoteMarker = state.remoteMarker
                // The offset packs x in the high 32 bits and y in the low 32 bits.
                val x = Float.fromBits((offset.packedValue shr 32).toInt())
                // The mask keeps only the low 32 bits; the shift in the previous line discards
                // them, so each float is rebuilt from its own half.
                val y = Float.fromBits((offset.packedValue and 0xffffffffL).toInt())
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeFloat(x)
                    parcel.writeFloat(y)
                    delegate.S(19, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            15 -> {
                val state = composition as MarkerState
                val flag = if (reference as Boolean) 1 else 0
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeInt(flag)
                    delegate.S(9, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            16 -> {
                val state = composition as MarkerState
                val flag = if (reference as Boolean) 1 else 0
                val remoteMarker = state.remoteMarker
                try {
                    val delegate = remoteMarker.delegate as IMarkerDelegate
                    val parcel = delegate.R()
                    parcel.writeInt(flag)
                    delegate.S(20, parcel)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            17 -> {
                // Both casts only check the argument types; the result does not depend on either
                // argument.
                composition as Measurer
                reference as Int
                FrameTime(Packing.packInt(1))
            }
            18 -> {
                val measurer = composition as ScopeContext
                val lineBreak = reference as Bounds
                // Builds a list of the range's start and end, each converted with toInt.
                SharedHelpers.listOfElements(
                    lineBreak.range.start.toInt(),
                    lineBreak.range.end.toInt()
                )
            }
            19 -> {
                // Both inputs may be null. Only when both are present is the pair wrapped in
                // Success; otherwise a wrapped Throwable is returned instead of throwing.
                val catalog = composition as CatalogDomainModel?
                val products = reference as ProductsDomainModel?
                if (catalog != null && products != null) Success(Pair(catalog, products))
                else CompositeHelper.newThrowableWrapper(Throwable("catalog or products null"))
            }
            20 -> {
                val scope = composition as ScopeContext
                val state = reference as PagerState
                // Returns the pages when there is at least one, and null for an empty list, so
                // callers can treat "no pages" as absent.
                state.pages.takeIf { it.isNotEmpty() }
            }
            21 -> {
                composition as ScopeContext
                reference as AnnotatedStringValue
                // Saves the text together with its spans. The spans are saved through the
                // annotation converter with the same ScopeContext, so nested values follow that
                // scope's saving rules.
                SharedHelpers.mutableListOf(
                        reference.text,
                        SpanConverter.save(reference.spans, SpanConverter.annotationConverter, composition)
                    )
            }
            22 -> {
                composition as ScopeContext
                reference as Size
                // Branches 22, 25 and 27 unwrap the single value of their input without converting
                // it.
                reference.value
            }
            23 -> {
                composition as ScopeContext
                reference as FloatRange
                // The start comes first and the end second; this order must match whatever reads
                // the list back.
                SharedHelpers.mutableListOf(reference.start, reference.end)
            }
            24 -> {
                composition as ScopeContext
                reference as LongRange
                // Each bound is wrapped in TextUnit before it is saved with the offset converter,
                // so the list holds two saved values rather than raw longs.
                SharedHelpers.mutableListOf(

                        SpanConverter.save(TextUnit(reference.start), SpanConverter.offsetConverter, composition),
                        SpanConverter.save(TextUnit(reference.end), SpanConverter.offsetConverter, composition)
                    )
            }
            25 -> {
                composition as ScopeContext
                reference as Radius
                reference.value
            }
            26 -> {
                composition as ScopeContext
                reference as StringEvent
                // Stores the label first, then its events saved through the string-event
                // converter, in a two-element list.
                SharedHelpers.mutableListOf(
                        reference.label,
                        SpanConverter.save(reference.events, SpanConverter.stringEventConverter, composition)
                    )
            }
            27 -> {
                composition as ScopeContext
                reference as ColorValue
                reference.value
            }
            28 -> {
                composition as ScopeContext
                reference as List<SpanItem>
                // Saves every span item separately and keeps the list order; an empty list gives
                // an empty result.
                reference.map { SpanConverter.save(it, SpanConverter.spanItemConverter, composition) }
            }

            else -> {
                // Every action outside 0 to 28, negative ones included, ends up in this branch, so
                // an unexpected code fails on the casts and does not fall through silently.
                composition as ScopeContext
                reference as LineBreakHelper
                // Start in the high 32 bits, end in the low 32 bits.
                SharedHelpers.mutableListOf(
                        (reference.packedValue shr 32).toInt(),
                        (reference.packedValue and 0xffffffffL).toInt()
                    )
            }
        }
    }
}
