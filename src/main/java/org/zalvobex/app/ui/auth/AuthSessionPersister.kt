/*
 * Copies a PlayerAuth response into three places: the stored AuthPreferences session, the
 * in-memory AuthSession token and the ClubPreferences profile. The preference writes can suspend,
 * and clear undoes only the first two.
 */
package org.zalvobex.app.ui.auth

import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.AuthSession
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto

/**
 * Guarda la sesión devuelta por PlayerAuth en los almacenes locales
 * (tokens de auth, sesión en memoria y perfil local).
 */
object AuthSessionPersister {
    suspend fun persist(
        auth: PlayerAuthResponseDto,
        displayName: String?,
        authPreferences: AuthPreferences,
        clubPreferences: ClubPreferences,
    ) {
        authPreferences.saveSession(
            accessToken = auth.accessToken,
            idFide = auth.idFide,
            idClub = auth.idClub,
            clubPublicCode = auth.clubPublicCode,
            emailConfirmed = auth.emailConfirmed,
            profileComplete = auth.profileComplete,
        )
        // The token is kept in memory as well as in the stored session.
        AuthSession.accessToken = auth.accessToken
        clubPreferences.setAuthenticated(email = auth.email, photoUrl = null)
        // Identity is stored only when the response has a player id. With no display name given,
        // it falls back to the email text before the first '@', or to the whole email if there is
        // none.
        auth.idPlayer?.let { playerId ->
            clubPreferences.setIdentified(
                playerId = playerId,
                displayName = displayName ?: auth.email.substringBefore('@'),
            )
        }
        // Restaurar el club seleccionado devuelto por el backend.
        auth.clubPublicCode?.let { code ->
            clubPreferences.setSelectedClub(code)
        }
    }

    /**
     * ClubPreferences, including the identity and selected club, is left as it was.
     */
    suspend fun clear(authPreferences: AuthPreferences) {
        authPreferences.clearSession()
        AuthSession.accessToken = null
    }
}
