/*
 * Kotlinx-serializable product-presence flag; if the field is missing from the input, it decodes
 * as false.
 */
package org.zalvobex.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShopHasProducts(
    val hasProducts: Boolean = false
)
