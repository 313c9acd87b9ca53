/*
 * Wraps each ZalvobexApi call in runCatching, builds the request DTOs from plain arguments, and in
 * several methods returns a single field of the response instead of the whole object. Within this
 * class, only getMyGames and saveMyGame keep state: after a successful response they write into
 * the shared MyGameCache. setMyPhoto sits outside the class as an extension. It packs JPEG bytes
 * into a multipart part and calls the API without a Result wrapper.
 */
package org.zalvobex.app.data.repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.zalvobex.app.data.remote.ZalvobexApi
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.CompleteProfileRequest
import org.zalvobex.app.data.remote.dto.EmailLoginRequest
import org.zalvobex.app.data.remote.dto.EmailRequest
import org.zalvobex.app.data.remote.dto.FideLoginRequest
import org.zalvobex.app.data.remote.dto.GoogleLoginRequest
import org.zalvobex.app.data.remote.dto.PlayerGame
import org.zalvobex.app.data.remote.dto.PreRegistrationRequest
import org.zalvobex.app.data.remote.dto.RegisterRequest
import org.zalvobex.app.data.remote.dto.PushTokenRequest
import org.zalvobex.app.data.remote.dto.SendMessageRequest
import org.zalvobex.app.data.remote.dto.SetChessComSettingsRequest
import org.zalvobex.app.data.remote.dto.SetLichessSettingsRequest
import org.zalvobex.app.data.remote.dto.SetMessagingPlayerSettingsRequest
import org.zalvobex.app.data.remote.dto.SetVideoChannelPreferencesRequest
import org.zalvobex.app.data.remote.dto.MarkReadRequest
import org.zalvobex.app.data.remote.dto.StartDirectConversationRequest
import org.zalvobex.app.data.remote.dto.LichessSettings
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.data.remote.dto.SiteSettings
import org.zalvobex.app.data.remote.dto.SubmitResultRequestDto
import org.zalvobex.app.data.remote.dto.TournamentViewMode
import org.zalvobex.app.data.remote.dto.ViewModeDto
import org.zalvobex.app.data.remote.dto.TournamentSummary

/** The backend's data for the screens; every call answers a [Result], a failure carrying the error. */
class ZalvobexRepository(val api: ZalvobexApi) {
    /**
     * runCatching catches every Throwable, including coroutine cancellation, so a cancelled call
     * also arrives here as a failed Result.
     */
    suspend fun login(email: String, password: String) = runCatching { api.login(EmailLoginRequest(email, password)) }

    suspend fun loginFide(idFide: Int, password: String) = runCatching { api.loginFide(FideLoginRequest(idFide, password)) }

    /**
     * Only the auth field of the Google login response reaches the caller.
     */
    suspend fun loginGoogle(idToken: String) = runCatching { api.loginGoogle(GoogleLoginRequest(idToken)).auth }

    suspend fun register(request: RegisterRequest) = runCatching { api.register(request) }

    suspend fun resendConfirmation(email: String) = runCatching { api.resendConfirmation(EmailRequest(email)) }

    suspend fun forgotPassword(email: String) = runCatching { api.forgotPassword(EmailRequest(email)) }

    suspend fun getMe() = runCatching { api.getMe() }

    suspend fun completeProfile(request: CompleteProfileRequest) = runCatching { api.completeProfile(request) }

    suspend fun getFidePlayer(idFide: Int) = runCatching { api.getFidePlayer(idFide) }

    suspend fun searchFidePlayers(name: String) = runCatching { api.searchFidePlayers(name) }

    suspend fun getClubRoster(club: String) = runCatching { api.getClubRoster(club) }

    suspend fun getClubDirectory(): Result<List<ClubDirectoryItem>> = runCatching { api.getClubDirectory() }

    suspend fun getBranding(club: String): Result<SiteBranding> = runCatching { api.getBranding(club) }

    suspend fun getSiteSettings(club: String): Result<SiteSettings> = runCatching { api.getSiteSettings(club) }

    suspend fun getBoard(club: String) = runCatching { api.getBoard(club) }

    suspend fun getShop(club: String) = runCatching { api.getShop(club) }

