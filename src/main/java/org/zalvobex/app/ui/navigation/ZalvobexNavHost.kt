/*
 * Builds the app's single navigation graph inside a Scaffold whose top and bottom bars depend on
 * the current route and on session state. One SessionViewModel is created here and its state flows
 * are collected once. Some flows are handed to destination builders as State holders and others as
 * plain values. Side effects keyed on the route handle the 401 redirect, leaving onboarding,
 * opening pending conversation or pairings IDs, refreshing badge counters and showing
 * round-published events in an overlay drawn above everything. The helpers below pick the
 * post-login route, resolve a direct conversation before navigating, gate content on a selected
 * club and draw the branded top bar with the player badge.
 */
package org.zalvobex.app.ui.navigation

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.HowToReg
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.R
import org.zalvobex.app.data.remote.NetworkModule
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.push.RoundPublishedEvent
import org.zalvobex.app.push.TournamentRoundEvents
import org.zalvobex.app.ui.common.AutoSizeText
import org.zalvobex.app.ui.pairings.RoundPublishedOverlay
import org.zalvobex.app.ui.session.SessionViewModel
import org.zalvobex.app.ui.theme.zalvobexGold

/**
 * Each entry pairs a route with a label string resource and an icon; all five routes (home, news,
 * registrations, messaging, more) are declared as destinations in the NavHost below.
 */
internal val BOTTOM_TABS = listOf(
    BottomTab("home", R.string.nav_home, Icons.Default.Home),
    BottomTab("news", R.string.nav_news, Icons.Default.Newspaper),
    BottomTab("registrations", R.string.nav_registrations, Icons.Default.HowToReg),
    BottomTab("messaging", R.string.nav_messaging, Icons.AutoMirrored.Filled.Chat),
    BottomTab("more", R.string.nav_more, Icons.Default.MoreHoriz),
)

/**
 * Application nav host.
 *
 * The [SessionViewModel] and its collected flows are hoisted up here so the
 * bottom navigation bar and the top bar can react to login, membership and
 * branding state from any screen. The bars are shown only on the bottom-bar
 * routes. When a player is identified, a badge with their name is shown under
 * the top bar. The optional IDs open the matching conversation or tournament
 * pairings as soon as a bottom-bar tab is shown.
 */
