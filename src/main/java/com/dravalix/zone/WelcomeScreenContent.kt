/*
 * Connects WelcomeScreen's two buttons to navigation: getting started opens the register route and
 * logging in opens the login route. Each callback is remembered per navigation controller, so it
 * keeps its identity across recompositions.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.WelcomeScreen

@Composable
fun AnimatedContentScope.WelcomeScreenContent(navController: NavHostController) {
    val onGetStarted = remember(navController) {
        { navController.navigate(Screen.Register.route) }
    }
    val onLogin = remember(navController) {
        { navController.navigate(Screen.Login.route) }
    }
    WelcomeScreen(onGetStarted, onLogin)
}
