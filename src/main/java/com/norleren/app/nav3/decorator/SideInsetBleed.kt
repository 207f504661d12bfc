package com.norleren.app.nav3.decorator

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Horizontal safe-area insets [HorizontalSafeAreaNavEntryDecorator] has removed from nav3
 * content. Zero while side controls are present, since the decorator then consumes nothing.
 */
class SideInsetBleed(
    val left: Dp,
    val right: Dp,
) {
    /**
     * True only when both sides are exactly zero; left 0.dp with right 24.dp is not zero.
     */
    val isZero get() = left == 0.dp && right == 0.dp

    override fun toString(): String = "SideInsetBleed(left=$left, right=$right)"

    /**
     * Uses the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = left.hashCode() * 31 + right.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SideInsetBleed) return false
        if (left != other.left) return false
        if (right != other.right) return false
        return true
    }
}
