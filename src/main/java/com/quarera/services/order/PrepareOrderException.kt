package com.quarera.services.order

/**
 * Why an order could not be prepared for placing.
 */
sealed class PrepareOrderException(message: String) : Exception(message) {

    /** None of the cart items has all its images and PDFs uploaded. */
    object NoImagesAndNoPdfsHaveBeenUploaded : PrepareOrderException("NoImagesAndNoPdfsHaveBeenUploaded")
}
