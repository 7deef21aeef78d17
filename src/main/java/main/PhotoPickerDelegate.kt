package main

/** The host screen (MainActivity) that opens the system photo picker for one or several photos. */
interface PhotoPickerDelegate {
    fun launchMediaPicker(multiple: Boolean)
}
