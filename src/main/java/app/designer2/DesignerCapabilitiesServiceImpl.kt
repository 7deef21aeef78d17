package app.designer2

import android.content.Context
import android.graphics.Typeface
import com.quarera.pelredor.R
import fonts.FontManager

/** The designer's text colours (the app's palette, `designer_text_colors`) and the fonts downloaded to [fontManager]'s folder. */
class DesignerCapabilitiesServiceImpl(private val context: Context, private val fontManager: () -> FontManager) :
    DesignerCapabilitiesService {

    override fun getTextColors(): List<Int> = context.resources.getIntArray(R.array.designer_text_colors).toList()

    override fun getTypeface(name: String): Typeface? =
        fontManager().fontFiles().firstOrNull { it.nameWithoutExtension == name }?.let { Typeface.createFromFile(it) }
}
