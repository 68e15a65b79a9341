/*
 * Wires the announcements route to AnnouncementsScreen, passing the shared view model and a back
 * action that pops the navigation stack.
 */
package com.dravalix.zone

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.AnnouncementsScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
internal fun DravalixZoneAnnouncementsRouteComposable(
    viewModel: AppViewModel,
    navController: NavHostController,
) {
    AnnouncementsScreen(
        viewModel,
        { navController.popBackStack() }
    )
}
