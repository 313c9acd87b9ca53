/*
 * Supplies a reusable composable that shows products as a padded, scrolling list, one row per
 * product. The lambda is built on the first call to productListContent and stored, so later calls
 * return that same instance.
 */
package org.zalvobex.app.ui.shop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.zalvobex.app.data.remote.dto.ShopProduct

internal object ShopScreenContents {
    // Single shared instance of the product list content, created on first use.
    private var productList: (@Composable (List<ShopProduct>) -> Unit)? = null

    /**
     * Returns the stored lambda if it exists; otherwise builds it, casts it to the plain
     * composable function type, and stores it through apply before returning it.
     */
    @Suppress("UNCHECKED_CAST")
    fun productListContent(): (@Composable (List<ShopProduct>) -> Unit) = productList ?: (composableLambdaInstance(-389360995, false, @Composable { products: List<ShopProduct> ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(16.dp),
        ) {
            // Keying rows by product id keeps each row's state with its product when the list
            // changes order, so ids must be unique within one list.
            items(products, key = { it.id }) { product ->
                ProductRow(product)
            }
        }
    }) as @Composable (List<ShopProduct>) -> Unit).apply { productList = this }
}
