package orders

import repository.OrderRepository

class OrderSyncController(val orderRepository: OrderRepository)
