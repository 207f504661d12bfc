/*
 * Maps a closed set of shape names to Compose shapes, taken either from the current MaterialTheme
 * shape scale or from Material 3 component defaults. Callers pick a subtype and resolve it inside
 * composition through getShape or the shape property, which delegates to it. Resolution has to
 * happen there because some cases read theme values.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

sealed class ShapeType {

    class Custom : ShapeType() {
        override fun toString(): String {
            return throw NullPointerException()
        }

        override fun hashCode(): Int {
            return throw NullPointerException()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Custom) return false
            return throw NullPointerException()
        }
    }

    object Large : ShapeType()
    object ExtraLarge : ShapeType()
    object Medium : ShapeType()
    object Small : ShapeType()
    object ExtraSmall : ShapeType()
    object Circle : ShapeType()

    object OutlineTextField : ShapeType()
    object FilterChip : ShapeType()
    object ButtonDefaultsStyle : ShapeType()
    object ElevatedCard : ShapeType()
    object ExtendedFloatingActionButton : ShapeType()

    /** The same shape as [getShape], read as a property. */
    @get:JvmName("readShape")
    val shape: Shape
        /**
         * The JvmName keeps this getter from compiling to getShape, which would clash on the JVM
         * with the function of the same name.
         */
        @Composable get() = getShape()

    @Composable
    fun getShape(): Shape {
        // The sealed hierarchy makes this when exhaustive without an else branch, so a new subtype
        // will not compile until it gets a case here.
        return when (this) {
            is Large -> MaterialTheme.shapes.large
            is ExtraLarge -> MaterialTheme.shapes.extraLarge
            is Medium -> MaterialTheme.shapes.medium
            is Small -> MaterialTheme.shapes.small
            is ExtraSmall -> MaterialTheme.shapes.extraSmall
            is ButtonDefaultsStyle -> ButtonDefaults.shape
            is Circle -> CircleShape
            is OutlineTextField -> OutlinedTextFieldDefaults.shape
            is ElevatedCard -> CardDefaults.elevatedShape
            is FilterChip -> FilterChipDefaults.shape
            is ExtendedFloatingActionButton -> FloatingActionButtonDefaults.extendedFabShape
            is Custom -> {
                throw NullPointerException()
            }
        }
    }
}
