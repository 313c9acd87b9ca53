/*
 * Compose screens for signing in and recovering an account, each built on the AuthViewModel
 * returned by authViewModel. LoginScreen offers e-mail, FIDE and Google entry; the FIDE and e-mail
 * forms check their fields locally before calling the view model, whose error, unconfirmedEmail
 * and done flows drive the messages shown. Navigation stays with the callbacks passed in, which
 * the view model invokes only after a confirmed sign-in or a submitted request. AuthForm, Field
 * and ErrorText give every form the same scrolling column, single-line inputs and error text.
 */
package org.zalvobex.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.launch
import org.zalvobex.app.R
import org.zalvobex.app.ZalvobexApplication
import org.zalvobex.app.data.remote.dto.FideSearchResult
import org.zalvobex.app.data.remote.dto.RegisterRequest

/**
 * viewModel returns the instance already held by the current ViewModelStoreOwner, so the factory
 * runs once per owner and flows such as error outlive recomposition.
 */
@Composable
private fun authViewModel(): AuthViewModel {
    // The application context is cast to ZalvobexApplication to reach the repository and both
    // preference stores.
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    return viewModel(factory = viewModelFactory { initializer { AuthViewModel(app.repository, app.clubPreferences, app.authPreferences) } })
}

@Composable
private fun AuthForm(title: Int, content: @Composable ColumnScope.() -> Unit) {
    // The column scrolls, so forms taller than the screen stay usable; children are spaced 12dp
    // apart.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(title), style = MaterialTheme.typography.headlineSmall)
        content()
    }
}

@Composable
private fun Field(label: Int, value: String, onChange: (String) -> Unit, password: Boolean = false, number: Boolean = false) {
    // Password fields mask their text; number fields only ask for a numeric keyboard, so the
    // callers still parse the text.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (number) KeyboardType.Number else KeyboardType.Text),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun ErrorText(text: String?) {
    // Nothing is drawn for null, so callers can pass a flow's value straight in.
    if (text != null) Text(text, color = MaterialTheme.colorScheme.error)
}

@Composable
fun LoginScreen(onAuthenticated: () -> Unit, onLoginWithFide: () -> Unit, onLoginWithEmail: () -> Unit) {
    val vm = authViewModel()
    val context = LocalContext.current
    val error by vm.error.collectAsState()
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
        Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.login_subtitle), Modifier.padding(top = 8.dp, bottom = 24.dp))
        Button(onClick = onLoginWithEmail, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.login_email)) }
        OutlinedButton(onClick = onLoginWithFide, modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
            Text(stringResource(R.string.login_fide))
        }
        // requestIdToken gets the web client id string; when it yields null nothing is sent and no
        // message appears.
        OutlinedButton(
            onClick = {
                GoogleSignIn.requestIdToken(context, context.getString(R.string.google_signin_web_client_id))
                    ?.let { vm.loginGoogle(it, onAuthenticated) }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        ) { Text(stringResource(R.string.login_google)) }
        // Shows the backend's refusal for the Google sign-in started here.
        ErrorText(error)
    }
}

@Composable
fun LoginFideScreen(onLoggedIn: () -> Unit, onPendingEmail: (String) -> Unit) {
    val vm = authViewModel()
    // The name search below calls the repository directly, outside the view model.
    val app = LocalContext.current.applicationContext as ZalvobexApplication
    val scope = rememberCoroutineScope()
    val error by vm.error.collectAsState()
    var idFide by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var searching by rememberSaveable { mutableStateOf(false) }
    var name by rememberSaveable { mutableStateOf("") }
    // Plain remember, unlike the fields around it: the search results are not saved across
    // recreation.
    var results by androidx.compose.runtime.remember { mutableStateOf(emptyList<FideSearchResult>()) }
    var missing by rememberSaveable { mutableStateOf(false) }
    AuthForm(R.string.login_fide_title) {
        Field(R.string.login_fide_field_label, idFide, { idFide = it }, number = true)
        Field(R.string.login_password_label, password, { password = it }, password = true)
        if (missing) ErrorText(stringResource(R.string.login_fields_required))
        ErrorText(error)
        // An id that is not an integer after trimming, or an empty password, sets missing and
        // sends nothing; e.g. "12 34" fails. The password is checked with isEmpty, so spaces alone
        // pass.
        Button(
            onClick = {
                val id = idFide.trim().toIntOrNull()
                missing = id == null || password.isEmpty()
                if (id != null && !missing) vm.loginFide(id, password, onLoggedIn, onPendingEmail)
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.login_fide_submit)) }
        // Toggles the name search under the form.
        TextButton(onClick = { searching = !searching }) { Text(stringResource(R.string.login_fide_dont_know)) }
        if (searching) {
            Field(R.string.login_fide_search_label, name, {
                name = it
                // Each keystroke starts a search with the untrimmed text; a failed search empties
                // the list.
                scope.launch { results = app.repository.searchFidePlayers(it).getOrDefault(emptyList()) }
            })
            // Picking a result writes its FIDE id into the id field and closes the search; the
            // password is still required.
            results.forEach { result -> FideSearchResultRow(result) { idFide = result.idFide.toString(); searching = false } }
        }
    }
}

