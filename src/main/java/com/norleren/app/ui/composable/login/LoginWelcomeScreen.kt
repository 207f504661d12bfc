/*
 * Shows the welcome screen where the user picks a credential source, and sends each pick to one of
 * three callbacks. It reads the screen size to choose between a side-by-side landscape layout and
 * a stacked portrait layout. Both layouts share one remembered choice list and one click handler.
 * Focus is wired through NewFocusElement values, and the choice grid (FlowGrid) is named as a
 * target from the back icon and the end icons. The upward link to BackButton is set only when
 * showBackButton is true, so focus is never sent to an element that is not drawn.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.welcome_subtitle
import ixlatia.composeapp.generated.resources.welcome_title

/**
 * Welcome screen.
 * Shows app branding and credential source options (Xtream / M3U / Sync).
 *
 * Args:
 *     onXtreamSelected: Called when the user picks Xtream source.
 *     onM3USelected: Called when the user picks M3U source.
 *     onSyncSelected: Called when the user picks the sync source.
 *     onBack: Called when the user presses back.
 *     showBackButton: Whether to show the back button.
 */
@Composable
fun LoginWelcomeScreen(
    onXtreamSelected: () -> Unit,
    onM3USelected: () -> Unit,
    onSyncSelected: () -> Unit,
    onBack: () -> Unit,
    showBackButton: Boolean = false,
) {
    // Remembered with no keys, so the list is built once and the same instance goes to whichever
    // layout is shown. Its order (Xtream, M3U, sync) is the order in which items are passed to
    // MyGenericNavChoice.
    val choices = remember {
        listOf(
            CredentialType.Xtream.CHOICE,
            CredentialType.M3U.CHOICE,
            SyncWelcomeChoice
        )
    }

    val screenSizeInfo = LocalScreenSizeInfo.current
    // The landscape flag is just the negation of isPortrait(). It is read from the composition
    // local on every recomposition, so a size change switches layouts.
    val isLandscape = !screenSizeInfo.isPortrait()

    // Keyed on the three callbacks, so a new handler is made only when one of them changes
    // identity. Otherwise the same onItemClick instance is reused across recompositions.
    val onChoiceClick = remember(onXtreamSelected, onM3USelected, onSyncSelected) {
        { choice: MenuChoiceInterface ->
            when {
                // Xtream and M3U are matched by type with `is`, while the sync choice is matched
                // by equality with SyncWelcomeChoice. A choice that matches none of the branches
                // does nothing, since the `when` has no else branch.
                choice is CredentialType.Xtream -> onXtreamSelected()
                choice is CredentialType.M3U -> onM3USelected()
                choice == SyncWelcomeChoice -> onSyncSelected()
            }
        }
    }

    TitleTopBarTransparent(
        onBack = onBack,
        title = null,
        navigationIcon = if (showBackButton) {
            {
                // Passes a null first target and FlowGrid as the second target to AlternateFocus,
                // linking the back icon to the choice grid.
                BackIcon(onBack = onBack, alternateFocus = AlternateFocus(null, NewFocusElement.FlowGrid))
            }
        } else null,
        endIcon = {
            val scope = rememberCoroutineScope()
            BuildEndIcons(
                scope,
                focusElementDown = NewFocusElement.FlowGrid,
                focusElementLeft = if (showBackButton) {
                    // The end icons point left to BackButton only when it is rendered; otherwise
                    // the target is null.
                    NewFocusElement.BackButton
                } else null,
                onBack = onBack,
                isPlayerStyle = false,
                endItems = null,
            )
        },
    ) {

        // The top padding of OnboardingTopBarRow is added on top of systemBarsPadding, so the
        // content starts below the transparent top bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(top = OnboardingTopBarRow),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Content area: branding + choices
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                if (isLandscape) {
                // Splits the width 0.45 to 0.55 between branding and choices. For example, after
                // the 48dp side padding, a 900dp-wide row gives about 364dp to branding and 445dp
                // to choices.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 48.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Branding panel
                    LoginBrandingPanel(
                        title = Res.string.welcome_title,
                        subtitle = Res.string.welcome_subtitle,
                        modifier = Modifier.weight(0.45f),
                    )

                    // Choices panel
                    Box(
                        modifier = Modifier.weight(0.55f),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The up target is BackButton only when the back button is shown, and null
                        // otherwise. The supplier is rebuilt only when showBackButton changes.
                        val alternateFocus = remember(showBackButton) {
                            { AlternateFocus(up = if (showBackButton) NewFocusElement.BackButton else null) }
                        }

                        MyGenericNavChoice(
                            items = choices,
                            focusElement = NewFocusElement.FlowGrid,
                            alternateFocusSupplier = alternateFocus,
                            onItemClick = onChoiceClick,
                            onBack = onBack,
                        )
                    }
                }
            } else {
                // Portrait layout
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The portrait layout sets headlineLarge as the title style, while the
                    // landscape layout keeps the panel's default.
                    LoginBrandingPanel(
                        title = Res.string.welcome_title,
                        subtitle = Res.string.welcome_subtitle,
                        titleStyle = MaterialTheme.typography.headlineLarge,
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // Follows the same up-focus rule as the landscape branch.
                    val alternateFocus = remember(showBackButton) {
                        { AlternateFocus(up = if (showBackButton) NewFocusElement.BackButton else null) }
                    }

                    // Uses the same items, handler and FlowGrid element as landscape, so the focus
                    // links aimed at FlowGrid work in either orientation.
                    MyGenericNavChoice(
                        items = choices,
                        focusElement = NewFocusElement.FlowGrid,
                        alternateFocusSupplier = alternateFocus,
                        onItemClick = onChoiceClick,
                        onBack = onBack,
                    )
                }
            }
            }
        }
    }
}
