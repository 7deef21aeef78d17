/*
 * Forwards text changes to an owner chosen by type: 0 treats it as a TextLayerView, any other
 * value as a DesignerFragment. Only onTextChanged does any work.
 */
package app.cropimage

import android.text.Editable
import android.text.TextWatcher
import app.designer2.EditTextSetup
import app.dispatch2.LayerRunnable
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment

class TextWatcherAdapter(val owner: Any, val type: Int) : TextWatcher {

    private fun onTextEdited(s: Editable?) {}

    private fun onTextEditedRange(start: Int, count: Int, after: Int, s: CharSequence?) {}

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (this.type) {
            0 -> {
                // An owner of the wrong class for its type throws ClassCastException at these
                // casts.
                val textLayerView = this.owner as TextLayerView
                val atomicBoolean = (textLayerView).sizeLocked
                // The flag is only raised here, never cleared.
                if (!atomicBoolean.get()) {
                    atomicBoolean.set(true)
                }

                // Posting queues the runnable on the UI thread, so it runs after this callback
                // returns.
                textLayerView.textView.post(LayerRunnable(textLayerView, 12))
                s.toString()
            }
            else -> {
                val text = s.toString()
                val designerFragment = this.owner as DesignerFragment
                // The full new text is posted as an EditTextSetup of kind 1 only when
                // multipleDesignHelper is set; otherwise the edit is ignored.
                if (designerFragment.multipleDesignHelper != null) {
                    designerFragment.postAction(
                        EditTextSetup(
                            fragment = designerFragment,
                            text = text,
                            kind = 1
                        )
                    )
                }
            }
        }
    }
}
