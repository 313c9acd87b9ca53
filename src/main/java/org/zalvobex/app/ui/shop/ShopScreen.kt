package org.zalvobex.app.ui.shop

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.dto.ShopProduct
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun ShopScreen(club: String) {
    CenteredMessage(stringResource(R.string.desktop_icon_shop))
}

@Composable
fun ProductRow(product: ShopProduct) {
    Text(product.name)
}
