package com.norleren.app.ui.composable.drawer

import androidx.compose.ui.unit.Dp

/** A scaffold "side control": the edge it sits on and its width. */
data class SideControls(val edge: SideControlsEdge, val width: Dp)