@Composable
fun ZalvobexNavHost(
    unconsumedConversationId: Int? = null,
    unconsumedTournamentId: Int? = null,
) {
    // Remembered so the same controller survives recomposition; every effect, callback and
    // destination below navigates through this one instance.
    val navController = rememberNavController()
    // Conversation ID waiting to be opened; cleared once consumed.
    val pendingConversationId = remember { mutableStateOf(unconsumedConversationId) }
    // Like the conversation ID, remember captures only the parameter's value at first composition,
    // so a different unconsumedTournamentId passed on a later recomposition is ignored.
    val pendingTournamentId = remember { mutableStateOf(unconsumedTournamentId) }
    val context = LocalContext.current
    // The cast requires the process Application to be ZalvobexApplication; any other Application
    // class throws ClassCastException here.
    val application = context.applicationContext as ZalvobexApplication
    // Requested outside the NavHost, so the store owner is the one enclosing this host rather than
    // a back stack entry, and every destination handed sessionViewModel shares this instance.
    val sessionViewModel: SessionViewModel = viewModel(
        factory = viewModelFactory {
            // The initializer runs only when the store holds no SessionViewModel yet; later
            // recompositions and configuration changes get the stored instance.
            initializer {
                SessionViewModel(
                    application.repository,
                    application.clubPreferences,
                    application.authPreferences,
                )
            }
        },
    )
    // Both the State holder and its delegated value are kept: destinations receive the holder and
    // read the current club themselves, while the value drives the onboarding effect and
    // RequireClub here.
    val selectedClubState = sessionViewModel.selectedClub.collectAsState()
    val selectedClub by selectedClubState
    val identityResolved by sessionViewModel.identityResolved.collectAsState()
    val isLoggedInState = sessionViewModel.isLoggedIn.collectAsState()

    // Wire the 401 callback so expired tokens bounce users to the login screen.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // Keyed on Unit, so the callback is installed once when the host enters composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        // This is a single global slot, so installing a callback replaces whatever was there
        // before.
        NetworkModule.onUnauthorized = {
            mainHandler.post {
                sessionViewModel.onUnauthorized()
                navController.navigate("auth/login") {
                    // popUpTo(0) is used to clear the whole back stack, so Back from login cannot
                    // return to screens that needed the expired session.
                    popUpTo(0)
                }
            }
        }
        // Released with the host, so a later 401 reaches no stale controller or view model.
        onDispose { NetworkModule.onUnauthorized = null }
    }
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern, for example "tornei/{idTournament}" rather than "tornei/42", so
    // the BOTTOM_BAR_ROUTES checks compare patterns; it is null until the graph has a current
    // entry.
    val route = backStackEntry?.destination?.route
    // Observe the display mode so the bottom bar can be hidden in desktop mode.
    val displayMode by sessionViewModel.displayMode.collectAsState()
    // The top bar depends only on this check, while the bottom bar also needs a non-desktop
    // display mode.
    val showBars = route in ZalvobexDestinations.BOTTOM_BAR_ROUTES
    // In desktop mode only the top bar is shown.
    val showBottomBar = showBars && displayMode != "desktop"

    // Leave onboarding for home once a club is selected.
    LaunchedEffect(selectedClub, route) {
        // Keyed on both values, so the redirect fires whether the club arrives before or after the
        // onboarding route becomes current.
        if (selectedClub != null && route == "onboarding") {
            navController.navigate("home") {
                // Removing onboarding inclusively means Back from home leaves the graph instead of
                // reopening onboarding.
                popUpTo("onboarding") { inclusive = true }
            }
        }
    }

    // Open the pending conversation as soon as a bottom-bar tab is shown.
    LaunchedEffect(route, pendingConversationId.value) {
        // The ID waits here while the route is, say, "splash" or "auth/login", and is acted on
        // once a bottom-bar route such as "home" becomes current.
        val convId = pendingConversationId.value
        if (convId != null && route in ZalvobexDestinations.BOTTOM_BAR_ROUTES) {
            // Cleared before navigating, so when the navigation changes route and restarts this
            // effect, the same conversation is not opened a second time.
            pendingConversationId.value = null
            // Opened as a non-club conversation with recipient 0 and an empty display name,
            // because only the conversation ID is known here.
            navController.navigate(
                ZalvobexDestinations.conversation(convId, false, 0, "")
            )
        }
    }

    // Same one-shot pattern as the conversation effect: it waits for a bottom-bar route, clears
    // the ID, then opens the tournament's pairings.
    LaunchedEffect(route, pendingTournamentId.value) {
        val tournamentId = pendingTournamentId.value
        if (tournamentId != null && route in ZalvobexDestinations.BOTTOM_BAR_ROUTES) {
            pendingTournamentId.value = null
            navController.navigate(ZalvobexDestinations.tournamentPairings(tournamentId))
        }
    }

    // Observes round-published events; the latest one is shown in an overlay until dismissed.
    var activeRoundEvent by remember { mutableStateOf<RoundPublishedEvent?>(null) }
    // The collector lives as long as the host is in composition; each new event replaces the
    // previous one, so an undismissed overlay switches to the newest round.
    LaunchedEffect(Unit) {
        TournamentRoundEvents.events.collect { event ->
            activeRoundEvent = event
        }
    }

    // ---- Session values shared by the bars and the screens ----
    val brandingState = sessionViewModel.branding.collectAsState()
    // These values only feed the top bar; the holders kept alongside some values below are for
    // destinations that read them directly.
    val branding by brandingState
    val identifiedPlayerNameState = sessionViewModel.identifiedPlayerName.collectAsState()
    val identifiedPlayerName by identifiedPlayerNameState
    val isTournamentManager by sessionViewModel.isTournamentManager.collectAsState()
    // The registered and unread counts are used twice: as values for the bottom bar and as State
    // holders for the home destination.
    val registeredTournamentsCountState = sessionViewModel.registeredTournamentsCount.collectAsState()
    val registeredTournamentsCount by registeredTournamentsCountState
    val unreadMessagesCountState = sessionViewModel.unreadMessagesCount.collectAsState()
    val unreadMessagesCount by unreadMessagesCountState
    val startingSoonState = sessionViewModel.registeredTournamentStartingSoon.collectAsState()
    val startingSoon by startingSoonState
    val hasTournamentInProgressState = sessionViewModel.hasTournamentInProgress.collectAsState()
    val hasTournamentInProgress by hasTournamentInProgressState
    val hasManageableTournamentsState = sessionViewModel.hasManageableTournaments.collectAsState()
    val hasManageableTournaments by hasManageableTournamentsState
    val hasShopItemsState = sessionViewModel.hasShopItems.collectAsState()
    val hasShopItems by hasShopItemsState

    // Coroutines launched through this scope, for example by openDirectConversation from the
    // tournament detail or board routes, are cancelled when the host leaves composition.
    val scope = rememberCoroutineScope()

    // Refresh badge counters every time the route changes.
    LaunchedEffect(route) {
        // Runs on every route change, between any two screens, so the three counters are refreshed
        // on every navigation.
        sessionViewModel.refreshRegisteredTournamentsCount()
        sessionViewModel.refreshUnreadMessagesCount()
        sessionViewModel.refreshManageableTournaments()
    }

    // The Box lets the round overlay, composed after the Scaffold, draw on top of the bars and the
    // content.
    Box(modifier = Modifier.fillMaxSize()) {
    // The bottom bar is always composed and receives visible, whereas the top bar is omitted
    // entirely off the bottom-bar routes.
    Scaffold(
        topBar = {
            if (showBars) {
                // The management shortcut opens the "gestione-tornei" list destination declared
                // below.
                ClubBrandingTopBar(
                    branding = branding,
                    identifiedPlayerName = identifiedPlayerName,
                    isTournamentManager = isTournamentManager,
                    onManageClick = { navController.navigate("gestione-tornei") },
                )
            }
        },
        bottomBar = {
            ZalvobexBottomBar(
                visible = showBottomBar,
                route = route,
                navController = navController,
                registeredTournamentsCount = registeredTournamentsCount,
                unreadMessagesCount = unreadMessagesCount,
                hasTournamentInProgress = hasTournamentInProgress,
            )
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = "splash",
            modifier = Modifier.padding(innerPadding),
        ) {
            // State holders are passed rather than snapshots, so reads inside the splash see later
            // login, club and branding updates.
            composable(route = "splash") {
                SplashRoute(this, it, sessionViewModel, isLoggedInState, selectedClubState, navController, brandingState)
            }
            composable(route = "language-picker") {
                LanguagePickerDestination(navController, isLoggedInState, selectedClubState)(this, it)
            }
            composable(route = "auth/login") {
                with(LoginRoute(sessionViewModel, navController)) { invoke(it) }
            }
            composable(route = "auth/login-email") {
                LoginEmailDestinationContent(sessionViewModel, navController)(this, it, 0)
            }
            composable(route = "auth/login-fide") {
                LoginFideRoute(sessionViewModel, navController, it)
            }
            composable(route = "auth/forgot-password") {
                ForgotPasswordRoute(it)
            }
            composable(route = "auth/complete-profile") {
                ZalvobexNavHostCompleteProfileRoute(sessionViewModel, navController)(this, it)
            }
            // The email travels as a path segment, so a value containing '/' must be URI-encoded
            // by whoever builds this route or it will not match.
            composable(
                route = "auth/email-pending/{email}",
                arguments = listOf(navArgument("email") { type = NavType.StringType }),
            ) { backStackEntry ->
                ZalvobexNavHostEmailPendingRoute(navController)(this, backStackEntry)
            }
            composable(route = "membership-question") {
                MembershipQuestionScreen(navController = navController, sessionViewModel = sessionViewModel)
            }
            composable(route = "onboarding") {
                OnboardingRoute(this, it, sessionViewModel, navController)
            }

            // Home receives holders for every counter and flag, so its badges follow the same
            // refreshes that run on each route change.
            composable(route = "home") {
                HomeDestination(
                    selectedClubState, navController, registeredTournamentsCountState, unreadMessagesCountState,
                    startingSoonState, hasTournamentInProgressState, hasManageableTournamentsState, hasShopItemsState,
                    brandingState,
                )(this, it)
            }

            composable(route = "events") {
                EventsDestination(selectedClubState, navController)(this, it)
            }

            // IntType makes the navigation library parse idTournament as an Int before the
            // destination reads it.
            composable(
                route = "tornei/{idTournament}",
                arguments = listOf(navArgument("idTournament") { type = NavType.IntType }),
            ) { backStackEntry ->
                TournamentDetailDestination(navController, scope, sessionViewModel)(this, backStackEntry)
            }

            composable(route = "news") {
                NewsDestination(selectedClubState, navController)(this, it)
            }

            // The club name travels in the route alongside the selected club state that the
            // destination also receives.
            composable(
                route = "news/{idNews}/{club}",
                arguments = listOf(
                    navArgument("idNews") { type = NavType.IntType },
                    navArgument("club") { type = NavType.StringType },
                ),
            ) { backStackEntry ->
                NewsDetailDestination(selectedClubState)(this, backStackEntry)
            }

            composable(route = "calendar") {
                CalendarDestination(selectedClubState, navController)(this, it)
            }

            // A URL contains slashes, so it must be URI-encoded into this single segment or the
            // route will not match.
            composable(
                route = "bando-viewer/{url}",
                arguments = listOf(
                    navArgument("url") { type = NavType.StringType },
                ),
            ) { backStackEntry ->
                BandoViewerRoute(backStackEntry)
            }

            // Because focus is nullable with a null default, plain "performance" also matches and
            // the destination sees focus as null.
            composable(
                route = "performance?focus={focus}",
                arguments = listOf(
                    navArgument("focus") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) { backStackEntry ->
                PerformanceDestination(navController)(this, backStackEntry)
            }

            composable(route = "my-games") {
                MyGamesListDestination(navController)(this, it)
            }

            composable(route = "my-games/add") {
                AddMyGameDestination(navController)(this, it)
            }

            composable(
                route = "my-games/view/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType }),
            ) { backStackEntry ->
                with(MyGameViewerRoute(navController)) { invoke(backStackEntry) }
            }

            // Editing reuses the add-game route builder, with the game ID taken from the path.
            composable(
                route = "my-games/edit/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType }),
            ) { backStackEntry ->
                with(AddMyGameRoute(navController)) { invoke(backStackEntry) }
            }

            composable(
                route = "lichess-game/{gameId}",
                arguments = listOf(navArgument("gameId") { type = NavType.StringType }),
            ) { LichessGameRoute(it) }

            composable(
                route = "chesscom-game/{gameId}",
                arguments = listOf(navArgument("gameId") { type = NavType.StringType }),
            ) {
                ChessComGameRoute(it)
            }

            composable(route = "profile-photo") {
                with(ProfilePhotoRoute(navController)) { invoke(it) }
            }

            composable(route = "registrations") {
                with(RegistrationsRoute(navController)) { invoke(it) }
            }

            composable(
                route = "tornei/{idTournament}/abbinamenti",
                arguments = listOf(navArgument("idTournament") { type = NavType.IntType }),
            ) { backStackEntry ->
                PairingsRoute(backStackEntry)
            }

            composable(route = "gestione-tornei") {
                with(TournamentManagerListRoute(navController)) { invoke(it) }
            }

            // Both segments must parse as Int, so "gestione-tornei/7/5" matches while a
            // non-numeric round count does not.
            composable(
                route = "gestione-tornei/{idTournament}/{turni}",
                arguments = listOf(
                    navArgument("idTournament") { type = NavType.IntType },
                    navArgument("turni") { type = NavType.IntType },
                ),
            ) { backStackEntry ->
                TournamentManagerRoundsRoute(backStackEntry)
            }

            composable(route = "ranking") {
                RankingRoute(it)
            }

            composable(route = "messaging") {
                MessagingListDestinationContent(navController)(this, it, 0)
            }

            composable(route = "messaging/new") {
                NewMessageDestinationContent(navController)(this, it, 0)
            }

            // All four segments are required path arguments, so callers build the route through
            // ZalvobexDestinations.conversation rather than by hand.
            composable(
                route = "messaging/conversation/{idConversation}/{isClubConversation}/{recipientId}/{displayName}",
                arguments = listOf(
                    navArgument("idConversation") { type = NavType.IntType },
                    navArgument("isClubConversation") { type = NavType.BoolType },
                    navArgument("recipientId") { type = NavType.IntType },
                    navArgument("displayName") { type = NavType.StringType },
                ),
            ) { ConversationRoute(it) }

            composable(route = "more") {
                MoreDestinationContent(navController, selectedClubState, brandingState)(this, it, 0)
            }

            composable(route = "club") {
                with(ClubRouteContent(selectedClubState, navController)) { invoke(it) }
            }

            composable(route = "club-contacts") {
                with(ClubContactsRoute(selectedClubState)) { invoke(it) }
            }

            composable(route = "club-location") {
                with(ClubLocationRoute(selectedClubState)) { invoke(it) }
            }

            composable(route = "club-events") {
                with(EventsRouteContent(selectedClubState, navController)) { invoke(it) }
            }

            composable(route = "club-calendar") {
                // Until a club is selected this destination composes nothing.
                RequireClub(selectedClub) { club -> CalendarScreenContent(navController)(club) }
            }

            composable(route = "club-video") {
                ClubVideoRoute(selectedClubState, it)
            }

            composable(route = "club-news") {
                NewsListRoute(selectedClubState, navController, it)
            }

            composable(route = "club-ranking") {
                RequireClub(selectedClub) { club -> ClubRankingContent(club) }
            }

            composable(route = "board") {
                BoardRoute(selectedClubState, scope, sessionViewModel, navController, it)
            }

            composable(route = "shop") {
                RequireClub(selectedClub) { club -> ShopContent(club) }
            }

            composable(route = "video") {
                RequireClub(selectedClub) { club -> VideoContent(club) }
            }

            composable(route = "settings") {
                ZalvobexNavHostSettingsRoute(sessionViewModel, navController, selectedClubState, identifiedPlayerNameState)(this, it)
            }

            composable(route = "icon-settings") {
                ZalvobexNavHostIconSettingsRoute(selectedClubState)(this, it)
            }

            composable(route = "video-channel-settings") {
                VideoChannelSettingsRoute(it)
            }
        }
    }

    // Full-screen overlay rendered above the entire scaffold (including top/bottom bars).
    activeRoundEvent?.let { event ->
        RoundPublishedOverlay(
            event = event,
            onDismiss = { activeRoundEvent = null },
            onOpenPairings = { navController.navigate(ZalvobexDestinations.tournamentPairings(it)) },
        )
    }
    } // end Box
}

