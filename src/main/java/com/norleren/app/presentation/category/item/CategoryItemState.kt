package com.norleren.app.presentation.category.item

/** Visual state of a category row: focused wins over selected, otherwise the default look. */
enum class CategoryItemState { Default, Focused, Selected }
