/*
 * Shows a scrollable appearance-settings screen built from five sections: window DPI, theme mode,
 * AMOLED, spec version and seed colour. Values are read from the view model's appUiSettings state.
 * Each section's change callback goes back to the matching select method on the view model. Each
 * new emitted value recomposes the screen.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.materialkolor.PaletteStyle
import com.materialkolor.ktx.isLight
import com.norleren.app.models.setting.SettingsScreenViewModel

/**
 * The same onBack is handed to all five sections, so any of them can close the screen.
 */
@Composable
fun ThemeScreenComposable(onBack: () -> Unit, settingsScreenViewModel: SettingsScreenViewModel) {
    // Darkness comes from the luminance of the colour scheme actually applied, not from themeMode,
    // so the colour previews match what is on screen whichever mode is chosen.
    val isDark = !MaterialTheme.colorScheme.surface.isLight()
    // The flow is collected only while the lifecycle is at least STARTED, so updates made while
    // the screen is in the background show up once it resumes.
    val appUiSettings by settingsScreenViewModel.appUiSettings.collectAsStateWithLifecycle()
    val themeMode = appUiSettings.themeMode
    val isAmoled = appUiSettings.isAmoled
    // The seed colour is shown with its palette style fixed to PaletteStyle.Vibrant, since no
    // palette setting is read here.
    val seedColor = appUiSettings.seedColor
    val windowDpi = appUiSettings.windowDpi
    // The spec version goes both to its own section and to ColorSection, so the colour swatches
    // are built with the same spec the user picked.
    val spreadVersion = appUiSettings.specVersion

    // Padding comes after verticalScroll, so it sits inside the scrolled content and the 16dp
    // bottom gap shows only below the last section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                start = 8.dp, // <-- start
                top = 8.dp, // <-- top
                end = 8.dp, // <-- end
                bottom = 16.dp // <-- bottom
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // <editor-fold desc="DpiChooserList">
        SizeSection(
            onBack = onBack,
            dpiSelected = windowDpi,
            onDpiChanged = { settingsScreenViewModel.selectWindowDpi(it) },
            dpiList = settingsScreenViewModel.dpiList
        )
        // </editor-fold>

        // <editor-fold desc="ThemeTypeChooserList">
        ThemeModeSection(
            darkThemeModeSelected = themeMode,
            themeModeList = settingsScreenViewModel.themeModeList,
            onBack = onBack,
            onThemeModeChanged = { settingsScreenViewModel.selectThemeMode(it) }
        )
        // </editor-fold>

        // <editor-fold desc="AMOLED mode">
        AmoledSection(
            isAmoled = isAmoled,
            onBack = onBack,
            onAmoledChanged = { settingsScreenViewModel.selectAmoled(it) }
        )
        // </editor-fold>

        // <editor-fold desc="specs Version">
        SpecVersionSection(
            specSelected = spreadVersion,
            onSpecVersionChanged = { settingsScreenViewModel.selectSpecVersion(it) },
            specVersionList = settingsScreenViewModel.specVersionList,
            onBack = onBack
        )
        // </editor-fold>

        // <editor-fold desc="ColorChooserList">
        ColorSection(
            themeSelected = seedColor,
            paletteSelected = PaletteStyle.Vibrant,
            seedColors = settingsScreenViewModel.seedColors,
            isDark = isDark,
            isAmoled = isAmoled,
            specVersion = spreadVersion,
            onThemeChanged = { settingsScreenViewModel.selectSeedColor(it) },
            onBack = onBack
        )
        // </editor-fold>
    }
}
