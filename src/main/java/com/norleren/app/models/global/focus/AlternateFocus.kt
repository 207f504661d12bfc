/*
 * Holds optional focus targets for the four directions, each paired with an optional callback that
 * takes a CoroutineScope and returns a Boolean.
 */
package com.norleren.app.models.global.focus

import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

/**
 * Every field defaults to null, so a caller sets only the directions it needs.
 */
data class AlternateFocus(
  val up: NewFocusElement? = null,
  val down: NewFocusElement? = null,
  val left: NewFocusElement? = null,
  val right: NewFocusElement? = null,
  val beforeUp: ((CoroutineScope) -> Boolean)? = null,
  val beforeDown: ((CoroutineScope) -> Boolean)? = null,
  val beforeLeft: ((CoroutineScope) -> Boolean)? = null,
  val beforeRight: ((CoroutineScope) -> Boolean)? = null,
)
