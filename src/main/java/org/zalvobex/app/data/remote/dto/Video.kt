package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

/** A video channel; [selected] when the player chose to see its videos. */
@Serializable
data class VideoChannel(
    val id: Int,
    val name: String,
    val selected: Boolean = false,
)

/**
 * A video from a channel, optionally filed in a folder, opened through url.
 */
@Serializable
data class Video(
    val id: Int,
    val title: String,
    val channel: String,
    val folder: String? = null,
    val url: String,
)
