/*
 * Collects a source flow through a wrapper chosen by the integer kind, casting argument to the
 * type that kind expects. Kinds 0 and 1 wrap the downstream collector in PhotosFlowCollector,
 * kinds 2 to 4 and 6 use FlowLambda with differing arity, kind 5 collects again after failures,
 * and every other kind goes through MediaScanFlow. An argument of the wrong type for its kind
 * fails with ClassCastException only once collect runs.
 */
package app.flow

import app.albums.OrderViewModel
import app.checkout.ui.FlowLambda
import app.flow2.ObservedStateViewModel
import app.media2.GalleryRepository
import app.media2.MediaScanFlow
import app.order.OrderRepository
import app.ui.support.PaymentLauncherViewModel
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kx.c0_2
import nx.c1
import upload.pdf.PdfUploadHolder

/**
 * Only kind selects the branch in collect, and argument is not checked until then.
 */
class OperatorFlow(
    @JvmField val source: Flow<Any?>,
    @JvmField val argument: Any,
    @JvmField val kind: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kinds 0 and 1 differ only in the holder type and the caseIndex passed along.
            0 -> source.collect(
                PhotosFlowCollector(
                    downstream = collector,
                    owner = argument as UploadImageHolder,
                    caseIndex = 0
                )
            )

            1 -> source.collect(
                PhotosFlowCollector(
                    downstream = collector,
                    owner = argument as PdfUploadHolder,
                    caseIndex = 1
                )
            )

            // Kinds 2 to 4 pass the downstream collector as owner and argument as
            // samEqualsReceiver, while kind 6 swaps these roles.
            2 -> (source as Flow<*>).collect(
                FlowLambda(
                    arity = 2,
                    owner = collector,
                    samEqualsReceiver = argument as OrderRepository
                )
            )

            3 -> (source as Flow<*>).collect(
                FlowLambda(
                    arity = 5,
                    owner = collector,
                    samEqualsReceiver = argument as ObservedStateViewModel
                )
            )

            4 -> (source as Flow<*>).collect(
                FlowLambda(
                    arity = 6,
                    owner = collector,
                    samEqualsReceiver = argument as OrderViewModel
                )
            )

            5 -> {
                // Collects again for as long as the predicate allows another attempt after a failure
                var collectCatching: Throwable? = c1.f(source, collector)
                // The predicate sees 0 for the first failure; if it returns true for 0 and 1 and
                // false for 2, source is collected three times and the third failure is thrown.
                var attempt = 0L
                while (collectCatching != null && (argument as PaymentLauncherViewModel).invoke(
                        collector,
                        collectCatching,
                        attempt
                    )
                ) {
                    collectCatching = c1.f(source, collector)
                    ++attempt
                }
                // A non-null value remains here only when the predicate declined a further
                // attempt.
                if (collectCatching != null) {
                    throw collectCatching
                }
            }

            6 -> {
                val flowLambda = FlowLambda(
                    arity = 7,
                    owner = argument as CrossingState,
                    samEqualsReceiver = collector
                )
                try {
                    (source as Flow<*>).collect(flowLambda)
                } catch (e: AbortFlowException) {
                    // An abort raised by this collector ends the collection normally
                    if (e.owner !== flowLambda) throw e
                    c0_2.p(coroutineContext)
                }
            }

            else -> (source as Flow<*>).collect(
                MediaScanFlow(
                    upstream = collector,
                    repository = argument as GalleryRepository,
                    mode = 1
                )
            )
        }
    }
}
