package org.zalvobex.app.data.remote

import okhttp3.MultipartBody
import org.zalvobex.app.data.remote.dto.ClubDirectoryItem
import org.zalvobex.app.data.remote.dto.LichessSettings
import org.zalvobex.app.data.remote.dto.PlayerRegistration
import org.zalvobex.app.data.remote.dto.ShopHasProducts
import org.zalvobex.app.data.remote.dto.SiteBranding
import org.zalvobex.app.data.remote.dto.SiteSettings
import org.zalvobex.app.data.remote.dto.StartConversationResult
import org.zalvobex.app.data.remote.dto.TournamentSummary
import org.zalvobex.app.data.remote.dto.UnreadCount
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** The backend's REST API. */
interface ZalvobexApi {
    @GET("api/clubs")
    suspend fun getClubDirectory(): List<ClubDirectoryItem>

    @GET("api/clubs/{club}/branding")
    suspend fun getBranding(@Path("club") club: String): SiteBranding

    @GET("api/clubs/{club}/settings")
    suspend fun getSiteSettings(@Path("club") club: String): SiteSettings

    @GET("api/clubs/{club}/shop/has-products")
    suspend fun getShopHasProducts(@Path("club") club: String): ShopHasProducts

    @GET("api/players/{idPlayer}/registrations")
    suspend fun getMyRegistrations(@Path("idPlayer") idPlayer: Int): List<PlayerRegistration>

    @GET("api/players/{idPlayer}/online-accounts")
    suspend fun getLichessSettings(@Path("idPlayer") idPlayer: Int): LichessSettings

    @DELETE("api/players/{idPlayer}/games/{gameId}")
    suspend fun deleteMyGame(@Path("idPlayer") idPlayer: Int, @Path("gameId") gameId: Int)

    @Multipart
    @POST("api/players/me/photo")
    suspend fun setMyPhoto(@Part part: MultipartBody.Part)

    @GET("api/messaging/players/{idPlayer}/unread-count")
    suspend fun getUnreadCount(@Path("idPlayer") idPlayer: Int): UnreadCount

    @GET("api/messaging/players/{idPlayer}/direct/{otherPlayer}")
    suspend fun getDirectConversation(
        @Path("idPlayer") idPlayer: Int,
        @Path("otherPlayer") otherPlayer: Int,
    ): StartConversationResult

    @GET("api/tournaments/organized")
    suspend fun getOrganizedTournaments(): List<TournamentSummary>
}
