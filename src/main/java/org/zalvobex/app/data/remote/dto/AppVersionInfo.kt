package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * App version information.
 */
@Serializable
data class AppVersionInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadsUrl: String = "https://app-site.example/downloads/",
    val notes: String? = null
)
