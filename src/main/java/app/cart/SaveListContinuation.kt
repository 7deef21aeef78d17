package app.cart

suspend fun CartViewModel.saveList(originalCartList: ArrayList<Any>, flag: Int) {
    // Any flag other than 0 deletes the items instead of saving them.
    if (flag == 0) {
        cartItemStore.saveItems(originalCartList)
    } else {
        cartItemStore.deleteItems(originalCartList)
    }
}
