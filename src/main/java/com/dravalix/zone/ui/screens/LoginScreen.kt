/*
 * Builds the login form on top of AppViewModel: loading flag, error text and settings are
 * collected as Compose state, while phone, password and visibility live in local remembered state.
 * The phone and password values gate the Login button, which passes them to viewModel.login. The
 * forgot-password link opens a support URL read from settings in an external app, and sign-up
 * navigation is left to the caller's callback.
 */
package com.dravalix.zone.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.theme.AuthBg
import com.dravalix.zone.ui.theme.AuthOrange
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
fun LoginScreen(viewModel: AppViewModel, onRegisterClick: () -> Unit) {
    // collectAsState makes each change to these view-model flows trigger recomposition, so the
    // button spinner and the error line follow the view model without extra wiring.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val context = LocalContext.current
    // remember keeps these fields across recompositions only; they are not saved through a
    // configuration change.
    var loginPhone by remember { mutableStateOf("") }
    var loginPassword by remember { mutableStateOf("") }
    var loginPasswordVisible by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(AuthBg).verticalScroll(rememberScrollState()).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthScreenContainer("Welcome to,", "Login", "Sign in to keep your tournaments rolling.") {
            AuthTextField(
                value = loginPhone,
                onValueChange = { loginPhone = it.filter { char -> char.isDigit() }.take(10) },
                label = "Phone Number",
                leadingIcon = { Text("+91") },
                keyboardType = KeyboardType.Number
            )
            AuthTextField(
                value = loginPassword,
                onValueChange = { loginPassword = it },
                label = "Password",
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                trailingContent = {
                    AuthShowPasswordToggle(
                        visible = loginPasswordVisible,
                        onToggle = { loginPasswordVisible = !loginPasswordVisible }
                    )
                },
                isPassword = true,
                passwordVisible = loginPasswordVisible
            )

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                Text("Forgot Password?", modifier = Modifier.clickable {
                    // A missing support_url key becomes an empty string here, so the blank check
                    // below also covers the absent case.
                    val raw = settings["support_url"].orEmpty()
                    // Falls back to a default support chat when no URL is configured
                    val link = if (raw.isBlank()) "https://wa.me/910000000000" else raw
                    // runCatching swallows the failure thrown when no installed app can open the
                    // link, so the tap does nothing instead of crashing.
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                }, color = AuthOrange, fontSize = 13.sp)
            }

            // The error line is shown only while the view model holds a non-null message.
            errorMessage?.let { Text(it, color = Red600, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp)) }
            AuthPrimaryButton(
                text = "Login",
                onClick = { viewModel.login(loginPhone, loginPassword) },
                enabled = loginPhone.length == 10 && loginPassword.isNotEmpty(),
                isLoading = isLoading
            )
            AuthFooterLink("Don't have an account?", "Sign Up", onRegisterClick)
        }
    }
}
