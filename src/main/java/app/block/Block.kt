/*
 * Bundles an image upload with its id, priority flag, staged work and error-reset handler.
 */
package app.block

import app.di.ResetState
import app.dispatch.MultiStageSuspendLambda
import imageupload.model.ImageUploadModel

data class Block(
    val id: String,
    val highPriority: Boolean,
    val data: ImageUploadModel,
    val scope: MultiStageSuspendLambda,
    val onError: ResetState
)
