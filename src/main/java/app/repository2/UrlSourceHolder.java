package app.repository2;

import app.coroutine.StoreRepository;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class UrlSourceHolder implements UrlResolver {
    /**
     * Holds the store repository it was built with; the field is final and never reassigned.
     */
    public final StoreRepository source;

    public UrlSourceHolder(final StoreRepository source) {
        this.source = source;
    }

    /**
     * One answer: the store of that id, for the products joined as ListJoiningRequester joins them.
     */
    @Override
    public final Flow storeSearch(final String storeId, final List capabilities) {
        final String products = StringsKt.replace(StringsKt.replace(CollectionsKt.toList(capabilities).toString(), "[", "", false), "]", "", false);
        return FlowKt.asFlow((Function1<Continuation, Object>) continuation -> source.requestPair(storeId, products, continuation));
    }
}
