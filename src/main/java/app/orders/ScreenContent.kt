/*
 * Another kind-dispatched four-argument function with a single captured target. It groups the
 * order items and help feedback destinations, three text bodies, three delegations into payment
 * sheet mappers, a font resolver with a cache, and a cursor factory for a SQLite helper. The
 * meaning of target and of p0 to p3 changes with kind. A caller whose arguments do not match the
 * kind fails with ClassCastException.
 */
package app.orders

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import app.animation.NavigationScope
import app.cache.FontCache
import app.callbacks.ForwardingCallback
import app.designer.ProductDetailsSuccess
import app.fonts.FontInfo
import app.fonts.FontOptions
import app.fonts.FontProvider
import app.fonts.FontResult
import app.fonts.FontSpec
import app.fonts.FontWeight
import app.frame.CropCalculator
import app.functions.ComposableBlock
import app.functions.ComposableFunction4
import app.help.HelpFeedback
import app.helpscreen.HelpScreenKt
import app.images.ProductNameText
import app.layout.TextOverflowPolicy
import app.material.TextKt
import app.material.Typography
import app.material.TypographyLocals
import app.modifier.Modifiers
import app.navigation.NavigationEntry
import app.permission.UiSupport
import app.pager.PagerScope
import app.paragraph.FontResource
import maps.delegate.ResourceLookup
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.Composers
import app.runtime.State
import app.sqlite.SQLiteDatabaseHelper
import app.sqlitequery.SqlHandle
import app.storetracking.ChoiceState
import app.textstyle.TextIndent
import app.theme.StatusColors
import com.stripe.android.lpmfoundations.paymentmethod.CustomerMetadata
import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen
import com.stripe.android.paymentsheet.state.CustomerState
import com.stripe.android.paymentsheet.ui.PrimaryButton
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.viewmodels.PaymentOptionsItemsMapper
import com.stripe.android.paymentsheet.viewmodels.PrimaryButtonUiStateMapper

