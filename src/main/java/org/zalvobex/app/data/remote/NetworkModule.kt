/*
 * Builds the app's HTTP access: a Retrofit API for the backend, whose OkHttp client adds the
 * session's bearer token and reports 401 answers, and a plain client for public chess sites and
 * file downloads. Base URLs are read from system properties each time they are used, with built-in
 * defaults. Plain requests run on the IO dispatcher and throw IOException for any non-2xx answer,
 * which callers must handle.
 */
package org.zalvobex.app.data.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.zalvobex.app.BuildConfig
import org.zalvobex.app.data.local.AuthSession
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.IOException
import java.net.URLEncoder

/**
 * The app's HTTP clients. The hosts come from system properties, defaulting to the real ones:
 * `zalvobex.api.url` (the backend), `zalvobex.lichess.url` and `zalvobex.chesscom.url`.
 */
object NetworkModule {
    /**
     * Read on each access, but api captures it once when first built, so a later change of the
     * property reaches resolveAssetUrl only.
     */
    val apiBaseUrl: String get() = System.getProperty("zalvobex.api.url") ?: BuildConfig.API_BASE_URL
    private val lichessBaseUrl get() = System.getProperty("zalvobex.lichess.url") ?: "https://lichess.org/"
    private val chessComBaseUrl get() = System.getProperty("zalvobex.chesscom.url") ?: "https://api.chess.com/"

    /** Called, possibly off the main thread, whenever the backend answers 401. */
    @Volatile
    var onUnauthorized: (() -> Unit)? = null

    /**
     * ignoreUnknownKeys lets the backend send fields the DTOs lack; explicitNulls = false leaves
     * null properties out of request bodies and lets missing nullable fields decode as null.
     */
    val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = AuthSession.accessToken
                val request = if (token != null) {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                } else {
                    chain.request()
                }
                // Only a request that carried a token can find it expired; a failed login is not one.
                chain.proceed(request).also { response ->
                    if (response.code == 401 && token != null) onUnauthorized?.invoke()
                }
            }
            .build()
    }

    /**
     * Has no interceptor, so requests to the chess sites and to file URLs never carry the backend
     * token.
     */
    private val plainClient: OkHttpClient by lazy { OkHttpClient() }

    val api: ZalvobexApi by lazy {
        Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ZalvobexApi::class.java)
    }

    /** A backend path such as "/api/players/7/photo" made absolute; absolute URLs pass as they are. */
    fun resolveAssetUrl(path: String?): String? = when {
        path.isNullOrBlank() -> null
        // Otherwise the base's trailing slashes and the path's leading ones are trimmed and
        // exactly one is put back: base B/ and path /api/x give B/api/x.
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> apiBaseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * Asks for at most max games, with their openings, as newline-delimited JSON, returned as one
     * unparsed string.
     */
    suspend fun fetchLichessGamesNdjson(username: String, max: Int): String =
        get("${lichessBaseUrl}api/games/user/${encode(username)}?max=$max&opening=true", "application/x-ndjson")

    suspend fun fetchLichessGameJson(gameId: String): String =
        get("${lichessBaseUrl}game/export/${encode(gameId)}", "application/json")

    /**
     * The username is lowercased before it is encoded into the path.
     */
    suspend fun fetchChessComArchivesJson(username: String): String =
        get("${chessComBaseUrl}pub/player/${encode(username.lowercase())}/games/archives", "application/json")

    /**
     * The URL, such as one entry of an archives list, is used exactly as given, with no encoding.
     */
    suspend fun fetchChessComMonthJson(url: String): String = get(url, "application/json")

    /** A file's bytes, such as a bando's PDF. */
    suspend fun fetchBytes(url: String): ByteArray = withContext(Dispatchers.IO) {
        // Unlike get, the whole body is read into memory as bytes; a non-2xx answer throws before
        // anything is read.
        plainClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.body!!.bytes()
        }
    }

    /**
     * URLEncoder does form encoding, where a space becomes '+', which a path would keep as a
     * literal plus; the replace turns "john doe" into "john%20doe".
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    private suspend fun get(url: String, accept: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).header("Accept", accept).build()
        plainClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            // A missing body gives an empty result instead of null; use closes the response either
            // way.
            response.body?.string().orEmpty()
        }
    }
}
