/*
 * Wires RegisterScreen into navigation by passing the shared view model and three remembered
 * callbacks: one switches to the login destination, and two open the terms and privacy
 * destinations on top of registration.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.RegisterScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class RegisterScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onLogin: () -> Unit = remember(navController) {
            {
                navController.navigate(Screen.Login.route) {
                    // Removing Register itself (inclusive) means pressing back from Login does not
                    // return to the registration form.
                    popUpTo(Screen.Register.route) { inclusive = true }
                }
            }
        }
        // These two push onto the stack without popping anything, so pressing back returns to the
        // registration screen.
        val onTermsConditions: () -> Unit = remember(navController) {
            { navController.navigate(Screen.TermsConditions.route) }
        }
        val onPrivacyPolicy: () -> Unit = remember(navController) {
            { navController.navigate(Screen.PrivacyPolicy.route) }
        }

        RegisterScreen(
            viewModel = viewModel,
            onLogin = onLogin,
            onTermsConditions = onTermsConditions,
            onPrivacyPolicy = onPrivacyPolicy,
        )
    }
}
