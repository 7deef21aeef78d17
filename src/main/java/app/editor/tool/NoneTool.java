/*
 * Editor tool with no options: the type starts null and the option list is empty, though setType
 * still stores whatever it is given.
 */
package app.editor.tool;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class NoneTool extends EditorTool {
    public ToolType type;
    public final List options;

    public NoneTool() {
        this.type = null;
        this.options = CollectionsKt.emptyList();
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
