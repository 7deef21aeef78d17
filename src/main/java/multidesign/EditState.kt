package multidesign

/** The photo of the selected image item is being edited (the designer shows its photo-edit features). */
class EditState
