/*
 * Binds the offers tab to OffersScreen, forwarding the wallet and support callbacks and opening
 * screen-supplied URLs through ACTION_VIEW.
 */
package com.dravalix.zone

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import com.dravalix.zone.ui.screens.OffersScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
internal fun DravalixZoneOffersTabRouteComposable(
    viewModel: AppViewModel,
    context: Context,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit,
) {
    OffersScreen(
        viewModel,
        { url ->
            if (url.isNotBlank()) {
                // Blank URLs are skipped, so no intent is started with an empty Uri.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        },
        onNavigateWalletTab,
        onOpenSupport
    )
}
