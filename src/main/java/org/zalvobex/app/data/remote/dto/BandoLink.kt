package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Where an event's bando (its announcement, a PDF) is; null when it has none. */
@Serializable
data class BandoLink(
    val path: String? = null,
)
