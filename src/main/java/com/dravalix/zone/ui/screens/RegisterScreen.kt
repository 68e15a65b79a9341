package com.dravalix.zone.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.theme.AuthBg
import com.dravalix.zone.ui.theme.AuthOrange
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Sign-up form; a successful register starts the session, and the app's auth redirect goes to Home. */
@Composable
fun RegisterScreen(
    viewModel: AppViewModel,
    onLogin: () -> Unit,
    onTermsConditions: () -> Unit,
    onPrivacyPolicy: () -> Unit
) {
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var referralCode by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(AuthBg).verticalScroll(rememberScrollState()).imePadding()) {
        AuthScreenContainer("Welcome to,", "Create Account", "Sign up to join tournaments and win.") {
            AuthTextField(
                value = name,
                onValueChange = { name = it },
                label = "Full Name",
                leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) }
            )
            // Same filter as login: digits only, at most 10.
            AuthTextField(
                value = phone,
                onValueChange = { phone = it.filter { char -> char.isDigit() }.take(10) },
                label = "Phone Number",
                leadingIcon = { Text("+91") },
                keyboardType = KeyboardType.Number
            )
            AuthTextField(
                value = password,
                onValueChange = { password = it },
                label = "Password",
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                trailingContent = {
                    AuthShowPasswordToggle(visible = passwordVisible, onToggle = { passwordVisible = !passwordVisible })
                },
                isPassword = true,
                passwordVisible = passwordVisible
            )
            AuthTextField(
                value = referralCode,
                onValueChange = { referralCode = it.trim() },
                label = "Referral Code (optional)",
                leadingIcon = { Icon(Icons.Filled.CardGiftcard, contentDescription = null) }
            )

            Text("By signing up you agree to our", fontSize = 12.sp, color = Gray600)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("Terms & Conditions", Modifier.clickable(onClick = onTermsConditions), color = AuthOrange, fontSize = 13.sp)
                Text("Privacy Policy", Modifier.clickable(onClick = onPrivacyPolicy), color = AuthOrange, fontSize = 13.sp)
            }

            errorMessage?.let { Text(it, color = Red600, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp)) }
            AuthPrimaryButton(
                text = "Register",
                onClick = { viewModel.register(name.trim(), phone, password, referralCode) },
                enabled = name.isNotBlank() && phone.length == 10 && password.isNotEmpty(),
                isLoading = isLoading
            )
            AuthFooterLink("Already have an account?", "Login", onLogin)
        }
    }
}
