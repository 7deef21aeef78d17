package app.remote.download

import mappers.ResponseMapper

class FileDownloadUseCase(val downloader: FileDownloader) {

    /**
     * Two new ResponseMapper instances are created on every call.
     */
    suspend fun download(fileUrl: String) =
        oc.c_2.H(downloader.download(fileUrl), ResponseMapper(25), ResponseMapper(26))
}
