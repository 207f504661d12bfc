/*
 * Shows a disclaimer the user must accept, picking a side-by-side landscape arrangement or a
 * single-column portrait one from the current screen size info. Both arrangements render the same
 * five string resources in DisclaimerCard and end with AcceptButton, whose focus element is
 * PositiveButton. When hasFocusNeed is set, the screen requests focus on that element once on
 * entry. The back icon in the top bar appears only when showBackButton is true, and the accept
 * button's alternate focus points at it only in that case. onAccept and onBack are passed straight
 * down, and scroll positions are the only state the screen holds.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.important_disclaimer_accept_button
import ixlatia.composeapp.generated.resources.important_disclaimer_body_1
import ixlatia.composeapp.generated.resources.important_disclaimer_body_2
import ixlatia.composeapp.generated.resources.important_disclaimer_body_3
import ixlatia.composeapp.generated.resources.important_disclaimer_body_4
import ixlatia.composeapp.generated.resources.important_disclaimer_body_5
import ixlatia.composeapp.generated.resources.important_disclaimer_subtitle
import ixlatia.composeapp.generated.resources.important_disclaimer_title
import ixlatia.composeapp.generated.resources.ic_warning

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * showBackButton defaults to false, so callers that omit it get no back icon and an accept button
 * with no back focus target. onBack is still passed to the top bar and the button even when the
 * icon is hidden.
 */
@Composable
fun ImportantDisclaimerScreen(
    onAccept: () -> Unit,
    onBack: () -> Unit,
    showBackButton: Boolean = false,
) {
    val screenInfo = LocalScreenSizeInfo.current
    // Every case where isPortrait returns false takes the landscape layout.
    val isLandscape = !screenInfo.isPortrait()

    // remember keeps one list instance across recompositions, and the list order is the order the
    // paragraphs appear on screen.
    val bodyParagraphs = remember {
        listOf(
            Res.string.important_disclaimer_body_1,
            Res.string.important_disclaimer_body_2,
            Res.string.important_disclaimer_body_3,
            Res.string.important_disclaimer_body_4,
            Res.string.important_disclaimer_body_5,
        )
    }

    // Keyed on Unit, so this runs once when the screen enters composition and not on later
    // recompositions. It targets the element AcceptButton registers, which makes the accept button
    // the default focus.
    LaunchedEffect(Unit) {
        if (hasFocusNeed) {
            MyFocusManager.requestFocus(
                NewFocusElement.PositiveButton,
                "ImportantDisclaimerScreen default focus"
            )
        }
    }

    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = if (showBackButton) {
            {
                // From the back icon, the alternate focus leads to the accept button's
                // PositiveButton element.
                BackIcon(
                    onClick = onBack,
                    alternateFocus = AlternateFocus(null, NewFocusElement.PositiveButton)
                )
            }
        } else null,
    ) {
        // Read here but used only by the portrait layout, to hide content above the card on short
        // screens.
        val isCompactHeight = screenInfo.heightCategory() == ScreenSizeInfo.HeightEnum.COMPACT

        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(top = OnboardingTopBarRow) // to avoid touching top bar
                .semantics { contentDescription = "important_disclaimer" },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the Box the height left below the top-bar padding. The layouts
            // below need this bounded height for their own weights and scrolling.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                if (isLandscape) {
                    DisclaimerLandscapeLayout(
                        paragraphs = bodyParagraphs,
                        onAccept = onAccept,
                        onBack = onBack,
                        showBackButton = showBackButton
                    )
                } else {
                    DisclaimerPhoneLayout(
                        paragraphs = bodyParagraphs,
                        onAccept = onAccept,
                        onBack = onBack,
                        showBackButton = showBackButton,
                        isCompactHeight = isCompactHeight,
                    )
                }
            }
        }
    }
}

@Composable
private fun DisclaimerLandscapeLayout(
    paragraphs: List<StringResource>,
    onAccept: () -> Unit,
    onBack: () -> Unit,
    showBackButton: Boolean,
) {
    // With an 800dp-wide row, 40dp of horizontal padding and 16dp of spacing leave 744dp, which
    // the 0.35/0.65 weights split into about 260dp for the brand card and 484dp for the text
    // column.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OnboardingBrandCard(
            icon = Res.drawable.ic_warning,
            title = Res.string.important_disclaimer_title,
            subtitle = Res.string.important_disclaimer_subtitle,
            modifier = Modifier
                .weight(0.35f)
                .fillMaxHeight(),
        )
        Column(
            modifier = Modifier
                .weight(0.65f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Here the card scrolls itself. weight(1f) bounds its height to the space above the
            // button, so the button stays visible however long the text is.
            DisclaimerCard(
                paragraphs = paragraphs,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                scrollable = true
            )
            AcceptButton(onAccept = onAccept, onBack = onBack, showBackButton = showBackButton)
        }
    }
}

@Composable
private fun DisclaimerPhoneLayout(
    paragraphs: List<StringResource>,
    onAccept: () -> Unit,
    onBack: () -> Unit,
    showBackButton: Boolean,
    isCompactHeight: Boolean,
) {
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // In portrait the whole upper column scrolls, so the card is given scrollable = false. A
        // second vertical scroll inside it would receive unbounded height, and Compose throws in
        // that case.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The content is shown only when the height is not compact, animating in or out if the
            // height category changes. This leaves more room for the text on short screens.
            AnimatedVisibility(
                visible = !isCompactHeight,
                content = `ComposableSingletons$ImportantDisclaimerScreenKt`.`lambda$622126642`,
            )
            DisclaimerCard(
                paragraphs = paragraphs,
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 680.dp),
                scrollable = false,
            )
        }
        // The button sits outside the scrolling column, so it stays pinned below it. It uses the
        // same 680dp cap as the card, which keeps both the same width on wide screens, centered by
        // the parent.
        AcceptButton(
            onAccept = onAccept,
            onBack = onBack,
            showBackButton = showBackButton,
            modifier = Modifier.widthIn(max = 680.dp),
        )
    }
}

@Composable
private fun DisclaimerCard(
    paragraphs: List<StringResource>,
    modifier: Modifier = Modifier,
    scrollable: Boolean,
) {
    // The scroll state is remembered even when unused, so the composition's slot layout does not
    // depend on scrollable.
    val scrollState = rememberScrollState()
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        tonalElevation = 2.dp,
        shadowElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (scrollable) Modifier.verticalScroll(scrollState) else Modifier)
                .padding(horizontal = 24.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each resource is resolved through stringResource and drawn as its own Text, with
            // 16dp between paragraphs from spacedBy. An empty list gives an empty padded card.
            paragraphs.forEach { paragraph ->
                Text(
                    text = stringResource(paragraph),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun AcceptButton(
    onAccept: () -> Unit,
    onBack: () -> Unit,
    showBackButton: Boolean,
    modifier: Modifier = Modifier,
) {
    // The supplier builds the alternate focus when called. Without a back button it passes null
    // instead of BackButton, since no back icon exists to receive focus.
    OnboardingContinueButton(
        onContinue = onAccept,
        focusElement = NewFocusElement.PositiveButton,
        alternateFocusSupplier = {
            AlternateFocus((if (showBackButton) NewFocusElement.BackButton else null))
        },
        text = Res.string.important_disclaimer_accept_button,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        onBack = onBack,
    )
}
