package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The match's slots from the backend: free ones toggle, taken ones show their player. */
@Composable
fun SlotSelectionScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit, onConfirm: (List<Int>) -> Unit) {
    val slots by viewModel.slots.collectAsState()
    var selected by remember { mutableStateOf(listOf<Int>()) }
    LaunchedEffect(matchId) { viewModel.loadSlots(matchId) }
    Scaffold(
        topBar = { DravalixBackTopBar("Select slots", onBack) },
        bottomBar = {
            Button(
                onClick = { onConfirm(selected.sorted()) },
                enabled = selected.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Red600),
            ) { Text(if (selected.isEmpty()) "Continue" else "Continue (${selected.size})") }
        },
    ) { padding ->
        if (slots.isEmpty()) Text("Loading slots…", Modifier.padding(padding).padding(16.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(slots, key = { it.number }) { slot ->
                FilterChip(
                    selected = slot.number in selected,
                    onClick = { selected = if (slot.number in selected) selected - slot.number else selected + slot.number },
                    enabled = !slot.taken,
                    label = { Text(if (slot.taken) "Slot ${slot.number} · ${slot.playerName}" else "Slot ${slot.number}", fontSize = 13.sp, maxLines = 1) },
                )
            }
        }
    }
}
