/*
 * Holds one Android ContentResolver, set at construction and never reassigned.
 */
package app.device;

import android.content.ContentResolver;

public final class ResolverHolder {
    public final ContentResolver resolver;

    public ResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
