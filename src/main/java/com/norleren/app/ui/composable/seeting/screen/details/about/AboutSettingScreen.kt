/*
 * Shows the About settings screen: legal pages, a support contact and open-source library
 * licenses, with the licenses loaded asynchronously from two bundled JSON files.
 * AboutSettingScreen loads the library rows, builds the legal rows and passes both to
 * AboutLibrariesList inside a title bar. The list numbers every row in one focus sequence, legal
 * rows first, while the LazyColumn also holds two section headers, so lazyIndexOf converts focus
 * indices to lazy indices for scrolling. When hasFocusNeed is set, the list becomes a focus zone
 * whose items report focus to a shared FocusInterfaceImpl, which scrolls the focused row to the
 * center. Clicking a row opens its website only when the platform browser can show web pages.
 */
package com.norleren.app.ui.composable.seeting.screen.details.about

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.legal.legalPageUrl
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.extension.nullIfBlank

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.about_disclaimer
import ixlatia.composeapp.generated.resources.about_libraries
import ixlatia.composeapp.generated.resources.about_license_unknown
import ixlatia.composeapp.generated.resources.about_no_data_found
import ixlatia.composeapp.generated.resources.about_open_source_licenses
import ixlatia.composeapp.generated.resources.about_privacy_policy
import ixlatia.composeapp.generated.resources.about_support
import ixlatia.composeapp.generated.resources.about_terms_of_service

import org.jetbrains.compose.resources.stringResource

/**
 * Wires the back icon and the license list to each other: Down from the back icon goes to
 * LicenseList, and the list's alternate focus sends Up back to BackButton.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutSettingScreen(
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts as null so the list can tell "still loading" apart from "loaded but empty". Any read
    // or parse failure becomes an empty list, which shows the no-data line.
    val libraries by produceState<List<AboutLibraryRow>?>(initialValue = null) {
        value = try {
            loadAboutLibraries(
                Res.readBytes("files/aboutlibraries.json").decodeToString(),
                Res.readBytes("files/aboutlibraries-shipped.json").decodeToString(),
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving composition stops the load instead of being
            // logged and turned into an empty list.
            throw e
        } catch (e: Exception) {
            Logger.w(e) { "AboutLibraries: lecture du JSON de licences impossible" }
            emptyList()
        }
    }
    // Always holds four rows, so legalRows.size stays fixed at 4; the list's index arithmetic and
    // its remembered scroll lambda rely on that size.
    val legalRows = listOf(
        legalRow("privacy-policy", stringResource(Res.string.about_privacy_policy)),
        legalRow("terms-of-service", stringResource(Res.string.about_terms_of_service)),
        legalRow("disclaimer", stringResource(Res.string.about_disclaimer)),
        AboutLibraryRow(
            "legal:support",
            stringResource(Res.string.about_support),
            "support@streamapp.example",
            "mailto:support@streamapp.example"
        )
    )

    // Only the title built here appears on the bar; the icons come from the navigationIcon and
    // actions slots below.
    val myTitleTopBar = createMyTitleTopBar(stringResource(SettingChoice.ABOUT.title))

    TitleTopBar(
        title = myTitleTopBar,
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(down = NewFocusElement.LicenseList)
            )
        },
        actions = {
            BuildEndIcons(
                scope,
                NewFocusElement.LicenseList,
                NewFocusElement.BackButton,
                onBack,
                false,
                null
            )
        },
        content = {
            AboutLibrariesList(
                legalRows = legalRows,
                loaded = libraries,
                onBack = onBack
            )
        },
        contentAlignment = Alignment.TopCenter,
        scrollBehavior = getPlatformScrollBehavior(),
        onBack = onBack,
    )
}

/** Ligne légale : id `legal:<slug>`. */
private fun legalRow(slug: String, name: String) =
    AboutLibraryRow("legal:$slug", name, "streamapp.example/$slug", legalPageUrl(slug))

/**
 * Mappe un index de focus (0..n-1, section légale puis section bibliothèques) vers l'index
 * LazyColumn réel : l'item 0 est un header et un en-tête de section est inséré avant la première
 * bibliothèque (+1), d'où `focusIndex + 1 + (1 si on est passé la section légale)`.
 */
private fun lazyIndexOf(focusIndex: Int, legalCount: Int): Int =
    focusIndex + 1 + if (focusIndex >= legalCount) 1 else 0

/**
 * Merges legal and library rows into one list indexed 0..n-1, renders them with section headers,
 * and routes focus and clicks for each row.
 */
