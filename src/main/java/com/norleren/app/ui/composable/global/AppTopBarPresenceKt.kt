/*
 * Holds the fixed 64 dp height shared for the app top bar.
 */
@file:JvmName("AppTopBarPresenceKt")

package com.norleren.app.ui.composable.global

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val AppTopBarHeight: Dp = 64.dp
