/*
 * Groups stateless helpers used across screens: starting activities with task flags, converting a
 * list of strings to JSON text and back with Moshi, and moving between Navigation component
 * destinations with argument bundles. Three navigation helpers pass through a private guard. The
 * guard stores a view tag keyed by the target id and refuses to navigate when the current
 * destination no longer matches that tag. The last helper matches a name against FunctionKind
 * prefixes within one package and parses the decimal suffix into an arity.
 */
package app.repository2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import com.quarera.pelredor.R
import com.quarera.pelredor.features.help.HelpActivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kinds.FunctionKind
import kinds.KindWithArity
import logging.Logger
import names.FqName

object AppUtils {

    fun startActivityClearTop(context: Context, activityClass: Class<*>) {
        val newMainActivity = Intent(context, activityClass)
        // CLEAR_TASK only takes effect together with NEW_TASK, so the pair replaces the whole
        // existing task and back does not return to earlier screens.
        newMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(newMainActivity)
    }

    fun toJsonStringList(list: List<String>): String {
        val listMembers =
            Types.newParameterizedType(List::class.java, String::class.java)
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<List<String>> =
            moshi.adapter(listMembers)
        return adapter.toJson(list)
    }

    fun fromJsonStringList(value: String): List<String> {
        val listMembers =
            Types.newParameterizedType(List::class.java, String::class.java)
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<List<String>> =
            moshi.adapter(listMembers)

        // A JSON literal null makes fromJson return null, which becomes an empty list here.
        return adapter.fromJson(value) ?: emptyList()
    }

    fun navigateToDesigner(
        view: View,
        productId: String,
        designId: String,
        productPageId: String,
        minDpi: Int,
        premiumProductId: String?=null,
        offsetPriceForUpgradeToPremiumProduct: Float?=null,
        currency: String?=null, cartItemId: String?=null
    ) {
        val args = bundleOf(
            "productId" to productId,
            "designId" to designId,
            "productPageId" to productPageId,
            "minDpi" to minDpi,
        )
        if(cartItemId != null) {
            args.putString("cartItemId", cartItemId)
        }

        // The upgrade offer goes into the bundle only when all three values are present, so the
        // destination sees either all of them or none.
        if(premiumProductId != null && offsetPriceForUpgradeToPremiumProduct != null && currency != null){
            args.putFloat("offsetPriceForUpgradeToPremiumProduct", offsetPriceForUpgradeToPremiumProduct)
            args.putString("premiumProductId", premiumProductId)
            args.putString("currency", currency)
        }

        view.navigateSafely(
            R.id.designerFragment,
            args
        )
    }

    fun navigateToSoldeToInCategory(view: View, categoryId: String, productName: String) {
        view.navigateSafely(
            R.id.soldeToFragment,
            bundleOf("categoryId" to categoryId, "productName" to productName)
        )
    }
    fun navigateToSoldeTo(view: View, productName: String){
        view.navigateSafely(
            R.id.soldeToListFragment,
            bundleOf("productName" to productName)
        )
    }

    // The view remembers, per target, the destination it was on when it first navigated there;
    // navigation is only allowed again while the current destination still matches it.
    private fun View.navigateSafely(resId: Int, args: Bundle?) {
        val currentDestinationId = findNavController().currentDestination?.id
        // On the first call for this target there is no tag, so the current destination stands in
        // and the check passes; for example, first navigating from destination 5 stores 5, and a
        // later call made while on destination 7 finds 5 and is refused.
        val destinationTag = getTag(resId) ?: currentDestinationId

        if (currentDestinationId == destinationTag) {
            // The tag is only written on success and is never cleared here, so it stays fixed for
            // the life of this view.
            setTag(resId, destinationTag)
            findNavController().navigate(resId, args)
        } else {
            Logger.v("May not navigate: error", true)
        }
    }


    fun openHelp(activity: FragmentActivity, withRefund: Boolean = false, orderId:String? = null, refundUrl: String? = null) {
        val intent = Intent(activity, HelpActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Null orderId or refundUrl are still put as extras, with null values.
        intent.putExtra("withRefund", withRefund)
        intent.putExtra("orderId", orderId)
        intent.putExtra("refundUrl", refundUrl)
        activity.startActivity(intent)
    }


    fun navigateToCart(activity: FragmentActivity) {
        val navController = activity.findNavController(R.id.mainFragmentContainerView)
        navController.navigate(
            R.id.cartFragment, null, navOptions {
                // Pops everything above the graph's start destination, and launchSingleTop avoids
                // stacking a second cart when the cart is already on top.
                popUpTo(navController.graph.startDestinationId)
                launchSingleTop = true
            }
        )
    }

    fun navigateTo(resId: Int, navController: NavController) {
        navController.navigate(
            resId, null, navOptions {
                // Without launchSingleTop, navigating to the destination already on top pushes
                // another copy of it.
                popUpTo(navController.graph.startDestinationId)
            }
        )
    }

    fun convertStringToNumber(input: String, packageFqName: FqName): KindWithArity? {
        // The first kind whose package matches and whose prefix starts the input wins, so with
        // overlapping prefixes the enum order decides.
        val entry = FunctionKind.values().firstOrNull {
            it.packageFqName == packageFqName && input.startsWith(it.prefix)
        }

        // The rest of the name after the prefix must consist of decimal digits only
        val number = entry?.let{
            input.substring(it.prefix.length)
        }?.takeIf {
            // Input equal to the bare prefix leaves an empty suffix, which gives no number.
            it.isNotEmpty()
        }?.let { digits ->
            var total = 0
            for (character in digits) {
                val code = character - '0'
                // Char minus Char gives an Int, so any non-digit falls outside 0..9 and makes the
                // whole parse null; for prefix "Function", "Function12" gives 0, then 1, then 12.
                if (code !in 0..9) return@let null
                total = total * 10 + code
            }
            total
        }

        // A result comes back only when a kind matched and its suffix parsed.
        return entry?.let {
            number?.let {
                KindWithArity(
                    entry,
                    it
                )
            }
        }
    }
}
