/*
 * Factory invoked without arguments that returns a newly built data-access object over the stored
 * AppDatabase_Impl, with the class chosen by the constructor's int.
 */
package data.database;

import com.quarera.services.localDatasource.db.AppDatabase_Impl;

import app.cart.store.CartDesignLoader;
import app.cart.store.LogDao;
import app.cart.store.PreselectedItemDao;
import app.cart.store.FeatureDao;
import app.cart.store.UploadPdfDao;
import app.cart.store.OrderLatestDao;
import app.cart.store.UploadImageDao;

public final class DaoFactory implements qu.a_2 {
    public final AppDatabase_Impl database;
    /**
     * Chooses the returned class: for example, kind 4 yields an OrderLatestDao and kind 9 yields a
     * LogDao.
     */
    public final int kind;

    public DaoFactory(AppDatabase_Impl appDatabase_Impl, int n) {
        this.kind = n;
        this.database = appDatabase_Impl;
    }

    /**
     * No instance is cached, so every invoke returns a new object, and callers needing one shared
     * instance must keep it themselves.
     */
    @Override
    public final Object invoke() {
        // Kinds 0 to 5 select specific classes. Any other value, including negatives, falls
        // through to LogDao, so a new kind needs its own case.
        switch (this.kind) {
            case 0: {
                return new CartDesignLoader(this.database);
            }
            case 1: {
                return new UploadImageDao(this.database);
            }
            case 2: {
                return new UploadPdfDao(this.database);
            }
            case 3: {
                return new FeatureDao(this.database);
            }
            case 4: {
                return new OrderLatestDao(this.database);
            }
            case 5: {
                return new PreselectedItemDao(this.database);
            }
        }
        return new LogDao(this.database);
    }
}
