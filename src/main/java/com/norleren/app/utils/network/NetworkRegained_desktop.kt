package com.norleren.app.utils.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

fun networkRegained(): Flow<Unit> = flow {
    // Desktop : on simule un appel toutes les 60 s
    while (true) {
        // Ticks every 60 s without checking connectivity; the first emission comes only after one
        // full delay.
        delay(60_000)
        emit(Unit)
    }
}.flowOn(Dispatchers.IO)
