package app.remote.download

import app.renberix.DtoMapper
import java.io.InputStream
import results.mapResult

class FileDownloadUseCase(val downloader: FileDownloader) {

    /**
     * Two new DtoMapper instances are created on every call.
     */
    suspend fun download(fileUrl: String) =
        downloader.download(fileUrl).mapResult({ DtoMapper(25)(it) as InputStream }, { it: Any -> DtoMapper(26)(it) as Any })
}
