package app.remote.download

import remote.e_2
import ey.j0_2
import uz.f_2
import uz.y_2

/**
 * Returns the unmapped response; FileDownloadUseCase applies the mappers.
 */
interface FileDownloader {
    @f_2
    suspend fun download(
        @y_2 fileUrl: String
    ): e_2<j0_2, Any>
}
