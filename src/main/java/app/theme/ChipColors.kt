package app.theme

import androidx.compose.ui.graphics.Color

// Chip, label and text-action colours of app/slider's components (their values stand in no file):
// plain readable values, the secondary chip lighter than the main one.
val ChipContainerColor = Color(0xFFE3E6FF)
val SecondaryChipContainerColor = Color(0xFFF2F2F2)
val ChipContentColor = Color(0xFF1F1F1F)
val LabelBackgroundColor = Color(0xFFEDEDED)
val LabelContentColor = Color(0xFF333333)
val TextActionColor = Color(0xFF3D5AFE)
