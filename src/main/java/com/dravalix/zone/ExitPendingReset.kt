package com.dravalix.zone

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.dravalix.zone.ui.components.showDravalixSnackbar
import kotlinx.coroutines.delay

/** Shows the exit hint, then clears the pending-exit flag after two seconds. */
suspend fun showExitPrompt(
    snackbarHostState: SnackbarHostState,
    exitPending: MutableState<Boolean>,
) {
    snackbarHostState.showDravalixSnackbar("Press again to exit")
    // The flag is cleared only after this wait, so a second back press within two seconds still
    // finds it set.
    delay(2000)
    exitPending.value = false
}
