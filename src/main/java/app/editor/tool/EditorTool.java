/*
 * Contract for a tool holding a replaceable type and an option list.
 */
package app.editor.tool;

import java.util.List;

public abstract class EditorTool {
    public abstract ToolType getType();

    public abstract List getOptions();

    public abstract void setType(ToolType type);
}
