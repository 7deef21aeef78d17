package upload.pdf

import app.cart.store.ResourceHolder

/**
 * Only carries the ResourceHolder it is given. It has no behaviour of its own.
 */
class PdfUploadHolder(val uploadPdfDao: ResourceHolder)
