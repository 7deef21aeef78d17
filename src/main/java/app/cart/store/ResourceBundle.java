package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import app.ui.support2.LocalDatabase;

/**
 * Each bundle builds its own adapter, so adapters are never shared between bundles.
 */
public final class ResourceBundle {
   public final MultiEntityInsertionAdapter cache;
   public final LocalDatabase resources;

   public ResourceBundle(LocalDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(12);
   }
}
