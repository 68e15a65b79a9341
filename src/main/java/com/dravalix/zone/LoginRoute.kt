/*
 * Renders LoginScreen for the login destination and wires its register action to push the register
 * route on the held navigation controller.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.LoginScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Content of the login destination.
 */
class LoginRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        composableScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Only the register tap is handled here; it pushes the register route above login, so back
        // returns to this screen.
        LoginScreen(
            viewModel = viewModel,
            onRegisterClick = { navController.navigate(Screen.Register.route) },
        )
    }
}
