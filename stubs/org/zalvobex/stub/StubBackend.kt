/*
 * Replacement for the app's backend (not reachable from here): a small HTTP server on 127.0.0.1 that keeps
 * its state in memory, seeded from stubs/data/backend.json, and does the backend's work for the endpoints
 * the app calls. Tests and the start command run it; the app reaches it through -Dzalvobex.api.url.
 */
package org.zalvobex.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

class HttpError(val status: Int, message: String) : RuntimeException(message)

/** One request: its path parameters, query, body and the signed-in player (if the token is known). */
class Call(
    val params: Map<String, String>,
    val query: Map<String, String>,
    val bodyText: String,
    val bodyBytes: ByteArray,
    val account: Account?,
) {
    fun int(name: String) = params.getValue(name).toIntOrNull() ?: throw HttpError(400, "bad $name")
    fun str(name: String) = params.getValue(name)
    inline fun <reified T> body(): T = StubBackend.json.decodeFromString(bodyText)
    fun me(): Account = account ?: throw HttpError(401, "unauthorized")
}

class StubBackend(private val seedFile: File = File(System.getProperty("zalvobex.stub.data") ?: "stubs/data/backend.json")) {
    companion object {
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
    }

    private class Route(val method: String, val regex: Regex, val names: List<String>, val auth: Boolean, val handler: Call.() -> JsonElement?)

    private val routes = mutableListOf<Route>()
    private lateinit var server: HttpServer
    lateinit var state: State
        private set
    private val sessions = mutableMapOf<String, Int>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        reset()
        backendRoutes()
        eventRoutes()
        tournamentRoutes()
        managerRoutes()
        messagingRoutes()
        settingsRoutes()
    }

    /** Back to the seed: every change, and every session, forgotten. */
    @Synchronized
    fun reset() {
        state = json.decodeFromString<Seed>(seedFile.readText()).toState()
        sessions.clear()
    }

    fun start(port: Int = 0): StubBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** A new session token for [account], as a login answers. */
    @Synchronized
    fun newSession(account: Account): String = UUID.randomUUID().toString().also { sessions[it] = account.idAccount }

    internal fun route(method: String, pattern: String, auth: Boolean = true, handler: Call.() -> JsonElement?) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^/" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)") + "$")
        routes += Route(method, regex, names, auth, handler)
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.rawPath
            val match = routes.firstNotNullOfOrNull { r ->
                r.regex.matchEntire(path)?.takeIf { r.method == exchange.requestMethod }?.let { r to it }
            } ?: throw HttpError(404, "not found: $path")
            val (route, result) = match
            val bytes = exchange.requestBody.readBytes()
            synchronized(this) {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val account = sessions[token]?.let { id -> state.accounts.firstOrNull { it.idAccount == id } }
                if (route.auth && account == null) throw HttpError(401, "unauthorized")
                val params = route.names.zip(result.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
                val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                200 to route.handler(Call(params, query, String(bytes), bytes, account))
            }
        } catch (e: FileReply) {
            exchange.sendResponseHeaders(200, e.bytes.size.toLong())
            exchange.responseBody.use { it.write(e.bytes) }
            return
        } catch (e: HttpError) {
            e.status to buildJsonObject { put("error", e.message) }
        } catch (e: Exception) {
            400 to buildJsonObject { put("error", e.message ?: e.toString()) }
        }
        val out = (body ?: JsonObject(emptyMap())).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, out.size.toLong())
        exchange.responseBody.use { it.write(out) }
    }
}

inline fun <reified T> out(value: T): JsonElement = StubBackend.json.encodeToJsonElement(value)
