package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.ui.theme.NorlerenTheme

/**
 * Paints the theme's background gradient behind the content; [currentTheme] is the provided theme
 * unless the caller already holds one.
 */
@Composable
fun Modifier.modernBackGround(currentTheme: NorlerenTheme = LocalNorlerenTheme.current): Modifier =
    this.background(currentTheme.bgGradient)
