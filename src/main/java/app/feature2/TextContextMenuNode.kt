/*
 * Traversable modifier node found by TextContextMenuTraverseKey; its dataNode is handed on by
 * DispatchingFunction kind 1.
 */
package app.feature2

import kotlin.jvm.internal.g0_2

import modifier.BaseNode

import traversal.TraversableNode

class TextContextMenuNode : BaseNode(), TraversableNode {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dataNode: g0_2
    override val traverseKey: Any
        get() = TextContextMenuTraverseKey

}
