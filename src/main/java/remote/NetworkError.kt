/*
 * IO failure outcome; Nothing in both type slots lets it fit any ApiResult.
 */
package remote

import java.io.IOException

data class NetworkError(val error: IOException) : ApiResult<Nothing, Nothing>()
