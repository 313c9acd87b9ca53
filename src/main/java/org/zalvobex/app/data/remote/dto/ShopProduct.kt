/*
 * A serializable shop product; price defaults to empty and description may be absent.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShopProduct(
    val id: Int,
    val name: String,
    val price: String = "",
    val description: String? = null,
)
