package app.repository2;

import app.coroutine.HttpClient;

public final class UrlSourceHolder implements UrlResolver {
    /**
     * Holds the client it was built with; the field is final and never reassigned.
     */
    public final HttpClient $source;

    public UrlSourceHolder(final HttpClient $source) {
        this.$source = $source;
    }
}
