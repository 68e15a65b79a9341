/*
 * Collects name, phone, password and an optional referral code in local state and, on Register,
 * hands them to the view model, which posts them and starts the session. Loading and error text
 * come from the view model's shared flows. An error left by an earlier action or refresh therefore
 * shows here until the next action clears it.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dravalix.zone.ui.theme.AuthBg
import com.dravalix.zone.ui.theme.AuthOrange
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Sign-up form; a successful register starts the session, and the app's auth redirect goes to Home. */
@Composable
fun RegisterScreen(viewModel: AppViewModel, onLogin: () -> Unit, onTermsConditions: () -> Unit, onPrivacyPolicy: () -> Unit) {
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // The form fields live in plain remember state, so they are dropped when this screen leaves
    // composition.
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var referralCode by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(AuthBg).verticalScroll(rememberScrollState()).imePadding()) {
        AuthScreenContainer("Welcome to,", "Create Account", "Sign up to join tournaments and win.") {
            AuthTextField(name, { name = it }, "Full Name")
            // Same filter as login: digits only, at most 10.
            AuthTextField(phone, { phone = it.filter { char -> char.isDigit() }.take(10) }, "Phone Number", { Text("+91") }, KeyboardType.Number)
            AuthTextField(
                password,
                { password = it },
                "Password",
                trailingContent = { AuthShowPasswordToggle(passwordVisible) { passwordVisible = !passwordVisible } },
                isPassword = true,
                passwordVisible = passwordVisible
            )
            // Leading and trailing spaces are removed as they are typed or pasted, and an
            // untouched field sends an empty string.
            AuthTextField(referralCode, { referralCode = it.trim() }, "Referral Code (optional)")
            Text("By signing up you agree to our")
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("Terms & Conditions", Modifier.clickable(onClick = onTermsConditions), color = AuthOrange)
                Text("Privacy Policy", Modifier.clickable(onClick = onPrivacyPolicy), color = AuthOrange)
            }
            // Shows whatever error the view model holds, including one from a failed background
            // refresh.
            errorMessage?.let { Text(it, color = Red600) }
            // Enabled only with a non-blank name, exactly ten phone digits and a non-empty
            // password; for example, a nine-digit phone keeps it disabled. Only the name is
            // trimmed when sent, because the phone already holds digits only.
            AuthPrimaryButton(
                "Register",
                { viewModel.register(name.trim(), phone, password, referralCode) },
                name.isNotBlank() && phone.length == 10 && password.isNotEmpty(),
                isLoading
            )
            AuthFooterLink("Already have an account?", "Login", onLogin)
        }
    }
}
