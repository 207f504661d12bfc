/*
 * Represents the three states of a live buffer input: the default, a custom buffer in
 * milliseconds, or invalid.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

sealed interface LiveBufferInput {
	data object Default : LiveBufferInput
	data class Custom(val ms: Int) : LiveBufferInput
	data object Invalid : LiveBufferInput
}
