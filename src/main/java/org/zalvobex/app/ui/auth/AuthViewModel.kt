package org.zalvobex.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.zalvobex.app.data.local.AuthPreferences
import org.zalvobex.app.data.local.ClubPreferences
import org.zalvobex.app.data.remote.dto.PlayerAuthResponseDto
import org.zalvobex.app.data.remote.dto.RegisterRequest
import org.zalvobex.app.data.repository.ZalvobexRepository
import org.zalvobex.app.ui.common.toFriendlyMessage

/** Sign-in by e-mail, FIDE id or Google, registration and password reset; a session is stored once confirmed. */
class AuthViewModel(
    private val repository: ZalvobexRepository,
    private val clubPreferences: ClubPreferences,
    private val authPreferences: AuthPreferences,
) : ViewModel() {
    /** The backend's answer to show under the form, when it refused. */
    val error = MutableStateFlow<String?>(null)
    /**
     * True while a call runs.
     */
    val busy = MutableStateFlow(false)
    /** An account whose e-mail is not confirmed yet: the screen offers to send the confirmation again. */
    val unconfirmedEmail = MutableStateFlow<String?>(null)
    /**
     * Set once a confirmation or reset mail was sent. Nothing here sets it back to false.
     */
    val done = MutableStateFlow(false)

    /**
     * Each call clears the last error first, and busy stays true until the block returns.
     */
    private fun call(block: suspend () -> Unit) {
        viewModelScope.launch {
            busy.value = true
            error.value = null
            block()
            busy.value = false
        }
    }

    /** A confirmed session is stored; an unconfirmed one is not, and [onUnconfirmed] gets its e-mail. */
    private suspend fun signedIn(result: Result<PlayerAuthResponseDto>, onUnconfirmed: (String) -> Unit, onSignedIn: (PlayerAuthResponseDto) -> Unit) {
        result.fold(
            onSuccess = { auth ->
                if (!auth.emailConfirmed) {
                    onUnconfirmed(auth.email)
                } else {
                    // The session is stored before onSignedIn runs, so the next screen finds it.
                    AuthSessionPersister.persist(auth, auth.displayName, authPreferences, clubPreferences)
                    onSignedIn(auth)
                }
            },
            onFailure = { error.value = it.toFriendlyMessage() },
        )
    }

    /**
     * The e-mail is trimmed and the password is sent as typed. onSignedIn learns whether the
     * profile is complete.
     */
    fun loginEmail(email: String, password: String, onSignedIn: (profileComplete: Boolean) -> Unit) = call {
        signedIn(repository.login(email.trim(), password), { unconfirmedEmail.value = it }) { onSignedIn(it.profileComplete) }
    }

    /**
     * An unconfirmed account goes to onPendingEmail rather than to unconfirmedEmail.
     */
    fun loginFide(idFide: Int, password: String, onLoggedIn: () -> Unit, onPendingEmail: (String) -> Unit) = call {
        signedIn(repository.loginFide(idFide, password), onPendingEmail) { onLoggedIn() }
    }

    fun loginGoogle(idToken: String, onLoggedIn: () -> Unit) = call {
        signedIn(repository.loginGoogle(idToken), { unconfirmedEmail.value = it }) { onLoggedIn() }
    }

    /**
     * Registration stores no session. onSubmitted receives the e-mail that was registered.
     */
    fun register(request: RegisterRequest, onSubmitted: (String) -> Unit) = call {
        repository.register(request).fold({ onSubmitted(request.email) }, { error.value = it.toFriendlyMessage() })
    }

    fun resendConfirmation(email: String) = call {
        repository.resendConfirmation(email).fold({ done.value = true }, { error.value = it.toFriendlyMessage() })
    }

    /**
     * The e-mail is trimmed before sending.
     */
    fun forgotPassword(email: String) = call {
        repository.forgotPassword(email.trim()).fold({ done.value = true }, { error.value = it.toFriendlyMessage() })
    }
}
