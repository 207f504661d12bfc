/*
 * Renders one centered line of legal links in the theme's small body style with the
 * on-surface-variant color. If the platform browser cannot open web pages, it shows a single plain
 * string resource. Otherwise it builds an annotated string from label and URL pairs, which are the
 * terms-of-service and privacy-policy pages. Each label becomes a clickable span whose listener
 * passes its URL to PlatformBrowser.openUrl.
 */
package com.norleren.app.ui.composable.legal

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.norleren.app.commonClass.PlatformBrowser
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.about_privacy_policy
import ixlatia.composeapp.generated.resources.about_terms_of_service
import ixlatia.composeapp.generated.resources.legal_links_plain
import org.jetbrains.compose.resources.stringResource

/**
 * Appends the page slug as the last path segment of a fixed base URL.
 */
fun legalPageUrl(page: String): String = "https://legal.example/$page"

@Composable
fun LegalLinks(modifier: Modifier = Modifier) {
    val style = MaterialTheme.typography.bodySmall
    val color = MaterialTheme.colorScheme.onSurfaceVariant

    // Without a browser we render plain non-interactive text.
    if (!PlatformBrowser.opensWebPages) {
        Text(
            text = stringResource(Res.string.legal_links_plain),
            modifier = modifier,
            color = color,
            textAlign = TextAlign.Center,
            style = style,
        )
        // Returning here means the link styles, labels and listeners below are only built when
        // links can be opened.
        return
    }

    val linkStyle = TextLinkStyles(
        style = SpanStyle(
            color = MaterialTheme.colorScheme.primary,
            textDecoration = TextDecoration.Underline,
        ),
    )
    // List order sets display order.
    val links = listOf(
        stringResource(Res.string.about_terms_of_service) to legalPageUrl("terms-of-service"),
        stringResource(Res.string.about_privacy_policy) to legalPageUrl("privacy-policy"),
    )
    val annotated = buildAnnotatedString {
        // The separator goes only before the second and later labels, so two links give "Terms  ·
        // Privacy" with no leading or trailing dot.
        links.forEachIndexed { index, (label, url) ->
            if (index > 0) append("  ·  ")
            // Keyed on the URL, so each link keeps the same listener across recompositions.
            val listener = remember(url) { LinkInteractionListener { PlatformBrowser.openUrl(url) } }
            withLink(LinkAnnotation.Clickable(tag = url, styles = linkStyle, linkInteractionListener = listener)) {
                append(label)
            }
        }
    }

    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        style = style,
    )
}
