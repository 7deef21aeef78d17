package app.crop.view

/** Told of the crop frames each time the image is laid out (CropImageViewBase.handleImageLayout). */
interface CropBoundsChangeListener
