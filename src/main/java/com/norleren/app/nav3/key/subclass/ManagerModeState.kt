package com.norleren.app.nav3.key.subclass

import kotlinx.serialization.Serializable

/** Whether a source screen creates a new source, edits one or deletes it. */
@Serializable
enum class ManagerModeState { CREATE, EDIT, DELETE }
