/*
 * Pins values and mappings that other code relies on. These cover ContentType's stored ids and
 * groupings, licence choices for each purchase mode, window size classes, flag lookup for locale
 * tags and languages, and a locale's layout direction. A last test checks that every generated
 * enum string loads. Each test calls the production functions with fixed inputs and compares the
 * results to literals, so a changed id, threshold or mapping fails here first.
 */
package com.norleren.app.utils

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.norleren.app.billing.PurchaseMode
import com.norleren.app.data.setting.enumdir.menuchoice.LicenseChoice
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.localization.AvailableLocale
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.flag.flagDrawableByCountry
import com.norleren.app.utils.ui.flag.flagResourceForLocaleOrLanguage
import ixlatia.composeapp.generated.resources.Res
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CoreEnumsTest {

    @Test
    fun contentTypeIdsAreTheStoredValues() {
        // The SQL of the DAOs names these numbers (0 channels, 1 films, 2 series, 4 playlists).
        assertEquals(listOf(0, 1, 2, 4), listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD, ContentType.CHOICE_SERIE, ContentType.CHOICE_PLAYLIST).map { it.id })
        // Round trip: every entry's id maps back to that same entry.
        ContentType.entries.forEach { assertEquals(it, ContentType.fromId(it.id)) }
        // An unknown id gives null rather than throwing.
        assertNull(ContentType.fromId(99))
        // Only films and series count as OTT content.
        assertEquals(setOf(ContentType.CHOICE_VOD, ContentType.CHOICE_SERIE), ContentType.entries.filter { it.isOTT() }.toSet())
        // Deleting a source sweeps every catalogue and then the account itself.
        assertTrue(ContentType.CHOICE_ACCOUNT in ContentType.listContentToDelete)
        // Everything that is downloaded is also removed when a source is deleted.
        assertTrue(ContentType.listContentToDownload.all { it in ContentType.listContentToDelete })
    }

    @Test
    fun subscribingIsOfferedOnlyWhereAPlatformSells() {
        // With no purchase mode, activating a licence is the only choice.
        assertEquals(listOf(LicenseChoice.ACTIVATE_LICENSE), LicenseChoice.forMode(PurchaseMode.NONE))
        // toList keeps declaration order, so this also pins the order in which the choices appear.
        assertEquals(LicenseChoice.entries.toList(), LicenseChoice.forMode(PurchaseMode.EXTERNAL_BROWSER))
    }

    @Test
    fun windowSizeClasses() {
        // Pixel and dp sizes are equal, as at density 1, and isHorizontal is set from h > w.
        fun info(w: Int, h: Int) = ScreenSizeInfo(hPX = h, wPX = w, hDP = h.dp, wDP = w.dp, isHorizontal = h > w)
        // Width boundaries: 599 is compact, 600 is medium, and 840 is expanded.
        assertEquals(ScreenSizeInfo.WidthEnum.COMPACT, info(599, 800).widthCategory())
        assertEquals(ScreenSizeInfo.WidthEnum.MEDIUM, info(600, 800).widthCategory())
        assertEquals(ScreenSizeInfo.WidthEnum.EXPANDED, info(840, 800).widthCategory())
        // A height of 479 is compact and 900 is expanded, while the width is held at 1280.
        assertEquals(ScreenSizeInfo.HeightEnum.COMPACT, info(1280, 479).heightCategory())
        assertEquals(ScreenSizeInfo.HeightEnum.EXPANDED, info(1280, 900).heightCategory())
        assertTrue(info(400, 800).isPortrait())
    }

    @Test
    fun flagsForLocalesAndLanguages() {
        // The region part of a tag wins: fr-CA gives Canada's flag, while plain fr gives France's.
        assertEquals(flagDrawableByCountry["ca"], flagResourceForLocaleOrLanguage("fr-CA"))
        assertEquals(flagDrawableByCountry["fr"], flagResourceForLocaleOrLanguage("fr"))
        // Both the two-letter code and the three-letter code for English map to the gb flag.
        assertEquals(flagDrawableByCountry["gb"], flagResourceForLocaleOrLanguage("en"))
        assertEquals(flagDrawableByCountry["gb"], flagResourceForLocaleOrLanguage("eng"))
        assertNull(flagResourceForLocaleOrLanguage("zz"))
    }

    @Test
    fun layoutDirectionFollowsTheChosenOrSystemLanguage() {
        // SYSTEM follows the system language it is given, so Arabic gives right-to-left.
        assertEquals(LayoutDirection.Rtl, AvailableLocale.SYSTEM.effectiveLayoutDirection("ar"))
        // An explicitly chosen French locale overrides the Arabic system language.
        assertEquals(LayoutDirection.Ltr, AvailableLocale.FRENCH.effectiveLayoutDirection("ar"))
    }

    @Test
    fun everyEnumStringLoads() = runBlocking {
        // Each generated accessor compiles to a static getter that takes Res.string, so the filter
        // keeps exactly those getters and invoke(null, …) calls them.
        val strings = Class.forName("ixlatia.composeapp.generated.resources.StringEnums_commonMainKt").methods
            .filter { it.returnType == StringResource::class.java && it.parameterTypes.singleOrNull() == Res.string.javaClass }
            .map { it.invoke(null, Res.string) as StringResource }
        // A lower bound, so a reflection filter that matches nothing cannot pass silently.
        assertTrue(strings.size >= 52)
        // The resource key serves as the failure message, naming the string that came out blank.
        strings.forEach { assertTrue(getString(it).isNotBlank(), it.key) }
        // Pins one actual text value, beyond the non-blank check.
        assertEquals("TV guide", getString(ContentType.CHOICE_EPG.label))
    }
}
