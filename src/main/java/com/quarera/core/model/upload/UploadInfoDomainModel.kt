package com.quarera.core.model.upload

import com.squareup.moshi.Json

/**
 * Used to hold data about a given upload.
 *
 * @property uploadableUrl The URL where the image will be uploaded.
 */
data class UploadInfoDomainModel(
    @Json(name = "uploadableUrl") val uploadableUrl: String,
    @Json(name = "storageKey") val storageKey: String,
)