@Composable
private fun AboutLibrariesList(
    legalRows: List<AboutLibraryRow>,
    loaded: List<AboutLibraryRow>?,
    onBack: () -> Unit
) {
    // While loading is still in progress, only the legal rows exist, so Down leaves the zone after
    // the last legal row.
    val libraries = legalRows + (loaded ?: emptyList())
    val listState = rememberLazyListState()

    // Remembered without keys, so the scroll lambda keeps the listState and legalRows from the
    // first composition; that works because both stay the same across recompositions here.
    val impl: FocusInterfaceImpl<AboutLibraryRow> = remember {
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(AboutLibraryRow.EMPTY),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.LicenseList,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                listState.scrollCenterAuto(lazyIndexOf(index, legalRows.size))
            },
            alternateFocus = { AlternateFocus(up = NewFocusElement.BackButton) }
        )
    }
    // Tracks which index is focused so focusVisual can highlight the matching row.
    val myFocusUiState = impl.collectFocusUiState()
    val scope = rememberCoroutineScope()

    // The zone modifier is added only when hasFocusNeed is set; otherwise the list relies on plain
    // clicks.
    val zoneModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            NewFocusElement.LicenseList,
            { impl.alternateFocus.asNativeEdges() },
            { direction ->
                // Gauche/droite quittent toujours la zone ; haut/bas seulement aux extrémités de la liste.
                val idx = impl.focusedIndex.value
                // Example with 4 legal rows and 10 libraries: Down exits only when idx is 13, and
                // Up exits only at idx 0.
                when (direction) {
                    FocusDirection.Left, FocusDirection.Right -> true
                    FocusDirection.Up -> idx <= 0
                    // With no rows loaded yet, size is 4, so Down exits from idx 3.
                    FocusDirection.Down -> idx >= libraries.size - 1
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(
                    zone = NewFocusElement.LicenseList,
                    index = impl.focusedIndex.value
                ) ?: FocusRequester.Default
            }
        )
    } else {
        // No focus zone: the list is driven by touch and clicks only.
        Modifier
    }

    // Shared by both sections so that legal and library rows get the same focus, highlight and
    // click wiring; the caller supplies the global focus index.
    val libraryItem: LazyListScope.(Int, AboutLibraryRow) -> Unit = { index, library ->
        item(key = library.uniqueId) {
            // One interaction source per row feeds nativeFocusItem, focusVisual and the clickable,
            // so focus and press states stay in step.
            val interactionSource = remember(index) { MutableInteractionSource() }
            // Ouvre le site de la ligne si la plateforme sait afficher des pages web.
            val openLegalPage = remember(library) {
                {
                    // A null website does nothing, and so does a platform that cannot open web
                    // pages.
                    if (PlatformBrowser.opensWebPages) library.website?.let { PlatformBrowser.openUrl(it) }
                    // Pins the lambda's type to () -> Unit whatever the if expression yields.
                    Unit
                }
            }
            AboutLibraryItem(
                library = library,
                modifier = Modifier
                    .then(
                        if (hasFocusNeed) {
                            // Registers the row under the LicenseList zone at its focus index;
                            // restoreFallback later looks up that same index through
                            // ZoneItemRequesters.
                            Modifier.nativeFocusItem(
                                zone = NewFocusElement.LicenseList,
                                index = index,
                                item = library,
                                interactionSource = interactionSource,
                                onClick = { _, _, _ -> openLegalPage() },
                                onFocused = { focusIndex, itemMinimal ->
                                    itemMinimal?.let { item ->
                                        impl.updateFocusStateMinimal(focusIndex, item)
                                        // With needScroll set, this goes through scrollInterface,
                                        // which turns the focus index into a lazy index with
                                        // lazyIndexOf before centering.
                                        impl.moveWithinList(index = focusIndex,
                                            item = item,
                                            scope = scope,
                                            needScroll = true)
                                    }
                                },
                            )
                        } else {
                            Modifier
                        }
                    )
                    .focusVisual(
                        FocusVisualStyle.CONTENT_CARD,
                        FocusInterfaceImpl.isItemFocused(myFocusUiState, index),
                        RoundedCornerShape(16.dp),
                        interactionSource = interactionSource
                    )
                    .myCombinedClickableTvAndMobile(
                        onClick = {
                            openLegalPage()
                        },
                        interactionSource = interactionSource
                    )
            )
        }
    }

    // Kept as a lambda so it can be wrapped in ProvideCenterBringIntoView or shown bare, without
    // writing the list twice.
    val listContent = @Composable {
        MyLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .then(zoneModifier),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            state = listState,
            drawScrollBar = false
        ) {
            // This header is lazy item 0, which is the +1 in lazyIndexOf.
            item {
                Text(
                    text = stringResource(Res.string.about_open_source_licenses),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
                )
            }
            // Legal rows take focus indices 0..legalRows.size-1, which sit at lazy indices
            // 1..legalRows.size.
            libraries.take(legalRows.size).forEachIndexed { i, library -> libraryItem(i, library) }
            // The section header comes before the first library, which is the extra +1 for focus
            // indices at or past legalRows.size.
            item {
                Text(
                    text = stringResource(Res.string.about_libraries),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
                )
            }
            // Shown only after loading finished with no rows, not while loaded is null. No library
            // rows exist in that case, so lazyIndexOf never has to count this item.
            if (loaded != null && loaded.isEmpty()) {
                item {
                    Text(
                        text = stringResource(Res.string.about_no_data_found),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
                    )
                }
            }
            // Focus indices continue after the legal rows. With 4 legal rows, library i has focus
            // index 4+i; i=0 maps to lazy index 4+1+1 = 6, right after the header at 5.
            libraries.drop(legalRows.size).forEachIndexed { i, library -> libraryItem(legalRows.size + i, library) }
        }
    }

    if (hasFocusNeed) {
        // Centers focused items vertically with no extra padding, and only when focus navigation
        // is in use.
        ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Vertical) {
            listContent()
        }
    } else {
        listContent()
    }
}

/**
 * Renders one row as a single-line name above a single-line license text; the caller's modifier
 * carries focus and click handling.
 */
@Composable
private fun AboutLibraryItem(
    library: AboutLibraryRow,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = library.displayName,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
        // When nullIfBlank yields null, the localized unknown-license text is shown instead.
        Text(
            text = library.licenses.nullIfBlank()
                ?: stringResource(Res.string.about_license_unknown),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
