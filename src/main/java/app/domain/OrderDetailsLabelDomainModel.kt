/*
 * Holds a label's full name together with its shorter form.
 */
package app.domain

data class OrderDetailsLabelDomainModel(
    val name: String,
    val shortName: String
)
