package app.ui.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/** A text button with no background: [text] in [textStyle]/[contentColor], [padding] dp around it. */
@Composable
fun plainTextButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    textStyle: TextStyle? = null,
    padding: Int = 8,
    underlined: Boolean = false,
    contentColor: Color? = null,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = if (contentColor != null) ButtonDefaults.textButtonColors(contentColor = contentColor) else ButtonDefaults.textButtonColors(),
        contentPadding = PaddingValues(padding.dp),
    ) {
        if (icon != null) androidx.compose.material3.Icon(imageVector = icon, contentDescription = null)
        Text(
            text = text,
            style = textStyle ?: TextStyle.Default,
            textDecoration = if (underlined) TextDecoration.Underline else null,
        )
    }
}
