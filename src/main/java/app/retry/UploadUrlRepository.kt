package app.retry

import results.Results

class UploadUrlRepository(
        private val api: UploadUrlApi) {

    /**
     * Both the success DTO and the error are passed through Results.handle unchanged.
     */
    suspend fun fetchUploadUrls(hash: String, byteSize: Int, mimeType: String) =
            Results.handle(api.requestUploadUrls(hash, byteSize, mimeType),
                    { dto -> dto },
                    { error -> error })

}
