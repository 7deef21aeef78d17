/*
 * Editor tool whose options are a fixed list of six tool types and whose current type can be
 * changed.
 */
package app.editor.tool;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class EditTool extends EditorTool {
    public ToolType type;
    public final List options;

    public EditTool(ToolType type, int flags) {
        this.options = CollectionsKt.listOf(new ToolType[]{ToolType.EDIT, ToolType.SELECT_COLOR, ToolType.SELECT_FONT, ToolType.SIZE, ToolType.ALIGN, ToolType.CLEAR});
        // Bit 1 of flags overrides the given type with null, so (X, 1) starts with no type.
        if((flags & 1) != 0) {
            type = null;
        }
        this.type = type;
    }

    @Override
    public ToolType getType() {
        return this.type;
    }

    @Override
    public List getOptions() {
        return this.options;
    }

    @Override
    public void setType(ToolType type) {
        this.type = type;
    }
}
