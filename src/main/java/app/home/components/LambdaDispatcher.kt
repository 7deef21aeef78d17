/*
 * Gathers many unrelated one-argument callbacks behind one class, with the kind code choosing the
 * branch in invoke. The branches cover grid content and spans, a transition pair, dependency
 * registration, observer notification, semantics setters, a triangle drawn over content, an email
 * check, id selectors and value conversions. Each branch casts arg to its own type, so a kind must
 * only receive arguments of that type. Kind numbers are referenced from elsewhere, such as kind 1
 * from kind 0 and kind 2 from SharedTransitionContent, so they must stay stable.
 */
package app.home.components

import android.util.Patterns
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import app.account.AccountRepository
import app.account.AccountRepositoryImpl
import app.cart.CartRepository
import app.cart.CartRepositoryImpl
import app.catalog.CatalogRepository
import app.catalog.CatalogRepositoryImpl
import app.checkout.CheckoutManager
import app.checkout.CheckoutRepository
import app.checkout.CheckoutRepositoryImpl
import app.checkout.CheckoutStore
import app.di.CoreDefinitions
import app.di.HomeDefinitions
import app.grid.SpanLambdas
import app.orders.OrdersRepository
import app.orders.OrdersRepositoryImpl
import app.theme.MotionDefaults
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind

