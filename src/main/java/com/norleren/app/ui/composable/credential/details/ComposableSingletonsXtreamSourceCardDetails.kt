/*
 * Keeps a single reusable composable lambda that shows the success drawable as an icon. It has no
 * content description, so screen readers skip it.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.norleren.app.ui.composable.utils.myIcon

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_success

object `ComposableSingletons$XtreamSourceCardDetailsKt` {
  internal val `lambda$1473295865`: @Composable () -> Unit = {
    Icon(
      imageVector = myIcon(Res.drawable.ic_success),
      contentDescription = null,
    )
  }
}
