/*
 * Saves the list as selected items when flag is 0, and any other flag deletes images instead.
 */
package app.cart

import selection.domain.SelectedItemDomainModel

suspend fun CartViewModel.saveList(originalCartList: ArrayList<Any>, flag: Int) {
    if (flag == 0) {
        selectedItemRepository.saveList(originalCartList as List<SelectedItemDomainModel>)
    } else {
        selectedItemRepository.deleteImages(originalCartList as List<String>)
    }
}
