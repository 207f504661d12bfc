/*
 * Renders a single-line title label for a grid item of any type. MyGenericDataItemGrid items
 * supply their own name, and any other type falls back to the localized unknown string resource.
 * The label is centered, cut to one line with an ellipsis, and gets the focusMarquee modifier
 * driven by isFocused.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.unknown

import org.jetbrains.compose.resources.stringResource

@Composable
fun <T> GenericInfo(
    item: T,
    modifier: Modifier,
    textColor: Color,
    isFocused: Boolean = false
) {
    // The when checks the runtime type, so T is unconstrained; passing a plain String, for
    // example, shows the unknown resource text, not the string itself.
    val name = when (item) {
        is MyGenericDataItemGrid -> item.name
        else -> stringResource(Res.string.unknown)
    }
    val infoText = name

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // softWrap false together with maxLines 1 keeps long names on one line. The caller's
        // modifier sizes the Column, and the Text always fills its width, so the centering spans
        // the whole column.
        Text(
            text = infoText,
            modifier = Modifier
                .fillMaxWidth()
                .focusMarquee(isFocused),
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1, // Ensure the text does not wrap
            style =
            MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold,
            )
        )
    }
}