    /**
     * A null club is passed through unchanged to the API.
     */
    suspend fun getRanking(scope: String, club: String?) = runCatching { api.getRanking(scope, club) }

    suspend fun getVideoChannels(playerId: Int) = runCatching { api.getVideoChannels(playerId) }

    /**
     * playerId is sent twice: as the call argument and inside the request body.
     */
    suspend fun setVideoChannels(playerId: Int, ids: List<Int>) =
        runCatching { api.setVideoChannels(playerId, SetVideoChannelPreferencesRequest(playerId, ids)) }

    suspend fun getVideos(playerId: Int, club: String?) = runCatching { api.getVideos(playerId, club) }

    /**
     * The response is reduced to its hasProducts flag.
     */
    suspend fun hasShopProducts(club: String): Result<Boolean> =
        runCatching { api.getShopHasProducts(club).hasProducts }

    suspend fun getMyRegistrations(playerId: Int): Result<List<PlayerRegistration>> =
        runCatching { api.getMyRegistrations(playerId) }

    suspend fun getRatingHistory(playerId: Int) = runCatching { api.getRatingHistory(playerId) }

    /**
     * The name may be null and goes into the request as it is; the Chess.com setter below follows
     * the same shape.
     */
    suspend fun setLichessUsername(playerId: Int, name: String?) =
        runCatching { api.setLichessSettings(playerId, SetLichessSettingsRequest(playerId, name)) }

    suspend fun setChessComUsername(playerId: Int, name: String?) =
        runCatching { api.setChessComSettings(playerId, SetChessComSettingsRequest(playerId, name)) }

    suspend fun getMessagingSettings(playerId: Int) = runCatching { api.getMessagingSettings(playerId) }

    /**
     * The hide flag is the only setting sent, together with the repeated playerId.
     */
    suspend fun setHideReadReceipts(playerId: Int, hide: Boolean) =
        runCatching { api.setMessagingSettings(playerId, SetMessagingPlayerSettingsRequest(playerId, hide)) }

    suspend fun registerPushToken(token: String) = runCatching { api.registerPushToken(PushTokenRequest(token)) }

    suspend fun dropPushToken(token: String) = runCatching { api.dropPushToken(token) }

    suspend fun deleteAccount() = runCatching { api.deleteAccount() }

    suspend fun removeMyPhoto() = runCatching { api.removeMyPhoto() }

    suspend fun getLichessSettings(playerId: Int): Result<LichessSettings> =
        runCatching { api.getLichessSettings(playerId) }

    /**
     * The games enter MyGameCache only when the call returns, because also runs inside
     * runCatching. Cached entries whose ids are not in the new list remain.
     */
    suspend fun getMyGames(playerId: Int) = runCatching { api.getMyGames(playerId).also(MyGameCache::putAll) }

    /** A game with id 0 is new. */
    suspend fun saveMyGame(playerId: Int, game: PlayerGame) = runCatching {
        (if (game.id == 0) api.addMyGame(playerId, game) else api.updateMyGame(playerId, game.id, game)).also(MyGameCache::put)
    }

    /**
     * The parameters take gameId first, but the API call takes playerId first, so the order is
     * swapped here.
     */
    suspend fun deleteMyGame(gameId: Int, playerId: Int): Result<Unit> =
        runCatching { api.deleteMyGame(playerId, gameId) }

    suspend fun getConversations(playerId: Int) = runCatching { api.getConversations(playerId) }

    suspend fun getConversation(id: Int, playerId: Int) = runCatching { api.getConversation(id, playerId) }

    /**
     * The sender's playerId and the text travel in the request body, while the conversation id is
     * the separate argument.
     */
    suspend fun sendMessage(id: Int, playerId: Int, body: String) = runCatching { api.sendMessage(id, SendMessageRequest(playerId, body)) }

    suspend fun markRead(id: Int, playerId: Int) = runCatching { api.markRead(id, MarkReadRequest(playerId)) }

