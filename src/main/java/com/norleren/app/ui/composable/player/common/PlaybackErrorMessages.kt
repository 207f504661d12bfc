package com.norleren.app.ui.composable.player.common
