package org.zalvobex.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.zalvobex.app.R
import org.zalvobex.app.ui.performance.CenteredMessage

@Composable
fun LoginScreen(onAuthenticated: () -> Unit, onLoginWithFide: () -> Unit, onLoginWithEmail: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
        Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.login_subtitle), Modifier.padding(top = 8.dp, bottom = 24.dp))
        Button(onClick = onLoginWithEmail, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.login_email)) }
        OutlinedButton(onClick = onLoginWithFide, modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
            Text(stringResource(R.string.login_fide))
        }
    }
}

@Composable
fun LoginFideScreen(onLoggedIn: () -> Unit, onPendingEmail: (String) -> Unit) {
    CenteredMessage(stringResource(R.string.login_fide_title))
}

@Composable
fun LoginEmailScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToCompleteProfile: () -> Unit,
    onEmailSubmitted: (String) -> Unit,
    onNavigateToForgotPassword: () -> Unit,
) {
    CenteredMessage(stringResource(R.string.login_email_title))
}

@Composable
fun EmailPendingScreen(email: String, onBackToLogin: () -> Unit) {
    CenteredMessage(stringResource(R.string.email_pending_body, email))
}

@Composable
fun ForgotPasswordScreen() {
    CenteredMessage(stringResource(R.string.forgot_password_title))
}
