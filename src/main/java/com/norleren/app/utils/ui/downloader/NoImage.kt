/*
 * Draws a centred placeholder for a missing image: an image icon in the theme's outline colour,
 * with an optional one-line label below it.
 */
package com.norleren.app.utils.ui.downloader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_image
import ixlatia.composeapp.generated.resources.no_image

import org.jetbrains.compose.resources.stringResource

@Composable
fun NoImage(modifier: Modifier, withLabel: Boolean) {
	// fillMaxSize followed by wrapContentSize lets the column take all the space it is given while
	// laying out its children at their own size in the middle.
	Column(
		modifier = modifier
			.fillMaxSize()
			.wrapContentSize(Alignment.Center),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// The icon is decorative, so it has a null content description and accessibility services
		// skip it. Its size is fixed at 48dp.
		Icon(
			imageVector = myIcon(Res.drawable.ic_image),
			contentDescription = null,
			modifier = Modifier
				.size(48.dp)
				.align(alignment = Alignment.CenterHorizontally),
			tint = MaterialTheme.colorScheme.outline
		)

		// When withLabel is false only the icon is drawn. When it is true, a 4dp gap and the text
		// are added below.
		if (withLabel) {
			Spacer(Modifier.height(4.dp))

			// The label stays on one line and is cut off with an ellipsis when it is too wide.
			Text(
				text = stringResource(Res.string.no_image),
				modifier = Modifier
					.align(alignment = Alignment.CenterHorizontally),
				color = MaterialTheme.colorScheme.outline,
				overflow = TextOverflow.Ellipsis,
				maxLines = 1,

				style = MaterialTheme.typography.bodySmall
			)
		}
	}
}
