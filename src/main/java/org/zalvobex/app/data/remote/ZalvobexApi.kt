/*
 * Declares the backend's REST endpoints as Retrofit suspend functions: login and profile, club
 * pages and rankings, per-player data such as games, videos and linked accounts, messaging,
 * events, tournament registration and management, news and the calendar. Paths are relative, so
 * Retrofit resolves them against the base URL NetworkModule.api is built with, and every call goes
 * through the client that adds the bearer token. A non-2xx answer makes the call throw Retrofit's
 * HttpException. A null @Query argument is left out of the URL, which is how a nullable filter
 * such as club is omitted.
 */
package org.zalvobex.app.data.remote

import okhttp3.MultipartBody
import org.zalvobex.app.data.remote.dto.MessagingPlayerSettings
import org.zalvobex.app.data.remote.dto.PushTokenRequest
import org.zalvobex.app.data.remote.dto.SetChessComSettingsRequest
import org.zalvobex.app.data.remote.dto.SetLichessSettingsRequest
import org.zalvobex.app.data.remote.dto.SetMessagingPlayerSettingsRequest
import org.zalvobex.app.data.remote.dto.BoardMember
import org.zalvobex.app.data.remote.dto.RankingResponse
import org.zalvobex.app.data.remote.dto.SetVideoChannelPreferencesRequest
import org.zalvobex.app.data.remote.dto.ShopProduct
import org.zalvobex.app.data.remote.dto.Video
import org.zalvobex.app.data.remote.dto.VideoChannel
import org.zalvobex.app.data.remote.dto.ConversationSummary
import org.zalvobex.app.data.remote.dto.ConversationThread
import org.zalvobex.app.data.remote.dto.MarkReadRequest
import org.zalvobex.app.data.remote.dto.MessagingClub
import org.zalvobex.app.data.remote.dto.SendMessageRequest
import org.zalvobex.app.data.remote.dto.StartDirectConversationRequest
import org.zalvobex.app.data.remote.dto.RatingPoint
import org.zalvobex.app.data.remote.dto.PlayerGame
import org.zalvobex.app.data.remote.dto.CalendarEvent
import org.zalvobex.app.data.remote.dto.NewsArticle
import org.zalvobex.app.data.remote.dto.NewsComment
import org.zalvobex.app.data.remote.dto.EntrantDto
import org.zalvobex.app.data.remote.dto.StandingsRow
import org.zalvobex.app.data.remote.dto.SubmitResultRequestDto
import org.zalvobex.app.data.remote.dto.ViewModeDto
import org.zalvobex.app.data.remote.dto.PreRegistrationRequest
import org.zalvobex.app.data.remote.dto.RegisteredPlayer
import org.zalvobex.app.data.remote.dto.TournamentDetailResponse
import org.zalvobex.app.data.remote.dto.TournamentPreRegistrationResult
import org.zalvobex.app.data.remote.dto.TournamentRegistrationCount
import org.zalvobex.app.data.remote.dto.TournamentRound
import org.zalvobex.app.data.remote.dto.BandoLink
import org.zalvobex.app.ui.home.UpcomingEvent
import org.zalvobex.app.data.remote.dto.ClubRosterEntryDto
import org.zalvobex.app.data.remote.dto.CompleteProfileRequest
import org.zalvobex.app.data.remote.dto.EmailLoginRequest
import org.zalvobex.app.data.remote.dto.EmailRequest
import org.zalvobex.app.data.remote.dto.FideLoginRequest
import org.zalvobex.app.data.remote.dto.FideSearchResult
import org.zalvobex.app.data.remote.dto.GoogleLoginRequest
import org.zalvobex.app.data.remote.dto.GoogleLoginResponseDto
import org.zalvobex.app.data.remote.dto.MeDto
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto
import org.zalvobex.app.data.remote.dto.RegisterRequest
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.LichessSettings
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.ShopHasProducts
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.data.remote.dto.SiteSettings
import org.zalvobex.app.data.remote.dto.StartConversationResult
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.remote.dto.UnreadCount
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's REST API. */
interface ZalvobexApi {
    /**
     * When no token is held yet, a 401 for a wrong password is not reported through
     * NetworkModule.onUnauthorized, since only requests that carried a token trigger it.
     */
    @POST("api/auth/login")
    suspend fun login(@Body request: EmailLoginRequest): PlayerAuthResponseDto