class LambdaDispatcher(@JvmField val kind: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Adds two header items, whose spans come from SpanLambdas(29) and LambdaDispatcher(1),
        // then six items drawn by gridItemContent.
        0 -> {
            val scope = arg as LazyGridScope
            scope.item(
                span = SpanLambdas(29) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = HomeComposableSingletons.firstItemContent,
            )
            scope.item(
                span = LambdaDispatcher(1) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = HomeComposableSingletons.secondItemContent,
            )
            // The count is fixed at six, so gridItemContent receives indices 0 through 5.
            scope.items(count = 6, itemContent = HomeComposableSingletons.gridItemContent)

            (Unit)
        }
        1 -> GridItemSpan(2)
        // SharedTransitionContent remembers LambdaDispatcher(2) as its transition spec, so this
        // branch supplies that pairing.
        2 -> androidx.compose.animation.a_2.d(MotionDefaults.enterTransition, MotionDefaults.exitTransition)
        3 -> Unit
        4 -> GridItemSpan(2)
        5 -> GridItemSpan(2)
        6 -> GridItemSpan(2)
        7 -> GridItemSpan(2)
        8 -> GridItemSpan(2)
        9 -> GridItemSpan(2)
        10 -> {
            val module = arg as Module
            // Koin single registers one shared instance per definition. The bind call lets each
            // implementation be found through its interface too. CheckoutStore and CheckoutManager
            // are registered under their own types only.
            module.single<CatalogRepositoryImpl>(
                definition = CoreDefinitions(29) as Definition<CatalogRepositoryImpl>,
            ) bind CatalogRepository::class
            module.single<CartRepositoryImpl>(
                definition = HomeDefinitions(0) as Definition<CartRepositoryImpl>,
            ) bind CartRepository::class
            module.single<OrdersRepositoryImpl>(
                definition = HomeDefinitions(1) as Definition<OrdersRepositoryImpl>,
            ) bind OrdersRepository::class
            module.single<AccountRepositoryImpl>(
                definition = HomeDefinitions(2) as Definition<AccountRepositoryImpl>,
            ) bind AccountRepository::class
            module.single<CheckoutStore>(definition = HomeDefinitions(3) as Definition<CheckoutStore>)
            module.single<CheckoutRepositoryImpl>(
                definition = HomeDefinitions(4) as Definition<CheckoutRepositoryImpl>,
            ) bind CheckoutRepository::class
            module.single<CheckoutManager>(definition = HomeDefinitions(5) as Definition<CheckoutManager>)
            Unit
        }
        11 -> {
            // Calls every observer with the same arg while holding the lock on x1.l_2.c, indexing
            // up to a size read once before the loop.
            synchronized(x1.l_2.c) {
                val observers = x1.l_2.i
                val size = (observers as Collection<*>).size
                for (index in 0 until size) {
                    ((observers as List<*>)[index] as Function1<Any?, Any?>).invoke(arg)
                }
            }
            Unit
        }
        12 -> Unit
        13 -> {
            h3.w_2.e(arg as SemanticsPropertyReceiver, a2.p_2.c)
            Unit
        }
        14 -> {
            val scope = arg as ContentDrawScope
            with(scope) {
                // The content is drawn first, so the triangle is painted over it.
                drawContent()
                // Upward-pointing triangle centered on the top edge.
                val path = Path()
                val top = Offset(size.width / 2, 0f)
                path.moveTo(top.x, top.y)
                // The base spans 11dp on each side of the top-centre point, and the apex sits 11dp
                // above it at negative y, outside the content bounds. For example, width 200px at
                // density 2 gives a base from x 78 to 122 and an apex at y -22.
                path.lineTo(top.x - 11.dp.toPx(), top.y)
                path.lineTo(top.x, top.y - 11.dp.toPx())
                path.lineTo(11.dp.toPx() + top.x, top.y)
                path.lineTo(top.x, top.y)
                path.close()
                drawPath(path, g2.r.f)
            }
            Unit
        }
        15 -> {
            h3.w_2.e(arg as SemanticsPropertyReceiver, a2.p_2.i)
            Unit
        }
        16 -> {
            h3.w_2.e(arg as SemanticsPropertyReceiver, a2.p_2.h)
            Unit
        }
        // Returns true only when the whole string matches the platform email pattern, because
        // matches() requires a full match.
        17 -> Patterns.EMAIL_ADDRESS.matcher(arg as String).matches()
        18 -> {
            h3.w_2.e(arg as SemanticsPropertyReceiver, a2.p_2.g)
            Unit
        }
        // Kinds 19 and 20 return the model's id, for use as item keys.
        19 -> (arg as GroupProductDomainModel).id
        20 -> (arg as GroupDomainModel).id
        21 -> Unit
        22 -> {
            val node = arg as y.y0_2
            // node.A is captured before the call so that a change made by the call can be
            // detected.
            val before = node.A
            ((y.t1_2.b as Lazy<*>).value as x1.r).d(node, y.t1_2.a, node.B)
            val after = node.A
            // Nothing happens if A is unchanged. With an animation whose a exceeds the new A, T0
            // runs. Otherwise g takes the new A, and h is recomputed when b is null; for example,
            // e.a(0)=0.25 and A=400 pass 300.0 to su.a_2.I. With no animation, W0 runs only for a
            // non-zero A.
            if (before != after) {
                val animation = node.I
                if (animation != null) {
                    if (animation.a > after) {
                        node.T0()
                    } else {
                        animation.g = after
                        if (animation.b == null) {
                            animation.h = su.a_2.I((1.0 - animation.e.a(0)) * node.A)
                        }
                    }
                } else if (after != 0L) {
                    node.W0()
                }
            }
            Unit
        }
        23 -> {
            (arg as () -> Any?).invoke()
            Unit
        }
        // Kinds 24 to 28 convert between y.l_2, y3.f_2, Float and Int by wrapping or unwrapping
        // their a field; kind 25 turns the Int into a Float first.
        24 -> y.l_2(arg as Float)
        25 -> y.l_2((arg as Int).toFloat())
        26 -> (arg as y.l_2).a.toInt()
        27 -> y.l_2((arg as y3.f_2).a)
        28 -> y3.f_2((arg as y.l_2).a)
        else -> {
            val offset = arg as y3.g_2
            // The upper 32 bits of offset.a hold the first float's bits and the lower 32 bits hold
            // the second's. For example, 0x3F800000_40000000 gives 1.0f and 2.0f.
            y.m(
                Float.fromBits((offset.a shr 32).toInt()),
                Float.fromBits((offset.a and 0xffffffffL).toInt()),
            )
        }
    }
}
