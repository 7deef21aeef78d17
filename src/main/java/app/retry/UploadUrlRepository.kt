package app.retry

import results.mapResult

class UploadUrlRepository(
        private val api: UploadUrlApi) {

    /**
     * Both the success DTO and the error are passed through mapResult unchanged.
     */
    suspend fun fetchUploadUrls(hash: String, byteSize: Int, mimeType: String) =
            api.requestUploadUrls(hash, byteSize, mimeType).mapResult(
                    { dto -> dto },
                    { error: Any -> error })

}
