/*
 * Editor tool with five fixed option types, from REPLACE to BRIGHTNESS, and a current type that
 * can be changed.
 */
package app.editor.tool;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FilterTool extends EditorTool {
    public ToolType type;
    public final List options;

    public FilterTool(ToolType type, int flags) {
        this.options = CollectionsKt.listOf(new ToolType[]{ToolType.REPLACE, ToolType.FILTER, ToolType.CONTRAST, ToolType.SATURATION, ToolType.BRIGHTNESS});
        // When bit 1 of flags is set, the passed type is dropped and the tool starts with null.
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
