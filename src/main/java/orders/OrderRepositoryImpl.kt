package orders

import app.cart.store.UploadPdfDao

/** The orders' repository; its [localDataSource] holds the order DAO over the app database. */
class OrderRepositoryImpl(val localDataSource: OrderLocalSource)

/** The local side of the orders: the order DAO of AppDatabase. */
class OrderLocalSource(val orderDao: UploadPdfDao)
