/*
 * Carries an upload URL and a storage key, both required strings in the JSON.
 */
package com.quarera.services.remoteDatasource.uploadinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadInfoDto(
    @Json(name = "uploadableUrl")
    val uploadableUrl: String,
    @Json(name = "storageKey")
    val storageKey: String
)
