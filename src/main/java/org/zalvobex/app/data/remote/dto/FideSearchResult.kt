package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A FIDE player found by name. */
@Serializable
data class FideSearchResult(
    val idFide: Int,
    val name: String,
    val federation: String? = null,
)
