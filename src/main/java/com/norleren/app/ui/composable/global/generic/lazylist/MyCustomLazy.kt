/*
 * Renders a scrolling list by choosing a layout from the MyLazySpec variant: a Column spec goes to
 * MyLazyColumn, a Row spec to Compose's LazyRow, and a Grid spec to MyVerticalGrid. The parameters
 * carry the shared scrolling settings, while each spec carries its own state, content lambda and
 * the alignment or arrangement for its cross axis. The caller therefore keeps the scroll state
 * inside the spec instead of passing it here.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.models.global.generic.lazylist.MyLazySpec
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.MyVerticalGrid

/**
 * Column and Row add fillMaxSize to the given modifier, but Grid passes the modifier on unchanged,
 * so a grid only fills the space the caller's modifier allows. drawScrollBar reaches only the
 * column branch. The row ignores verticalArrangement and takes its arrangement from the spec
 * instead.
 */
@Composable
fun MyCustomLazy(
  spec: MyLazySpec,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(0.dp),
  reverseLayout: Boolean = false,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
  userScrollEnabled: Boolean = true,
  drawScrollBar: Boolean = false
) = when (spec) {
  is MyLazySpec.Column -> MyLazyColumn(
    modifier = modifier.fillMaxSize(),
    contentPadding = contentPadding,
    reverseLayout = reverseLayout,
    verticalArrangement = verticalArrangement,
    horizontalAlignment = spec.horizontalAlignment,
    flingBehavior = flingBehavior,
    userScrollEnabled = userScrollEnabled,
    state = spec.state,
    drawScrollBar = drawScrollBar,
    content = spec.content
  )
    
  is MyLazySpec.Row -> LazyRow(
    modifier = modifier.fillMaxSize(),
    state = spec.state,
    contentPadding = contentPadding,
    reverseLayout = reverseLayout,
    horizontalArrangement = spec.horizontalArrangement,
    verticalAlignment = spec.verticalAlignment,
    flingBehavior = flingBehavior,
    userScrollEnabled = userScrollEnabled,
    content = spec.content
  )
    
  is MyLazySpec.Grid -> MyVerticalGrid(
    columns = spec.columns,
    modifier = modifier,
    state = spec.state,
    contentPadding = contentPadding,
    reverseLayout = reverseLayout,
    verticalArrangement = verticalArrangement,
    horizontalArrangement = spec.horizontalArrangement,
    flingBehavior = flingBehavior,
    userScrollEnabled = userScrollEnabled,
    content = spec.content
  )
}
