package app.upload.state

import app.order.ProgressUpload
import com.quarera.pelredor.R

/**
 * Holds one value per orderState emission.
 */
data class UploadProgress(
    val progress: ProgressUpload,
) : ConfigState(R.raw.upload_progress_anim, true)