class ScreenContent(
    val target: Any?,
    val kind: Int,
) : ComposableFunction4 {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val itemsBlock = target as ComposableBlock
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                // The entry is cast to the OrderItems route to take its orderId. NavHostLambda
                // registers this kind for OrderItems, passing the shared firstBlock as target.
                UiSupport.OrderItemsScreen(
                    (com.bumptech.glide.c_2.F(entry, OrderItems::class) as OrderItems).orderId,
                    null, null, itemsBlock, composer, 0,
                )
                return Unit
            }
            // Kinds 1 to 3 return whatever the delegated call returns, unlike the composable
            // kinds, which return Unit.
            1 -> return DefaultPaymentMethodVerticalLayoutInteractor.e(
                target as DefaultPaymentMethodVerticalLayoutInteractor,
                p0 as List<*>,
                p1 as DisplayableSavedPaymentMethod,
                p2 as Boolean,
                p3 as Boolean,
            )
            2 -> return PaymentOptionsItemsMapper.a(
                target as PaymentOptionsItemsMapper,
                p0 as CustomerState,
                p1 as Boolean,
                p2 as Boolean,
                p3 as CustomerMetadata,
            )
            3 -> return PrimaryButtonUiStateMapper.f(
                target as PrimaryButtonUiStateMapper,
                p0 as PaymentSheetScreen,
                p1 as Boolean,
                p2 as PaymentSelection,
                p3 as PrimaryButton.UIState,
            )
            4 -> {
                val product = target as ProductDetailsSuccess
                val pagerScope = p0 as PagerScope
                val page = p1 as Int
                val composer = p2 as Composer
                p3 as Int
                val modifier = androidx.compose.foundation.layout.d_2.c(Modifiers.EMPTY, 1.0f)
                // page indexes product.pages directly, so it must lie within that list's bounds.
                // The page entry is cast to a nullable String.
                ProductNameText.draw(product.pages[page] as String?, null, modifier, TextOverflowPolicy.Ellipsis, null, composer, 1573296, 1976)
                return Unit
            }
            5 -> {
                val offsetState = target as State<*>
                val scope = p0 as NavigationScope
                val count = p1 as Int
                val composer = p2 as Composer
                p3 as Int
                // The state's number is converted to Float and used as the text modifier's alpha.
                // count is shown as its decimal string, so 12 is drawn as 12.
                val floatValue = (offsetState.value as Number).toFloat()
                val modifier = CropCalculator.withAlpha(Modifiers.EMPTY, floatValue)
                val text = count.toString()
                val color = StatusColors.surfaceLight
                val typographyLocal = TypographyLocals.LocalTypography
                // The text style is taken from the typography provided through TypographyLocals,
                // in the surfaceLight colour.
                TextKt.Text(text, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as ComposerImpl).consume(typographyLocal) as Typography).textStyle, composer, 384, 0, 65528)
                return Unit
            }
            6 -> {
                val onResult = target as (Any?) -> Any?
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                val route = com.bumptech.glide.c_2.F(entry, HelpFeedback::class) as HelpFeedback
                val category = route.category
                val iconId = route.iconId
                val composerImpl = composer as ComposerImpl
                // The forwarding callback is cached and rebuilt only when onResult changes.
                // category and iconId come from the HelpFeedback route read from the entry.
                val changed = composerImpl.changed(onResult)
                var remembered = composerImpl.rememberedValue()
                if (changed || remembered == Composers.EMPTY) {
                    remembered = ForwardingCallback(onResult, 14)
                    composerImpl.updateRememberedValue(remembered)
                }
                HelpScreenKt.HelpScreen(category, iconId, null, null, remembered as (Any?) -> Any?, composerImpl, 0)
                return Unit
            }
            7 -> {
                val fontResource = target as FontResource
                val fontInfo = p0 as FontInfo?
                val fontSpec = p1 as FontSpec?
                val options = p2 as FontOptions
                val weight = p3 as FontWeight
                val resolver = fontResource.resolver
                val style = options.value
                val synthesis = weight.value
                // The resolver gets the style from options and the synthesis value from weight,
                // both unwrapped from their holder types.
                val result = (resolver as FontProvider).resolve(fontInfo, fontSpec, style, synthesis)
                val typeface: Typeface
                // When the result is not a FontResult, a new FontCache linked to the previous one
                // is stored on fontResource and its value gives the typeface. A FontResult gives
                // its value directly, and the cache is left untouched.
                if (result !is FontResult) {
                    val previous = fontResource.cache
                    val cache = FontCache(result, previous)
                    fontResource.cache = cache
                    typeface = cache.value as Typeface
                } else {
                    val resolved = (result as FontResult).value
                    typeface = resolved as Typeface
                }
                return typeface
            }
            8 -> {
                val choice = target as ChoiceState
                val scope = p0 as NavigationScope
                val current = p1 as ChoiceState
                val composer = p2 as Composer
                p3 as Int
                val modifier = androidx.compose.foundation.layout.d_2.d(Modifiers.EMPTY, 1.0f)
                // The label comes from choice.labelRes, drawn full-width with the TextIndent and
                // line settings given here.
                TextKt.Text(ResourceLookup.string(composer, choice.labelRes), modifier, 0L, 0L, null, null, null, 0L, null, TextIndent(3), 0L, 2, false, 1, 0,
                    null, null, composer, 48, 3120, 120316)
                return Unit
            }
            else -> {
                val databaseHelper = target as SQLiteDatabaseHelper
                val database = p0 as SQLiteDatabase?
                val driver = p1 as SQLiteCursorDriver?
                val editTable = p2 as String?
                val query = p3 as SQLiteQuery?
                databaseHelper.bind(SqlHandle(query!!))
                return SQLiteCursor(driver, editTable, query)
            }
        }
    }
}
