package com.norleren.app.models.global.focus

/** Kind of lazy container a layout lays its items in, which decides how focus moves and pages. */
enum class FocusType { LazyGrid, LazyColumn, LazyRow }
