package upload.pdf

import app.cart.store.UploadPdfDao

/**
 * Only carries the UploadPdfDao it is given. It has no behaviour of its own.
 */
class PdfUploadHolder(val uploadPdfDao: UploadPdfDao)
