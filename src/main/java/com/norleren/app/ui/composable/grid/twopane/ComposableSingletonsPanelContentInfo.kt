/*
 * Declares four internal top-level composable lambdas that each take a Modifier, ignore it and
 * emit nothing. Because they are top-level values, every reference to one returns the same lambda
 * instance.
 */
@file:Suppress("ktlint:standard:backing-property-naming")
@file:JvmName("ComposableSingletonsPanelContentInfoKt")

package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val `lambda-559360412`:
    @Composable()
    (
    modifier: Modifier
) -> Unit = {
    }

internal val `lambda-1484205736`:
    @Composable()
    (
    modifier: Modifier
) -> Unit = {
    }

internal val `lambda-1867217654`:
    @Composable()
    (
    modifier: Modifier
) -> Unit = {
    }

internal val `lambda-418035684`:
    @Composable()
    (
    modifier: Modifier
) -> Unit = {
    }
