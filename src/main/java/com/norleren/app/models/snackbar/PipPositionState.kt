package com.norleren.app.models.snackbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Holds all position-related state variables.
// This makes it easier to pass and manage them as a group.
data class PipPositionState(
    val offsetX: MutableState<Float> = mutableStateOf(0f),
    val offsetY: MutableState<Float> = mutableStateOf(0f),
)
