/*
 * Holds two fixed lists of feedback categories, each entry pairing a string resource ID (first)
 * with a drawable resource ID (second): one list for app topics and one for order topics. The
 * class is abstract and has only static members, so callers read the lists directly and never need
 * an instance.
 */
package app.categories;

import kotlin.Pair;

import com.quarera.pelredor.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class FeedbackCategories {
    /**
     * Four entries, kept in the order given here: app issue, editor issue, feature request,
     * product request.
     */
    public static final List<Pair<Integer, Integer>> appCategories = CollectionsKt.listOf(new Pair[]{new Pair<>(Integer.valueOf(R.string.feedback_categories_app_issue_label), Integer.valueOf(R.drawable.app_issue)), new Pair<>(Integer.valueOf(R.string.feedback_categories_editor_issue_label), Integer.valueOf(R.drawable.editor_issue)), new Pair<>(Integer.valueOf(R.string.feedback_categories_feature_request_label), Integer.valueOf(R.drawable.feature_request)), new Pair<>(Integer.valueOf(R.string.feedback_categories_product_request_label), Integer.valueOf(R.drawable.product_request))});
    /**
     * Eight entries, from cancel order through price issue, built once at class load; listOf
     * yields a Kotlin read-only List.
     */
    public static final List<Pair<Integer, Integer>> orderCategories = CollectionsKt.listOf(new Pair[]{new Pair<>(Integer.valueOf(R.string.feedback_categories_cancel_order_label), Integer.valueOf(R.drawable.cancel_order)), new Pair<>(Integer.valueOf(R.string.feedback_categories_coupons_label), Integer.valueOf(R.drawable.coupons)), new Pair<>(Integer.valueOf(R.string.feedback_categories_crop_issue_label), Integer.valueOf(R.drawable.crop_issue)), new Pair<>(Integer.valueOf(R.string.feedback_categories_missing_item_label), Integer.valueOf(R.drawable.missing_item)), new Pair<>(Integer.valueOf(R.string.feedback_categories_order_status_label), Integer.valueOf(R.drawable.order_status)), new Pair<>(Integer.valueOf(R.string.feedback_categories_quality_issue_label), Integer.valueOf(R.drawable.quality_issue)), new Pair<>(Integer.valueOf(R.string.feedback_categories_store_issue_label), Integer.valueOf(R.drawable.store_issue)), new Pair<>(Integer.valueOf(R.string.feedback_categories_price_issue_label), Integer.valueOf(R.drawable.price_issue))});
}
