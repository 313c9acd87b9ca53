/*
 * Lists news articles with a text search, and loads a single article with its comments through a
 * view model. The list screen loads the club's articles through loadedState and filters them in
 * memory by the query on every recomposition. It reports a tapped article's id to the caller. The
 * view model publishes Loading, then the article paired with its comments, as a UiState.
 */
package org.zalvobex.app.ui.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.NewsArticle
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.UiState
import org.zalvobex.app.ui.common.UiStateContent
import org.zalvobex.app.ui.common.loadedState
import org.zalvobex.app.ui.common.toItalianDate
import org.zalvobex.app.ui.common.toUiState

/** A club's news, or every club's when [club] is null; [showClubName] tells each article's club. */
@Composable
fun NewsListScreen(club: String?, onOpenNews: (Int) -> Unit, showClubName: Boolean = false) {
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    var query by rememberSaveable { mutableStateOf("") }
    // The state and retry pair comes from loadedState, given the club and the repository call.
    // Both are handed to UiStateContent below.
    val (state, retry) = loadedState(club) { app.repository.getNews(club) }
    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth().padding(16.dp), label = { Text(stringResource(R.string.news_search_hint)) }, singleLine = true)
        UiStateContent(state, retry) { articles ->
            val q = query.trim()
            // A blank query keeps every article. Otherwise the title or body must contain the
            // query, ignoring case, and a null body counts as empty text. For example, the query
            // torneo matches the title Nuovo Torneo.
            val shown = articles.filter { q.isEmpty() || it.title.contains(q, true) || it.text.orEmpty().contains(q, true) }
            // The no-results text sits above the list, which is still composed but holds nothing.
            if (shown.isEmpty()) Text(stringResource(R.string.home_no_results), Modifier.padding(16.dp))
            LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(shown, key = { it.id }) { article ->
                    Card(onClick = { onOpenNews(article.id) }, modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            Text(article.title, style = MaterialTheme.typography.titleMedium)
                            // listOfNotNull drops a null date, and drops the club when
                            // showClubName is false. The line can therefore be just the date, or
                            // empty.
                            Text(listOfNotNull(toItalianDate(article.publishedAt), article.club.takeIf { showClubName }).joinToString(" · "))
                        }
                    }
                }
            }
        }
    }
}

/** An article with its comments. */
class NewsDetailViewModel(private val repository: ZalvobexRepository) : ViewModel() {
    private val _state = MutableStateFlow<UiState<NewsDetailData>>(UiState.Loading)
    val state: StateFlow<UiState<NewsDetailData>> = _state.asStateFlow()

    /**
     * Each call starts by setting Loading. Result.map runs its lambda only when the article loads,
     * so comments are fetched only then. A failed comment fetch falls back to an empty list and
     * does not fail the article. A failed article becomes the error state through toUiState.
     */
    fun load(club: String?, idNews: Int) {
        viewModelScope.launch {
            _state.value = UiState.Loading
            _state.value = repository.getNewsArticle(idNews).map { article ->
                NewsDetailData(article, repository.getNewsComments(idNews).getOrDefault(emptyList()))
            }.toUiState()
        }
    }
}

object Dimensions {
    val SpaceStandard = 16.dp
    val SpaceTight = 8.dp
}