    /**
     * Answers like login, with the FIDE id in place of the email.
     */
    @POST("api/auth/login-fide")
    suspend fun loginFide(@Body request: FideLoginRequest): PlayerAuthResponseDto

    /**
     * Sends the Google ID token and answers with its own response type rather than
     * PlayerAuthResponseDto.
     */
    @POST("api/auth/google")
    suspend fun loginGoogle(@Body request: GoogleLoginRequest): GoogleLoginResponseDto

    /**
     * No return type: success is only the absence of an exception, and any body is ignored.
     */
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest)

    /**
     * This and forgotPassword send only the email.
     */
    @POST("api/auth/resend-confirmation")
    suspend fun resendConfirmation(@Body request: EmailRequest)

    @POST("api/auth/forgot-password")
    suspend fun forgotPassword(@Body request: EmailRequest)

    /**
     * Takes no id, so the server can tell who is asking only from the bearer token; the same holds
     * for the other api/me calls and the photo calls.
     */
    @GET("api/me")
    suspend fun getMe(): MeDto

    /**
     * Answers the same type as a login, so the caller can update what it stored after one.
     */
    @POST("api/me/profile")
    suspend fun completeProfile(@Body request: CompleteProfileRequest): PlayerAuthResponseDto

    /**
     * Looks one FIDE player up by id; searchFidePlayers below finds them by name, which Retrofit
     * encodes into the query.
     */
    @GET("api/fide/players/{idFide}")
    suspend fun getFidePlayer(@Path("idFide") idFide: Int): FideSearchResult

    @GET("api/fide/players")
    suspend fun searchFidePlayers(@Query("name") name: String): List<FideSearchResult>

    /**
     * The club string is put into the path and percent-encoded by Retrofit; the club calls below
     * take it the same way.
     */
    @GET("api/clubs/{club}/roster")
    suspend fun getClubRoster(@Path("club") club: String): List<ClubRosterEntryDto>

    /**
     * Takes no club, and a club's coordinates may be missing from the answer.
     */
    @GET("api/clubs")
    suspend fun getClubDirectory(): List<ClubDirectoryItem>

    @GET("api/clubs/{club}/branding")
    suspend fun getBranding(@Path("club") club: String): SiteBranding

    @GET("api/clubs/{club}/settings")
    suspend fun getSiteSettings(@Path("club") club: String): SiteSettings

    @GET("api/clubs/{club}/board")
    suspend fun getBoard(@Path("club") club: String): List<BoardMember>

    @GET("api/clubs/{club}/shop")
    suspend fun getShop(@Path("club") club: String): List<ShopProduct>

    /** [scope] is a RankingScope's name; [club] is for the club's ranking. */
    @GET("api/rankings")
    suspend fun getRanking(@Query("scope") scope: String, @Query("club") club: String?): RankingResponse

    /**
     * Reads the player's video channel preferences, which the PUT below on the same path replaces.
     */
    @GET("api/players/{idPlayer}/video-channels")
    suspend fun getVideoChannels(@Path("idPlayer") idPlayer: Int): List<VideoChannel>

    @PUT("api/players/{idPlayer}/video-channels")
    suspend fun setVideoChannels(@Path("idPlayer") idPlayer: Int, @Body request: SetVideoChannelPreferencesRequest)

    /** The videos of the channels the player chose, of [club]'s channels only when it is given. */
    @GET("api/players/{idPlayer}/videos")
    suspend fun getVideos(@Path("idPlayer") idPlayer: Int, @Query("club") club: String?): List<Video>

    @GET("api/clubs/{club}/shop/has-products")
    suspend fun getShopHasProducts(@Path("club") club: String): ShopHasProducts

    @GET("api/players/{idPlayer}/registrations")
    suspend fun getMyRegistrations(@Path("idPlayer") idPlayer: Int): List<PlayerRegistration>

    @GET("api/players/{idPlayer}/ratings")
    suspend fun getRatingHistory(@Path("idPlayer") idPlayer: Int): List<RatingPoint>

    /**
     * Reads the online accounts from one path, while the Lichess and Chess.com settings are
     * written through two separate paths below.
     */
    @GET("api/players/{idPlayer}/online-accounts")
    suspend fun getLichessSettings(@Path("idPlayer") idPlayer: Int): LichessSettings

    /**
     * Games use list, add, update and delete on one resource; add and update answer the game as
     * the server saved it.
     */
    @GET("api/players/{idPlayer}/games")
    suspend fun getMyGames(@Path("idPlayer") idPlayer: Int): List<PlayerGame>

    @POST("api/players/{idPlayer}/games")
    suspend fun addMyGame(@Path("idPlayer") idPlayer: Int, @Body game: PlayerGame): PlayerGame

    @PUT("api/players/{idPlayer}/games/{gameId}")
    suspend fun updateMyGame(@Path("idPlayer") idPlayer: Int, @Path("gameId") gameId: Int, @Body game: PlayerGame): PlayerGame

    @DELETE("api/players/{idPlayer}/games/{gameId}")
    suspend fun deleteMyGame(@Path("idPlayer") idPlayer: Int, @Path("gameId") gameId: Int)

    @PUT("api/players/{idPlayer}/lichess")
    suspend fun setLichessSettings(@Path("idPlayer") idPlayer: Int, @Body request: SetLichessSettingsRequest)

    @PUT("api/players/{idPlayer}/chesscom")
    suspend fun setChessComSettings(@Path("idPlayer") idPlayer: Int, @Body request: SetChessComSettingsRequest)

    @GET("api/players/{idPlayer}/messaging-settings")
    suspend fun getMessagingSettings(@Path("idPlayer") idPlayer: Int): MessagingPlayerSettings

    @PUT("api/players/{idPlayer}/messaging-settings")
    suspend fun setMessagingSettings(@Path("idPlayer") idPlayer: Int, @Body request: SetMessagingPlayerSettingsRequest)

    /**
     * Registers this device's push token for the player behind the bearer token; dropPushToken
     * removes one by putting the token in the path, percent-encoded by Retrofit.
     */
    @POST("api/me/push-tokens")
    suspend fun registerPushToken(@Body request: PushTokenRequest)

    @DELETE("api/me/push-tokens/{token}")
    suspend fun dropPushToken(@Path("token") token: String)

    /**
     * Deletes the account of the player the bearer token belongs to.
     */
    @DELETE("api/me")
    suspend fun deleteAccount()

    @DELETE("api/players/me/photo")
    suspend fun removeMyPhoto()

    /**
     * The multipart part, with its name and content type, is built by the caller.
     */
    @Multipart
    @POST("api/players/me/photo")
    suspend fun setMyPhoto(@Part part: MultipartBody.Part)

    /**
     * The messaging reads take the player id explicitly, in the path or, for a single
     * conversation, as a query parameter.
     */
    @GET("api/messaging/players/{idPlayer}/unread-count")
    suspend fun getUnreadCount(@Path("idPlayer") idPlayer: Int): UnreadCount

    @GET("api/messaging/players/{idPlayer}/conversations")
    suspend fun getConversations(@Path("idPlayer") idPlayer: Int): List<ConversationSummary>

    @GET("api/messaging/conversations/{id}")
    suspend fun getConversation(@Path("id") id: Int, @Query("idPlayer") idPlayer: Int): ConversationThread

    /**
     * Sending and marking read return no body, so a new message's id or state is seen only by
     * reading the conversation again.
     */
    @POST("api/messaging/conversations/{id}/messages")
    suspend fun sendMessage(@Path("id") id: Int, @Body request: SendMessageRequest)

    @POST("api/messaging/conversations/{id}/read")
    suspend fun markRead(@Path("id") id: Int, @Body request: MarkReadRequest)

    /** A first message to a player, or (with [club]) to a club's referent, which starts the conversation. */
    @POST("api/messaging/conversations")
    suspend fun startConversation(@Body request: StartDirectConversationRequest, @Query("club") club: Boolean): StartConversationResult

    @GET("api/messaging/clubs")
    suspend fun getMessagingClubs(): List<MessagingClub>

    /**
     * Answers the same entry type as a club roster.
     */
    @GET("api/players")
    suspend fun searchPlayers(@Query("name") name: String): List<ClubRosterEntryDto>

    /**
     * Finds the conversation between two players, answering the same result type as
     * startConversation.
     */
    @GET("api/messaging/players/{idPlayer}/direct/{otherPlayer}")
    suspend fun getDirectConversation(
        @Path("idPlayer") idPlayer: Int,
        @Path("otherPlayer") otherPlayer: Int,
    ): StartConversationResult

    /** Upcoming events of a club, or of every club when [club] is null. */
    @GET("api/events")
    suspend fun getUpcomingEvents(@Query("club") club: String?): List<UpcomingEvent>

    /**
     * The answer's path can be made into a URL with NetworkModule.resolveAssetUrl, which also
     * passes absolute ones through.
     */
    @GET("api/events/{idEvento}/bando")
    suspend fun getEventBando(@Path("idEvento") idEvento: Int): BandoLink

    /** [contact] is the registration a player not identified made on this device. */
    @GET("api/tournaments/{id}")
    suspend fun getTournament(@Path("id") id: Int, @Query("idPlayer") idPlayer: Int?, @Query("contact") contact: Int?): TournamentDetailResponse

    /**
     * Overloads the account register by parameter types: passing a tournament id and a
     * PreRegistrationRequest selects this one.
     */
    @POST("api/tournaments/{id}/registrations")
    suspend fun register(@Path("id") id: Int, @Body request: PreRegistrationRequest): TournamentPreRegistrationResult

    /**
     * registrant is a string path segment, not a numeric id, and the answer is a registration
     * count.
     */
    @DELETE("api/tournaments/{id}/registrations/{registrant}")
    suspend fun cancelRegistration(@Path("id") id: Int, @Path("registrant") registrant: String): TournamentRegistrationCount

    @GET("api/tournaments/{id}/registrants")
    suspend fun getRegistrants(@Path("id") id: Int): List<RegisteredPlayer>

    /**
     * Only published rounds, by its path; getRounds under api/manager answers the same type for
     * management.
     */
    @GET("api/tournaments/{id}/rounds/published")
    suspend fun getPublishedRounds(@Path("id") id: Int): List<TournamentRound>

    @GET("api/manager/tournaments/{id}/rounds")
    suspend fun getRounds(@Path("id") id: Int): List<TournamentRound>

    /**
     * Sends no body: the server builds the new round and answers it, and publishRound then takes
     * that round's id.
     */
    @POST("api/manager/tournaments/{id}/rounds")
    suspend fun generateRound(@Path("id") id: Int): TournamentRound

    @POST("api/manager/tournaments/{id}/rounds/{roundId}/publish")
    suspend fun publishRound(@Path("id") id: Int, @Path("roundId") roundId: Int)

    /**
     * Sets one pairing's result, addressed by tournament id and pairing id.
     */
    @PUT("api/manager/tournaments/{id}/pairings/{pairingId}/result")
    suspend fun submitResult(@Path("id") id: Int, @Path("pairingId") pairingId: Int, @Body request: SubmitResultRequestDto)

    @GET("api/manager/tournaments/{id}/standings")
    suspend fun getStandings(@Path("id") id: Int): List<StandingsRow>

    @GET("api/manager/tournaments/{id}/entrants")
    suspend fun getEntrants(@Path("id") id: Int): List<EntrantDto>

    /**
     * Reads the tournament's view mode, which the PUT below replaces using the same DTO.
     */
    @GET("api/manager/tournaments/{id}/view-mode")
    suspend fun getViewMode(@Path("id") id: Int): ViewModeDto

    @PUT("api/manager/tournaments/{id}/view-mode")
    suspend fun setViewMode(@Path("id") id: Int, @Body request: ViewModeDto)

    /** News of a club, or of every club when [club] is null, newest first. */
    @GET("api/news")
    suspend fun getNews(@Query("club") club: String?): List<NewsArticle>

    /**
     * One article by id; its comments come from the separate call below.
     */
    @GET("api/news/{id}")
    suspend fun getNewsArticle(@Path("id") id: Int): NewsArticle

    @GET("api/news/{id}/comments")
    suspend fun getNewsComments(@Path("id") id: Int): List<NewsComment>

    /** A club's events of a month (yyyy-MM). */
    @GET("api/calendar")
    suspend fun getCalendar(@Query("club") club: String?, @Query("month") month: String): List<CalendarEvent>

    /**
     * Takes no id, so the organizer is identified by the bearer token.
     */
    @GET("api/tournaments/organized")
    suspend fun getOrganizedTournaments(): List<TournamentSummary>
}
