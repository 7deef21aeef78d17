/*
 * Requests store data for a location, passing the product list as one joined string to the
 * repository's requestTriple.
 */
package app.repository2;

import app.coroutine.ApiRepository;
import app.coroutine.StoreRepository;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

public final class ListJoiningRequester implements ListSource {
    public final StoreRepository source;

    public ListJoiningRequester(final StoreRepository source) {
        this.source = source;
    }

    // Joins the list into a comma separated value without the surrounding brackets.
    public final Object fetchItems(final String latitude, final String longitude, final List products, final Continuation continuation) {
        // Example: a list of a and b prints as "[a, b]" and is sent as "a, b"; an empty list is
        // sent as "". Brackets inside elements are removed too, and source must be an
        // ApiRepository.
        return ((ApiRepository)this.source).requestTriple(latitude, longitude, StringsKt.replace(StringsKt.replace(CollectionsKt.toList(products).toString(), "[", "", false), "]", "", false), continuation);
    }
}
