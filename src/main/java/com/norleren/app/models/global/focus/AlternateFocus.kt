package com.norleren.app.models.global.focus

import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

/**
 * Each direction pairs an optional focus target with an optional scope-taking hook; null leaves
 * that slot unset.
 */
data class AlternateFocus private constructor(
  val focusElementUp: NewFocusElement? = null,
  val focusElementDown: NewFocusElement? = null,
  val focusElementLeft: NewFocusElement? = null,
  val focusElementRight: NewFocusElement? = null,
  val beforeUp: ((CoroutineScope) -> Boolean)? = null,
  val beforeDown: ((CoroutineScope) -> Boolean)? = null,
  val beforeLeft: ((CoroutineScope) -> Boolean)? = null,
  val beforeRight: ((CoroutineScope) -> Boolean)? = null,
)
