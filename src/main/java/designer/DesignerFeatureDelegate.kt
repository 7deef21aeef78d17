package designer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.tool.ToolType
import app.list.ItemRenderer
import com.quarera.pelredor.R

/** A row of the designer's features list: a tool of the selected item, by name; a tap goes to [onToolSelected]. */
class DesignerFeatureDelegate(val onToolSelected: (ToolType) -> Unit) : ItemRenderer {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.designer_feature_item_view, parent, false)) {}

    override fun getLayoutId(): Int = R.id.vh_designer_feature_item_item_id

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, value: Any, position: Int) {
        val tool = value as ToolType
        (viewHolder.itemView as TextView).setText(
            when (tool) {
                ToolType.EDIT -> R.string.catalog_designer_tool_edit
                ToolType.SELECT_COLOR -> R.string.catalog_designer_tool_color
                ToolType.SELECT_FONT -> R.string.catalog_designer_tool_font
                ToolType.SIZE -> R.string.catalog_designer_tool_size
                ToolType.ALIGN -> R.string.catalog_designer_tool_align
                ToolType.CLEAR -> R.string.catalog_designer_tool_clear
                ToolType.REPLACE -> R.string.catalog_designer_tool_replace
                ToolType.FILTER -> R.string.catalog_designer_tool_filter
                ToolType.CONTRAST -> R.string.catalog_designer_tool_contrast
                ToolType.SATURATION -> R.string.catalog_designer_tool_saturation
                ToolType.BRIGHTNESS -> R.string.catalog_designer_tool_brightness
            },
        )
        viewHolder.itemView.setOnClickListener { onToolSelected(tool) }
    }

    override fun check(item: Any?): Boolean = item is ToolType
}
