/*
 * Renders one kind of list row, selected by viewType, covering cart rows and three kinds of
 * designer rows. View types 0 to 4 are forwarded to a CartRowDelegate built with the same payload
 * and viewType; 5 and 6 are designer feature and filter items; every other value is treated as a
 * page indicator. The four methods must agree on this split, since check decides which items reach
 * bindViewHolder and createViewHolder builds the holder type that bindViewHolder casts to. The
 * payload is untyped and each designer branch casts it to the listener its holder needs.
 */
package app.cart2

import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.designer2.DesignerCallback
import app.list.ItemRenderer
import app.ui.listeners.ClickDispatcher
import app.ui.util.loadImage
import com.quarera.pelredor.R
import designer.model.DesignerFeatureUiModel
import designer.DesignerFilterUiModel
import designer.model.DesignerPageUiModel
import designer.ui.DesignerEditorItemViewHolder
import designer.ui.DesignerFilterViewHolder
import designer.ui.DesignerPageClickListener
import designer.ui.DesignerPageIndicatorViewHolder
import kotlin.jvm.internal.g0_2
import androidx.core.content.ContextCompat

/**
 * For designer view types payload is cast to the holder's listener type, so a payload of the wrong
 * type fails with a ClassCastException in createViewHolder.
 */
class ItemDelegate(
    private val payload: Any?,
    private val viewType: Int,
) : ItemRenderer {

    /** The cart's and the change-product view's rows (viewTypes 0 to 4). */
    private val rows = CartRowDelegate(payload, viewType)

    override fun getLayoutId(): Int {
        return when (viewType) {
            // Any viewType outside 0 to 6 falls through to the page indicator id.
            CART_CUSTOM_ITEM, CART_FOOTER, CART, PRODUCT_QUALITY, PRODUCT_QUANTITY -> rows.getLayoutId()
            DESIGNER_FEATURE_ITEM_ITEM -> R.id.vh_designer_feature_item_item_id
            DESIGNER_FEATURE_FILTER_ITEM_ITEM -> R.id.vh_designer_feature_filter_item_item_id
            else -> R.id.vh_designer_pager_page_item_id
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            CART_CUSTOM_ITEM, CART_FOOTER, CART, PRODUCT_QUALITY, PRODUCT_QUANTITY -> rows.createViewHolder(inflater, parent)

            DESIGNER_FEATURE_ITEM_ITEM -> {
                DesignerEditorItemViewHolder(
                    inflater.inflate(R.layout.designer_editor_item_view, parent, false),
                    payload as DesignerCallback,
                )
            }
            DESIGNER_FEATURE_FILTER_ITEM_ITEM -> {
                DesignerFilterViewHolder(
                    inflater.inflate(R.layout.designer_select_filter_item_view, parent, false),
                    payload as DesignerCallback,
                )
            }
            else -> {
                // Unlike the feature and filter holders, which take a DesignerCallback, this
                // holder needs the payload to be a g0_2.
                DesignerPageIndicatorViewHolder(
                    inflater.inflate(R.layout.designer_page_indicator_item_view, parent, false),
                    payload as g0_2,
                )
            }
        }
    }

    /**
     * item must be the model type that check accepted for this viewType and holder the type
     * createViewHolder built, otherwise the casts below throw.
     */
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        index: Int
    ) {
        when (viewType) {
            CART_CUSTOM_ITEM, CART_FOOTER, CART, PRODUCT_QUALITY, PRODUCT_QUANTITY -> rows.bindViewHolder(holder, item, index)

            DESIGNER_FEATURE_ITEM_ITEM -> {
                val vm = item as DesignerFeatureUiModel
                with(holder as DesignerEditorItemViewHolder) {
                    with(binding) {
                        label.text = vm.name
                        (icon as AppCompatImageView).setImageResource(vm.iconRes)
                        // The click goes through ClickDispatcher with code 14, the holder and the
                        // bound model, so the handler receives the model this row showed when
                        // bound.
                        container.setOnClickListener(
                            ClickDispatcher(
                                14,
                                holder,
                                vm
                            )
                        )
                    }
                }
            }

            DESIGNER_FEATURE_FILTER_ITEM_ITEM -> {
                val vm = item as DesignerFilterUiModel
                with(holder as DesignerFilterViewHolder) {
                    val c = holder.context
                    with(binding) {
                        image.loadImage(vm.imageUri.toString())
                        // Applies the model's color matrix to the loaded image, so each filter row
                        // shows its image with that matrix.
                        image.colorFilter = ColorMatrixColorFilter(vm.colorMatrix)
                        label.text = vm.name
                        holder.itemView.setOnClickListener(
                            ClickDispatcher(
                                15,
                                holder,
                                vm
                            )
                        )

                        // Both branches set the tint and the text style, so a recycled holder
                        // never keeps the selected look of the item it showed before.
                        if (vm.isSelected) {
                            image.backgroundTintList =
                                ContextCompat.getColorStateList(c, R.color.designer_layer_frame)
                            label.setTextAppearance(R.style.Caption_SemiBold)
                        } else {
                            image.backgroundTintList = ContextCompat.getColorStateList(c, R.color.primary_variant)
                            label.setTextAppearance(R.style.Caption)
                        }
                    }
                }
            }

            else -> {
                val vm = item as DesignerPageUiModel
                with(holder as DesignerPageIndicatorViewHolder) {
                    with(binding) {
                        // The label shows the one-based position, so index 0 is formatted into the
                        // string as 1.
                        label.text = this@with.itemView.resources.getString(
                            R.string.catalog_designer_page_indicator,
                            index + 1
                        )

                        // Selected pages get white text on the primary tint and others primary
                        // text on primary_variant; setting both in each branch keeps recycled rows
                        // correct.
                        if (vm.isSelected) {
                            label.setTextColor(label.context.getColor(R.color.white))
                            label.backgroundTintList =
                                ContextCompat.getColorStateList(label.context, R.color.primary)
                        } else {
                            label.setTextColor(label.context.getColor(R.color.primary))
                            label.backgroundTintList =
                                ContextCompat.getColorStateList(label.context, R.color.primary_variant)
                        }

                        // The click listener gets the adapter index captured at bind time, not a
                        // value from the model.
                        icon.setOnClickListener(
                            DesignerPageClickListener(
                                holder,
                                index
                            )
                        )
                        // Hidden pages use GONE, so the row's container takes no space instead of
                        // leaving a gap.
                        container.visibility = if (vm.isVisible) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Decides which items this renderer claims: cart types defer to CartRowDelegate, designer
     * types test the model class, and any unknown viewType accepts DesignerPageUiModel.
     */
    override fun check(item: Any): Boolean {
        return when (viewType) {
            CART_CUSTOM_ITEM, CART_FOOTER, CART, PRODUCT_QUALITY, PRODUCT_QUANTITY -> rows.check(item)
            DESIGNER_FEATURE_ITEM_ITEM -> item is DesignerFeatureUiModel
            DESIGNER_FEATURE_FILTER_ITEM_ITEM -> item is DesignerFilterUiModel
            else -> item is DesignerPageUiModel
        }
    }

    /**
     * Values 0 to 4 are all passed through to CartRowDelegate unchanged; there is no constant for
     * the page indicator, which is any other value, such as 7.
     */
    companion object {
        const val CART_CUSTOM_ITEM = 0
        const val CART_FOOTER = 1
        const val CART = 2
        const val PRODUCT_QUALITY = 3
        const val PRODUCT_QUANTITY = 4
        const val DESIGNER_FEATURE_ITEM_ITEM = 5
        const val DESIGNER_FEATURE_FILTER_ITEM_ITEM = 6
    }
}
