package com.norleren.app.utils.enumdir

/** Names of the files and folders the app keeps in its data directory. */
enum class ProjectNameEnum(val nameFile: String) {
    RoomDbName("norleren.db"),
    CoilFolder("coil_cache"),
}
