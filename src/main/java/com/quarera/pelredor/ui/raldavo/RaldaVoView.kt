/*
 * Inflates quantity_discount_view and finds four required children, throwing with the missing
 * view's resource name if one is absent. It then reads its styled attributes once in init. Those
 * attributes give the item background drawable, the item background color and the close
 * container's visibility. A failure while reading is reported to ErrorReporter, and the TypedArray
 * is recycled either way. setItems hands the background values, plus a callback to
 * raldaVoListener, to a new adapter delegate and submits the list to the horizontal RecyclerView.
 */
package com.quarera.pelredor.ui.raldavo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.RaldaVoAdapter
import errors.ErrorReporter
import app.resources.ResourceIds
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import raldavo.RaldaVoItemAdapterDelegate
import raldavo.ui.RaldaVoCloseListener
import raldavo.ui.RaldaVoListener

class RaldaVoView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {

  companion object {
    /**
     * Default for getResourceId; 0 is the value Android uses for "no resource".
     */
    private const val DEFAULT_VALUE = 0
  }

  /**
   * Nullable in type but always assigned a found view in init, so the safe calls in setTitle and
   * setDescription never skip.
   */
  private val titleView: MaterialTextView?

  private val descriptionView: MaterialTextView?

  private val itemAdapter = RaldaVoAdapter(1)

  /**
   * Assigned from the background attribute, or a transparent drawable when it is absent. If reading
   * fails, setItems throws UninitializedPropertyAccessException.
   */
  private lateinit var raldaVoItemBackground: Drawable

  /**
   * Stays null only if attribute reading throws before this is set; without the attribute,
   * R.color.primary is used.
   */
  private var itemBackgroundColor: Int? = null

  fun setRaldaVoListener(listener: RaldaVoListener) {
    this.raldaVoListener = listener
  }

  /**
   * The setter is private, so setRaldaVoListener is the outside entry point. The setItems callback
   * reads this property at selection time, so a listener set after setItems is still called.
   */
  var raldaVoListener: RaldaVoListener? = null
    private set

  init {
    val view = inflate(context, R.layout.quantity_discount_view, this)

    // Looked up before the attributes are read because raldaVoEnabled sets this container's
    // visibility.
    val closeContainerLayout: View = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.closeContainerLayout)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.closeContainerLayout))
    val descriptionTextView: MaterialTextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.raldaVoDescriptionTextView)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.raldaVoDescriptionTextView))
    val recyclerView: RecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.raldaVoRecyclerView)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.raldaVoRecyclerView))
    val titleTextView: MaterialTextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.raldaVoTitleTextView)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.raldaVoTitleTextView))

    context.theme.obtainStyledAttributes(attrs, ResourceIds.raldaVoViewAttrs, 0, 0).apply {
      try {
        // With no attribute, the ID is 0, and a transparent drawable is used instead.
        val backgroundResId = getResourceId(R.styleable.RaldaVoView_raldaVoItemBackground, DEFAULT_VALUE)
        raldaVoItemBackground = if (backgroundResId != DEFAULT_VALUE) {
          // requireNotNull throws IllegalArgumentException if the drawable cannot be loaded, and
          // the catch below then reports it.
          requireNotNull(context.getDrawable(backgroundResId))
        } else {
          ColorDrawable(Color.TRANSPARENT)
        }

        itemBackgroundColor = context.getColor(getResourceId(R.styleable.RaldaVoView_raldaVoItemBackgroundColor, R.color.primary))

        val isRaldaVoEnabled = getBoolean(R.styleable.RaldaVoView_raldaVoEnabled, false)
        // The default is false, so without the attribute the close container is GONE.
        closeContainerLayout.visibility = when(isRaldaVoEnabled) {
          false -> View.GONE
          true -> View.VISIBLE
        }
      } catch (e: Throwable) {
        // Reports the error and carries on, so the list and the title and description views are
        // still set up afterwards.
        ErrorReporter.report(true, e)
      } finally {
        recycle()
      }
    }

    this.titleView = titleTextView
    this.descriptionView = descriptionTextView

    closeContainerLayout.setOnClickListener(RaldaVoCloseListener(this))
    // A horizontal, non-reversed list; setHasFixedSize tells RecyclerView that its own size does
    // not change with the adapter's contents.
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
    recyclerView.setHasFixedSize(true)
    recyclerView.adapter = itemAdapter
  }

  fun setTitle(title: String) {
    titleView?.text = title
  }

  fun setDescription(description: String) {
    descriptionView?.text = description
  }

  /**
   * Each call builds a new delegate and replaces the adapter's delegates before submitting items,
   * so the values read in init are passed on every time.
   */
  fun setItems(items: List<RaldaVoItemUiModel>) {
    val itemAdapterDelegate = RaldaVoItemAdapterDelegate(
      raldaVoItemBackground,
      itemBackgroundColor,
      { item -> raldaVoListener?.onItemSelected(item) })

    itemAdapter.setDelegates(listOf(itemAdapterDelegate))
    itemAdapter.submitItems(items)
  }
}