/**
 * Login is checked first: (false, any club) gives "auth/login", (true, null) gives
 * "membership-question", and (true, "club") gives "home".
 */
internal fun postLoginDestination(isLoggedIn: Boolean, selectedClub: String?): String = when {
    !isLoggedIn -> "auth/login"
    selectedClub == null -> "membership-question"
    else -> "home"
}

/**
 * Callers must pass a scope that outlives the click; navigation happens only after the suspend
 * lookup returns.
 */
internal fun openDirectConversation(
    scope: CoroutineScope,
    sessionViewModel: SessionViewModel,
    navController: NavController,
    idPlayer: Int,
    displayName: String,
) {
    scope.launch {
        // If the scope is cancelled during this lookup, for example because the host left
        // composition, the navigation below never runs.
        val conversationId = sessionViewModel.resolveDirectConversationId(idPlayer)
        // -1 when there is no conversation with this player yet.
        navController.navigate(
            ZalvobexDestinations.conversation(conversationId ?: -1, false, idPlayer, displayName)
        )
    }
}

// ── Shared composable helpers ──────────────────────────────────────────────

@Composable
internal fun RequireClub(
    selectedClub: String?,
    content: @Composable (String) -> Unit,
) {
    // With no club selected the content is skipped entirely, with no placeholder or redirect.
    if (selectedClub != null) {
        content(selectedClub)
    }
}

