package org.zalvobex.app.data.repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun ZalvobexRepository.setMyPhoto(jpegBytes: ByteArray) {
    val requestBody = jpegBytes.toRequestBody("image/jpeg".toMediaType())
    // The part is sent under form field "photo" with file name "avatar.jpg"; the bytes are sent as
    // given, labelled image/jpeg.
    val part = MultipartBody.Part.createFormData("photo", "avatar.jpg", requestBody)
    api.setMyPhoto(part)
}