@Composable
fun LoginEmailScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToCompleteProfile: () -> Unit,
    onEmailSubmitted: (String) -> Unit,
    onNavigateToForgotPassword: () -> Unit,
) {
    val vm = authViewModel()
    val error by vm.error.collectAsState()
    val unconfirmed by vm.unconfirmedEmail.collectAsState()
    val resent by vm.done.collectAsState()
    // Switches the same form between sign-in and account creation; the shared fields keep their
    // values across the switch.
    var registering by rememberSaveable { mutableStateOf(false) }
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }
    // A string resource id for the local validation message, null when the fields pass.
    var problem by rememberSaveable { mutableStateOf<Int?>(null) }
    AuthForm(if (registering) R.string.register_email_title else R.string.login_email_title) {
        if (registering) {
            Field(R.string.register_first_name_label, firstName, { firstName = it })
            Field(R.string.register_last_name_label, lastName, { lastName = it })
        }
        Field(R.string.login_email_field_label, email, { email = it })
        Field(R.string.login_password_label, password, { password = it }, password = true)
        if (registering) {
            Text(stringResource(R.string.register_password_hint), style = MaterialTheme.typography.bodySmall)
            Field(R.string.register_confirm_password_label, confirm, { confirm = it }, password = true)
        }
        problem?.let { ErrorText(stringResource(it)) }
        ErrorText(error)
        // The resend offer appears only after loginEmail reported an unconfirmed account and only
        // in sign-in mode; once done turns true its text becomes the resent message.
        if (unconfirmed != null && !registering) {
            Text(stringResource(if (resent) R.string.login_confirmation_resent else R.string.login_email_not_confirmed))
            TextButton(onClick = { vm.resendConfirmation(unconfirmed!!) }) { Text(stringResource(R.string.login_resend_confirmation)) }
        }
        Button(
            onClick = {
                val fields = if (registering) listOf(firstName, lastName, email, password, confirm) else listOf(email, password)
                problem = when {
                    // Checks run in order, so a blank field wins over a short password and length
                    // wins over a mismatch: e.g. a 7-character password with a different
                    // confirmation shows only the length hint.
                    fields.any { it.isBlank() } -> R.string.login_fields_required
                    registering && password.length < 8 -> R.string.register_password_hint
                    registering && password != confirm -> R.string.register_passwords_mismatch
                    else -> null
                }
                if (problem == null) {
                    if (registering) {
                        // Names and e-mail are trimmed, the password is sent as typed;
                        // onEmailSubmitted receives the request's e-mail.
                        vm.register(RegisterRequest(firstName.trim(), lastName.trim(), email.trim(), password), onEmailSubmitted)
                    } else {
                        // loginEmail trims the e-mail itself; profileComplete chooses between
                        // onLoginSuccess and the profile completion.
                        vm.loginEmail(email, password) { complete -> if (complete) onLoginSuccess() else onNavigateToCompleteProfile() }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(if (registering) R.string.register_submit else R.string.login_submit)) }
        // Switching mode clears the local problem, but the view model's error stays shown.
        TextButton(onClick = { registering = !registering; problem = null }) {
            Text(stringResource(if (registering) R.string.login_have_account else R.string.login_create_account))
        }
        // The forgotten-password link is offered only in sign-in mode.
        if (!registering) {
            TextButton(onClick = onNavigateToForgotPassword) { Text(stringResource(R.string.login_forgot_password)) }
        }
    }
}

@Composable
fun EmailPendingScreen(email: String, onBackToLogin: () -> Unit) {
    AuthForm(R.string.email_pending_title) {
        // Names the address the confirmation was sent to.
        Text(stringResource(R.string.email_pending_body, email))
        Button(onClick = onBackToLogin, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.email_pending_back_to_login)) }
    }
}

@Composable
fun ForgotPasswordScreen() {
    val vm = authViewModel()
    val sent by vm.done.collectAsState()
    val error by vm.error.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    AuthForm(R.string.forgot_password_title) {
        Text(stringResource(R.string.forgot_password_subtitle))
        Field(R.string.login_email_field_label, email, { email = it })
        // done stays true after a send, so the sent message remains while the screen lives.
        if (sent) Text(stringResource(R.string.forgot_password_sent))
        // Any failure shows the fixed network message, not the backend's text.
        if (error != null) ErrorText(stringResource(R.string.forgot_password_network_error))
        // A blank e-mail sends nothing and shows no message.
        Button(onClick = { if (email.isNotBlank()) vm.forgotPassword(email) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.forgot_password_submit))
        }
    }
}
