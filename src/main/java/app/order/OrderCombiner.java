/*
 * Combines two values into one result, with kind picking one of seven pairings: a URI list merge,
 * several Pairs, a triple and a quadruple. invoke never changes the receiving instance. It builds
 * a fresh OrderCombiner with the same kind, stores the two inputs in first and second, and runs
 * invokeSuspend at once, so one instance can be called again and again. Kinds 5 and 6 chain: a
 * Pair plus a value becomes a bu.q_2, which plus another value becomes a Quadruple.
 */
package app.order;

import app.fonts.FontSelectorState;
import app.items.ItemRef;
import app.model.Quadruple;
import app.pdfupload.UploadPdfDomainModel;
import app.permission.UiSupport;
import com.quarera.core.model.product.ProductsDomainModel;
import crop.ItemInfo;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import progress.Outcome;

public final class OrderCombiner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3 {
    // Selects which of the merged combine lambdas this instance runs
    public final int kind;
    /**
     * Per-call inputs, filled only on the fresh copy that invoke makes.
     */
    public Object first;
    public Object second;

    /**
     * Arity 3 matches the three arguments invoke receives, the last being the continuation.
     */
    public OrderCombiner(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object completion) {
        switch (this.kind) {
            case 0:
                OrderCombiner orderCombiner = new OrderCombiner(3, (Continuation) completion, 0);
                orderCombiner.first = (List) first;
                orderCombiner.second = (List) second;
                return orderCombiner.invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                OrderCombiner orderCombiner2 = new OrderCombiner(3, (Continuation) completion, 1);
                // Kind 1 stores its inputs crosswise, first into second. invokeSuspend reads them
                // back the same way, so the output Pair keeps input order: (ItemInfo, List).
                orderCombiner2.second = (ItemInfo) first;
                orderCombiner2.first = (List) second;
                return orderCombiner2.invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                OrderCombiner orderCombiner3 = new OrderCombiner(3, (Continuation) completion, 2);
                orderCombiner3.first = (Outcome) first;
                orderCombiner3.second = (ProductsDomainModel) second;
                return orderCombiner3.invokeSuspend(kotlin.Unit.INSTANCE);
            case 3:
                OrderCombiner orderCombiner4 = new OrderCombiner(3, (Continuation) completion, 3);
                orderCombiner4.first = (FontSelectorState) first;
                orderCombiner4.second = (Outcome) second;
                return orderCombiner4.invokeSuspend(kotlin.Unit.INSTANCE);
            case 4:
                OrderCombiner orderCombiner5 = new OrderCombiner(3, (Continuation) completion, 4);
                orderCombiner5.first = first;
                orderCombiner5.second = second;
                return orderCombiner5.invokeSuspend(kotlin.Unit.INSTANCE);
            case 5:
                OrderCombiner orderCombiner6 = new OrderCombiner(3, (Continuation) completion, 5);
                orderCombiner6.first = (kotlin.Pair) first;
                orderCombiner6.second = second;
                return orderCombiner6.invokeSuspend(kotlin.Unit.INSTANCE);
            // Any kind not matched above, negatives included, builds a kind 6 combiner.
            default:
                OrderCombiner orderCombiner7 = new OrderCombiner(3, (Continuation) completion, 6);
                orderCombiner7.first = (bu.q_2) first;
                orderCombiner7.second = second;
                return orderCombiner7.invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.kind) {
            case 0:
                Iterable items = (List) firstValue;
                Iterable uploads = (List) secondValue;
                // Every branch hands result to UiSupport.rethrowIfFailed before building its
                // value.
                UiSupport.rethrowIfFailed(result);
                ArrayList itemUris = new ArrayList(cu.r.R(items, 10));
                // One uri per ItemRef, in iteration order; two refs give a two-element list.
                for (ItemRef itemRef : (Iterable<ItemRef>) items) {
                    itemUris.add(itemRef.uri);
                }
                ArrayList uploadUris = new ArrayList(cu.r.R(uploads, 10));
                for (UploadPdfDomainModel uploadPdfDomainModel : (Iterable<UploadPdfDomainModel>) uploads) {
                    uploadUris.add(uploadPdfDomainModel.uri);
                }
                // Upload URIs go first and item URIs second; keep this argument order when
                // changing the branch.
                return cu.q_2.G0(uploadUris, itemUris);
            case 1:
                ItemInfo itemInfo = (ItemInfo) secondValue;
                List list = (List) firstValue;
                UiSupport.rethrowIfFailed(result);
                return new kotlin.Pair(itemInfo, list);
            case 2:
                Outcome outcome = (Outcome) firstValue;
                ProductsDomainModel model = (ProductsDomainModel) secondValue;
                UiSupport.rethrowIfFailed(result);
                return new kotlin.Pair(outcome, model);
            case 3:
                FontSelectorState fontState = (FontSelectorState) firstValue;
                Outcome fontOutcome = (Outcome) secondValue;
                UiSupport.rethrowIfFailed(result);
                // Output order is swapped here: (FontSelectorState, Outcome) in, Pair(Outcome,
                // FontSelectorState) out.
                return new kotlin.Pair(fontOutcome, fontState);
            case 4:
                UiSupport.rethrowIfFailed(result);
                return new kotlin.Pair(firstValue, secondValue);
            case 5:
                kotlin.Pair pair = (kotlin.Pair) firstValue;
                UiSupport.rethrowIfFailed(result);
                // Example: first = Pair(a, b) and second = c give bu.q_2(a, b, c).
                return new bu.q_2(pair.a, pair.b, secondValue);
            default:
                bu.q_2 triple = (bu.q_2) firstValue;
                UiSupport.rethrowIfFailed(result);
                // Example: first = bu.q_2(a, b, c) and second = d give Quadruple(a, b, c, d), so
                // kind 5 output can feed kind 6.
                return new Quadruple(triple.a, triple.b, triple.c, secondValue);
        }
    }
}