/**
 * Top bar with the club branding title. When a player is identified, a row
 * with their name badge follows, plus a tournament management shortcut for
 * tournament managers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClubBrandingTopBar(
    branding: SiteBranding?,
    identifiedPlayerName: String? = null,
    isTournamentManager: Boolean = false,
    onManageClick: () -> Unit = {},
) {
    // The app bar and the badge row are stacked in one Column, so the Scaffold sizes its top slot
    // to fit both.
    Column {
        // The title is prefix plus highlight; a null branding, or a pair that joins to blank such
        // as "" and " ", falls back to the app name.
        TopAppBar(
            title = {
                AutoSizeText(branding?.let { it.namePrefix + it.nameHighlight }?.takeIf { it.isNotBlank() } ?: stringResource(R.string.app_name))
            },
        )
        if (identifiedPlayerName != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .padding(start = 16.dp, end = 16.dp, top = 3.dp, bottom = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the badge all spare width, pushing the management icon to the
                // row's end.
                IdentifiedBadgeContent(name = identifiedPlayerName, modifier = Modifier.weight(1f))
                if (isTournamentManager) {
                    // The click sits between the two paddings, so the 6dp inner padding enlarges
                    // the touch target while the 4dp start gap stays outside it.
                    Icon(
                        imageVector = Icons.Default.EmojiEvents,
                        contentDescription = stringResource(R.string.manage_tournaments),
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .clickable { onManageClick() }
                            .padding(6.dp),
                        tint = zalvobexGold,
                    )
                }
            }
        }
    }
}

/**
 * Compact badge with the identified player's given name ("Surname, Given"
 * names show the part after the comma).
 */
@Composable
private fun IdentifiedBadgeContent(
    name: String,
    modifier: Modifier = Modifier,
) {
    val cleaned = name.trim()
    // "Surname, Given Middle" gives "Given", "Given Surname" gives "Given", and a single word is
    // kept whole.
    val shortName = when {
        cleaned.contains(',') -> {
            val afterComma = cleaned.substringAfter(',').trim()
            // For "Surname," the part after the comma is blank, so the surname before the comma is
            // shown instead.
            afterComma.substringBefore(' ').ifBlank {
                cleaned.substringBefore(',')
            }
        }
        else -> cleaned.substringBefore(' ')
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so contentDescription is null and accessibility services read
        // only the name text.
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = shortName,
            modifier = Modifier.padding(start = 6.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