    /**
     * The club flag is passed beside the request body, and only the new conversation id is
     * returned.
     */
    suspend fun startConversation(playerId: Int, recipientId: Int, body: String, club: Boolean) =
        runCatching { api.startConversation(StartDirectConversationRequest(playerId, recipientId, body), club).idConversation }

    suspend fun getMessagingClubs() = runCatching { api.getMessagingClubs() }

    suspend fun searchPlayers(name: String) = runCatching { api.searchPlayers(name) }

    /**
     * The response is reduced to its count field.
     */
    suspend fun getUnreadCount(playerId: Int): Result<Int> = runCatching { api.getUnreadCount(playerId).count }

    /**
     * The conversation id may be null, and it is returned as null inside a successful Result.
     */
    suspend fun getDirectConversationId(playerId: Int, otherPlayer: Int): Result<Int?> =
        runCatching { api.getDirectConversation(playerId, otherPlayer).idConversation }

    suspend fun getUpcomingEvents(club: String?) = runCatching { api.getUpcomingEvents(club) }

    /**
     * Only the path field of the response is returned.
     */
    suspend fun getEventBando(idEvento: Int) = runCatching { api.getEventBando(idEvento).path }

    /**
     * idPlayer and contact are optional and are passed through as null when absent.
     */
    suspend fun getTournament(id: Int, idPlayer: Int?, contact: Int?) = runCatching { api.getTournament(id, idPlayer, contact) }

    /**
     * This overload of register takes a tournament id and a pre-registration, unlike the account
     * register above, which takes a RegisterRequest.
     */
    suspend fun register(id: Int, request: PreRegistrationRequest) = runCatching { api.register(id, request) }

    suspend fun cancelRegistration(id: Int, registrant: String) = runCatching { api.cancelRegistration(id, registrant) }

    suspend fun getRegistrants(id: Int) = runCatching { api.getRegistrants(id) }

    suspend fun getPublishedRounds(id: Int) = runCatching { api.getPublishedRounds(id) }

    suspend fun getRounds(id: Int) = runCatching { api.getRounds(id) }

    suspend fun generateRound(id: Int) = runCatching { api.generateRound(id) }

    suspend fun publishRound(id: Int, roundId: Int) = runCatching { api.publishRound(id, roundId) }

    /**
     * A null result is still wrapped in SubmitResultRequestDto and sent.
     */
    suspend fun submitResult(id: Int, pairingId: Int, result: String?) =
        runCatching { api.submitResult(id, pairingId, SubmitResultRequestDto(result)) }

    suspend fun getStandings(id: Int) = runCatching { api.getStandings(id) }

    suspend fun getEntrants(id: Int) = runCatching { api.getEntrants(id) }

    /**
     * The response is reduced to its mode, and setViewMode wraps the mode back into ViewModeDto.
     */
    suspend fun getViewMode(id: Int) = runCatching { api.getViewMode(id).mode }

    suspend fun setViewMode(id: Int, mode: TournamentViewMode) = runCatching { api.setViewMode(id, ViewModeDto(mode)) }

    suspend fun getNews(club: String?) = runCatching { api.getNews(club) }

    suspend fun getNewsArticle(id: Int) = runCatching { api.getNewsArticle(id) }

    suspend fun getNewsComments(id: Int) = runCatching { api.getNewsComments(id) }

    /**
     * The month string goes to the API unchanged.
     */
    suspend fun getCalendar(club: String?, month: String) = runCatching { api.getCalendar(club, month) }

    suspend fun getOrganizedTournaments(): Result<List<TournamentSummary>> =
        runCatching { api.getOrganizedTournaments() }
}

/**
 * Unlike the repository's methods, this one has no runCatching, so any exception from
 * api.setMyPhoto reaches the caller.
 */
suspend fun ZalvobexRepository.setMyPhoto(jpegBytes: ByteArray) {
    // The bytes are labelled image/jpeg without any check of their content.
    val requestBody = jpegBytes.toRequestBody("image/jpeg".toMediaType())
    // The part is sent under the form field "photo" with the file name "avatar.jpg".
    val part = MultipartBody.Part.createFormData("photo", "avatar.jpg", requestBody)
    api.setMyPhoto(part)
}
