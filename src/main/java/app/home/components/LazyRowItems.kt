/*
 * Fills a LazyListScope with one unkeyed item per string in items. Each item is built by
 * SectionListContent, and its content type comes from ListItemGetter.
 */
package app.home.components

import androidx.compose.foundation.lazy.LazyListScope
import app.checkout.ui2.ListItemGetter

class LazyRowItems(
    private val items: List<String>,
    private val onItemSelected: (String, String) -> Unit,
    private val sectionTitle: String,
    private val mode: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(customLog: LazyListScope) {
        val lazyRow = customLog
        // The two branches differ only in the number passed to ListItemGetter and the flag passed
        // to SectionListContent. An empty list adds no items.
        if (!mode) {
            lazyRow.items(
                count = items.size,
                key = null,
                contentType = ListItemGetter(15, items),
                itemContent = SectionListContent(
                    items,
                    onItemSelected,
                    sectionTitle,
                    false
                )
            )
            return
        }
        lazyRow.items(
            count = items.size,
            key = null,
            contentType = ListItemGetter(16, items),
            itemContent = SectionListContent(
                items,
                onItemSelected,
                sectionTitle,
                true
            )
        )
    }
}
