/*
 * Wraps an UploadImageDao so it can serve as OperatorFlow's kind 0 argument.
 */
package app.flow

import app.cart.store.UploadImageDao

class UploadImageHolder(val uploadImageDao: UploadImageDao)
