package app.titles

import app.checkout5.TopBarScreenTitle
import app.orders.OrderDetails
import app.textlayer.TopBarIcon
import com.quarera.pelredor.R
import kotlin.reflect.KClass

/**
 * The screens of a flow that show their own top bar: the route a destination must have, the title
 * shown and the navigation icon. A destination with no entry keeps the host's own bar.
 */
enum class ScreenTitleEntry(
    val route: KClass<*>,
    val title: TopBarScreenTitle,
    val dataSource: TopBarIcon,
) {
    ORDER_DETAILS(OrderDetails::class, TopBarScreenTitle(1, R.string.order_details_title), TopBarIcon.BACK),
}
