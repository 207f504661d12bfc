/*
 * Builds the app's Material expressive theme from a seed color, a theme mode, an AMOLED flag and a
 * color spec version, and hands the app's own theme object to the content. The color scheme comes
 * from a cached copy when that cache matches the current inputs. Otherwise it is generated with
 * materialkolor and reported back through onSchemeComputed so the caller can store it. The
 * resolved scheme then feeds a NorlerenTheme, which is provided through LocalNorlerenTheme, drives
 * the system bar colors, and is passed to content.
 */
package com.norleren.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.materialkolor.Contrast
import com.materialkolor.PaletteStyle
import com.materialkolor.rememberDynamicColorScheme
import com.materialkolor.ktx.isLight
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.boot.StartupTrace
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.DarkResult
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.data.setting.toCached
import com.norleren.app.data.setting.toColorScheme
import com.norleren.app.utils.ApplyThemeToSystemBars

/**
 * The caller owns cachedScheme and is expected to pass back what onSchemeComputed delivers;
 * otherwise every composition takes the generation path.
 */
@Composable
fun AppTheme(
    themeMode: ThemeMode,
    seedColor: SeedColor,
    isAmoled: Boolean,
    specVersion: ColorSpecVersion,
    cachedScheme: CachedColorScheme,
    onSchemeComputed: (CachedColorScheme) -> Unit,
    updateDarkResult: (DarkResult) -> Unit,
    content: @Composable (NorlerenTheme) -> Unit
) {

    val systemInDarkTheme = isSystemInDarkTheme()
    // SYSTEM follows the device setting, so toggling system dark mode recomposes and re-checks the
    // cache with the new isDark.
    val darkTheme = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> systemInDarkTheme
    }

    // The packed Compose color value, converted to Long, serves only as a cache key compared by
    // matches and written by toCached.
    val seedArgb = seedColor.color.value.toLong()
    val specName  = specVersion.name

    // All four inputs must match. For example, switching AMOLED on with an otherwise identical
    // cache fails the check and regenerates.
    val cacheValid = cachedScheme.matches(
        seedArgb  = seedArgb,
        isDark    = darkTheme,
        isAmoled  = isAmoled,
        specName  = specName,
    )

    val colorScheme = if (cacheValid) {
        // Keyed on the cache instance, so conversion and the trace mark run once per distinct
        // cached object, not on every recomposition.
        remember(cachedScheme) {
            StartupTrace.mark("colorSchemeCache", "result=hit")
            cachedScheme.toColorScheme()
        }
    } else {
        val computed = rememberDynamicColorScheme(
            seedColor = seedColor.color,
            isDark = darkTheme,
            isAmoled = isAmoled,
            style = PaletteStyle.Vibrant,
            contrastLevel = Contrast.Default.value,
            specVersion = specVersion.spec
        )

        // Store the freshly computed scheme so the next start can skip generation
        LaunchedEffect(computed) {
            // Runs once per newly generated scheme. After the caller stores the result and passes
            // it back, later compositions take the cache branch instead.
            StartupTrace.mark("colorSchemeCache", "result=miss")
            onSchemeComputed(
                computed.toCached(
                    seedArgb = seedArgb,
                    isDark = darkTheme,
                    isAmoled = isAmoled,
                    specVersionName = specName,
                )
            )
        }
        computed
    }
    val motionScheme = MotionScheme.expressive()
    // Built once and kept for the lifetime of this composition, since the remember has no keys and
    // nothing varies.
    val norlerenShapes = remember { Shapes(
        extraSmall = RoundedCornerShape(4.dp),
        small = RoundedCornerShape(8.dp),
        medium = RoundedCornerShape(12.dp),
        large = RoundedCornerShape(16.dp),
        extraLarge = RoundedCornerShape(28.dp),
        largeIncreased = RoundedCornerShape(20.dp),
        extraLargeIncreased = RoundedCornerShape(32.dp),
        extraExtraLarge = RoundedCornerShape(48.dp)
    )}
    val norlerenTypography = remember {
        // Starts from Material defaults. Display styles get tighter letter spacing, headline and
        // title styles are raised to SemiBold, and their emphasized variants to Bold.
        Typography().let { base ->
            base.copy(
                displayLarge = base.displayLarge.copy(letterSpacing = (-0.5).sp),
                displayMedium = base.displayMedium.copy(letterSpacing = (-0.25).sp),
                headlineLarge = base.headlineLarge.copy(fontWeight = FontWeight.SemiBold),
                headlineMedium = base.headlineMedium.copy(fontWeight = FontWeight.SemiBold),
                headlineSmall = base.headlineSmall.copy(fontWeight = FontWeight.SemiBold),
                titleLarge = base.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                titleMedium = base.titleMedium.copy(fontWeight = FontWeight.SemiBold),

                displayLargeEmphasized = base.displayLargeEmphasized.copy(letterSpacing = (-0.5).sp),
                displayMediumEmphasized = base.displayMediumEmphasized.copy(letterSpacing = (-0.25).sp),
                headlineLargeEmphasized = base.headlineLargeEmphasized.copy(fontWeight = FontWeight.Bold),
                headlineMediumEmphasized = base.headlineMediumEmphasized.copy(fontWeight = FontWeight.Bold),
                headlineSmallEmphasized = base.headlineSmallEmphasized.copy(fontWeight = FontWeight.Bold),
                titleLargeEmphasized = base.titleLargeEmphasized.copy(fontWeight = FontWeight.Bold),
                titleMediumEmphasized = base.titleMediumEmphasized.copy(fontWeight = FontWeight.Bold),
            )
        }
    }

    MaterialExpressiveTheme(
        colorScheme = colorScheme,
        motionScheme = motionScheme,
        shapes = norlerenShapes,
        typography = norlerenTypography
    ) {
        // Read back inside the theme so that it reflects the scheme actually installed, whether it
        // came from the cache or was generated.
        val currentScheme = MaterialTheme.colorScheme
        val theme = remember(currentScheme) {
            currentScheme.run {
                // Lightness is taken from the surface color rather than darkTheme, so the theme
                // follows the colors actually in use. In a light scheme the player background is
                // inverseSurface and its border is primary. In a dark scheme they are surface and
                // primaryContainer.
                val isLight = surface.isLight()
                NorlerenTheme(
                    isLight,
                    surfaceContainer,
                    onSurface,
                    surface,
                    surfaceContainerHigh,
                    ColorsForPlayer(
                        playerColor = Color.White,
                        backgroundPlayerColor = if (isLight) inverseSurface else surface,
                        borderColor = if (isLight) primary else primaryContainer,
                        accentColor = primary,
                    ),
                    outlineVariant,
                    Brush.verticalGradient(
                        listOf(surface, surface)
                    )
                )
            }
        }
        CompositionLocalProvider(
            LocalNorlerenTheme provides theme
        ) {
            // Reads colorBar from the theme provided just above, so the system bars use the same
            // object the content gets.
            ApplyThemeToSystemBars(
                themeMode = themeMode,
                updateDarkResult = updateDarkResult,
                color = LocalNorlerenTheme.current.colorBar
            )
            content(LocalNorlerenTheme.current)
        }
    }

}
