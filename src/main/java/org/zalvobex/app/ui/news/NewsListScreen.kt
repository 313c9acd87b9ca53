package org.zalvobex.app.ui.news

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.zalvobex.app.R
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun NewsListScreen(club: String?, onOpenNews: (Int) -> Unit, allClubs: Boolean = false) {
    CenteredMessage(stringResource(R.string.nav_news))
}

class NewsDetailViewModel(private val repository: ZalvobexRepository) : ViewModel() {
    val state: StateFlow<UiState<NewsDetailData>> = MutableStateFlow(UiState.Loading)
    fun load(club: String?, idNews: Int) {}
}

object Dimensions {
    val SpaceStandard = 16.dp
    val SpaceTight = 8.dp
}
