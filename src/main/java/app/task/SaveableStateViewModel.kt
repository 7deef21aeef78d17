/*
 * ViewModel that keeps one key per e, stored there under a fixed name, and on clear passes that
 * key to the holder behind a weak reference before clearing the reference.
 */
package app.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.e1
import java.lang.ref.WeakReference
import java.util.UUID

public final class SaveableStateViewModel(e: e1) : ViewModel() {
    public lateinit var saveableStateHolderRef: sg.c_2
    public val backStackKey: String

    init {
        // An existing key is reused; only a missing one gets a fresh random UUID.
        var orPut = e.a("SaveableStateHolder_BackStackEntryKey") as String?
        if (orPut == null) {
            orPut = UUID.randomUUID().toString()
            e.c(orPut, "SaveableStateHolder_BackStackEntryKey")
        }
        this.backStackKey = orPut
    }

    public override fun onCleared() {
        super.onCleared()
        // saveableStateHolderRef must be assigned before clearing; a holder that has already been
        // collected is skipped.
        val holder = (this.saveableStateHolderRef.b as WeakReference<*>).get() as w1.b_2?
        holder?.e(this.backStackKey)
        (this.saveableStateHolderRef.b as WeakReference<*>).clear()
    }
}
