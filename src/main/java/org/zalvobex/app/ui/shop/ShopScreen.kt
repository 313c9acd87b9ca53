/*
 * Shows a club's shop as a list of product cards. The fetch and its retry come from loadedState,
 * and UiStateContent draws the state. Its content lambda gets the product list, which becomes
 * either a message or a lazy list of ProductRow cards.
 */
package org.zalvobex.app.ui.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.ShopProduct
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun ShopScreen(club: String) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    // The club is passed along with the fetch, and the retry action goes to UiStateContent
    // together with the state.
    val (state, retry) = loadedState(club) { app.repository.getShop(club) }
    UiStateContent(state, retry) { products ->
        if (products.isEmpty()) return@UiStateContent CenteredMessage("Nessun prodotto disponibile.")
        LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by product id, so ids must be unique within the list, because Compose
            // rejects duplicate keys.
            items(products, key = { it.id }) { ProductRow(it) }
        }
    }
}

@Composable
fun ProductRow(product: ShopProduct) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(product.name, style = MaterialTheme.typography.titleMedium)
            Text(product.price)
            // The description line is left out when it is null.
            product.description?.let { Text(it) }
        }
    }
}
