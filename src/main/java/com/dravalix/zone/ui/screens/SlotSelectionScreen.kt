/*
 * Loads a match's slots into the view model and lets the player toggle free ones in a two-column
 * grid. The chosen slot numbers are passed to onConfirm in ascending order.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The match's slots: free ones toggle, taken ones are disabled and show their player. */
@Composable
fun SlotSelectionScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit, onConfirm: (List<Int>) -> Unit) {
    val slots by viewModel.slots.collectAsState()
    // Not keyed on matchId, so the selection survives slot reloads but is lost when the screen
    // leaves composition.
    val selected = remember { mutableStateListOf<Int>() }
    // loadSlots empties the list first, so the loading text shows until this match's slots arrive.
    // A failed load leaves the text there.
    LaunchedEffect(matchId) { viewModel.loadSlots(matchId) }
    Column {
        DravalixBackTopBar("Select slots", onBack)
        if (slots.isEmpty()) Text("Loading slots…", Modifier.padding(16.dp))
        // weight(1f) gives the grid the leftover height, which keeps the Continue button at the
        // bottom.
        LazyVerticalGrid(GridCells.Fixed(2), Modifier.weight(1f), contentPadding = PaddingValues(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping removes a selected number or adds an unselected one, so each number appears
            // at most once.
            items(slots) { slot ->
                FilterChip(
                    slot.number in selected,
                    { if (!selected.remove(slot.number)) selected += slot.number },
                    { Text(if (slot.taken) "Slot ${slot.number} · ${slot.playerName}" else "Slot ${slot.number}", maxLines = 1) },
                    enabled = !slot.taken,
                )
            }
        }
        // The selection is sorted on confirm: picking 5 then 2 sends [2, 5]. The button stays
        // disabled while nothing is picked.
        Button({ onConfirm(selected.sorted()) }, Modifier.fillMaxWidth().padding(16.dp), selected.isNotEmpty()) {
            Text(if (selected.isEmpty()) "Continue" else "Continue (${selected.size})")
        }
    }
}
