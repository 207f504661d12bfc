/*
 * Models PIN pad keys: a digit, backspace, or clear.
 */
package com.norleren.app.ui.composable.pin

internal sealed interface PinKey {
    data class Digit(val n: Int) : PinKey
    data object Backspace : PinKey
    data object Clear : PinKey
}
