/*
 * Order failure state carrying an optional message and the upload progress animation.
 */
package app.upload.state

import com.quarera.pelredor.R

data class OrderError(val errorMessage: String?) : ConfigState(R.raw.upload_progress_anim, true)
