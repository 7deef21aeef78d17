/*
 * Success state that carries a loaded catalog and prints as Success(catalog=...).
 */
package app.catalog.events

import app.catalog.domain.CatalogV2DomainModel

data class CatalogSuccess(val catalog: CatalogV2DomainModel) : EditState() {
  override fun toString(): String = "Success(catalog=$catalog)"
}
