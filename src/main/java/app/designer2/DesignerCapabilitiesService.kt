package app.designer2

/**
 * What the designer offers for the product being designed; the colour sheet reads the text
 * colours a text layer may take, as ARGB ints.
 */
interface DesignerCapabilitiesService {
    fun getTextColors(): List<Int>
}
