/*
 * Feeds ReferralScreen the current user's referral code, read from the view model's currentUser
 * state, plus a back action that pops the navigation stack.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.ReferralScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class ReferralScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Collected as state, so a new current user recomposes this route with that user's code.
        val currentUser by viewModel.currentUser.collectAsState()
        // A null user yields an empty code rather than null.
        val referralCode = currentUser?.referralCode ?: ""
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        ReferralScreen(referralCode = referralCode, onBack = onBack)
    }
}
