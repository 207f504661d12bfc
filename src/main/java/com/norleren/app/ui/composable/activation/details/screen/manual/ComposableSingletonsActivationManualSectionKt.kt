/*
 * Supplies fixed composable content for the manual activation section: a lock icon, a token-prefix
 * label, and row-scoped paste and submit labels, each reading its text from generated string
 * resources when it composes.
 */
package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activation_manual_cd_lock_icon
import ixlatia.composeapp.generated.resources.activation_manual_paste
import ixlatia.composeapp.generated.resources.activation_manual_submit
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.label_token_prefix
import org.jetbrains.compose.resources.stringResource

/**
 * Each value is created once in this object, so callers get the same lambda instance on every
 * composition.
 */
object ComposableSingletonsActivationManualSectionKt {
	/**
	 * The icon's accessibility description comes from resources rather than a literal string.
	 */
	internal val `lambda$582758196`: @Composable () -> Unit = {
		Icon(
			myIcon(Res.drawable.ic_lock),
			contentDescription = stringResource(Res.string.activation_manual_cd_lock_icon),
		)
	}

	internal val `lambda$333280642`: @Composable () -> Unit = {
		Text(
			text = stringResource(Res.string.label_token_prefix),
		)
	}

	/**
	 * The RowScope receiver lets this lambda fill row-scoped content slots; the lambda never uses
	 * the scope itself.
	 */
	internal val `lambda$19050717`: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(Res.string.activation_manual_paste),
		)
	}

	internal val `lambda$_1397782006`: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(Res.string.activation_manual_submit),
		)
	}
}
