package com.quarera.services.order

import orders.OrderRepositoryImpl

/** The orders of the main screen: the repository whose local store feeds the recent-orders badge. */
class OrderService(val orderRepository: OrderRepositoryImpl)
