/*
 * Local store that only holds the key-value storage passed at construction.
 */
package app.repository2;

import keyvaluestorage.KeyValueStorage;

public final class LocalStoreHolder implements LocalStore {
    public final KeyValueStorage resource;

    public LocalStoreHolder(final KeyValueStorage resource) {
        this.resource = resource;
    }
}
