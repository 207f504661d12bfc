/*
 * Reports whether the given color is dark, along with its raw value, to a caller-supplied
 * callback, and reruns whenever the theme mode, system dark setting or color changes.
 */
package com.norleren.app.utils

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.materialkolor.ktx.isLight
import com.norleren.app.data.setting.DarkResult
import com.norleren.app.data.setting.enumdir.ThemeMode

@Composable
fun ApplyThemeToSystemBars(
    themeMode: ThemeMode,
    updateDarkResult: (DarkResult) -> Unit,
    color: Color
) {
    val systemIsDarkMode = isSystemInDarkTheme()

    // Theme mode and system dark mode only retrigger the effect, because the result is computed
    // from the color alone.
    LaunchedEffect(
        key1 = themeMode,
        key2 =  systemIsDarkMode,
        key3 =  color
    ) {
        val isDark = !color.isLight()
        updateDarkResult(DarkResult(isDark = isDark, colorLong = color.value))
    }
}
