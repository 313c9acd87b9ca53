package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** The club name (split for two-tone display) and its logo path. */
@Serializable
data class SiteBranding(
    val namePrefix: String = "",
    val nameHighlight: String = "",
    val logoImage: String? = null,
)
