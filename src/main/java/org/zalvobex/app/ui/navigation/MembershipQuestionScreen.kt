/*
 * Builds the screen that asks whether the user belongs to a club. The yes button goes to the
 * onboarding route to pick a club and keeps this screen behind it. The no button stores the
 * platform marker as the selected club through the session view model, then goes to home.
 */
package org.zalvobex.app.ui.navigation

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
import androidx.navigation.NavHostController
import org.zalvobex.app.R
import org.zalvobex.app.ui.session.SessionViewModel

/** Asked after login when no club is stored: a member picks the club, anyone else uses the platform. */
@Composable
internal fun MembershipQuestionScreen(navController: NavHostController, sessionViewModel: SessionViewModel) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
        Text(stringResource(R.string.membership_question_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.membership_question_subtitle), Modifier.padding(vertical = 16.dp))
        // A plain navigate keeps the question on the back stack, so pressing back from onboarding
        // returns here.
        Button(onClick = { navController.navigate("onboarding") }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.membership_question_yes))
        }
        // The marker is stored before navigating. popUpTo with inclusive removes
        // membership-question itself, so pressing back from home does not return to this screen.
        OutlinedButton(
            onClick = {
                sessionViewModel.selectClub("__platform__")
                navController.navigate("home") { popUpTo("membership-question") { inclusive = true } }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        ) { Text(stringResource(R.string.membership_question_no)) }
    }
}
