package fonts

import android.graphics.Typeface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The downloaded fonts by file name, loaded in the background when created. */
class FontRepository(
    private val fontLoader: FontLoader,
    private val fontManager: FontManager,
    scope: CoroutineScope
) {

    private val _fonts = MutableStateFlow<Map<String, Typeface>>(emptyMap())
    val fonts: StateFlow<Map<String, Typeface>> = _fonts

    init {
        scope.launch(Dispatchers.IO) {
            _fonts.value = fontManager.fontFiles()
                .mapNotNull { file -> fontLoader.load(file)?.let { file.nameWithoutExtension to it } }
                .toMap()
        }
    }
}
