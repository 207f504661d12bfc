package com.norleren.app.models.player

import com.norleren.app.models.player.libvlc.LibVlcChroma
import com.norleren.app.models.player.libvlc.LibVlcFrame
import com.norleren.app.models.player.libvlc.LibVlcVideoSink
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Rect

/**
 * A LibVLC video sink that copies each frame into a round-robin pool of slots. onFrame writes one
 * slot while draw reads the last published one.
 */
class MyCustomRenderCallback(
    fpsCap: Int? = 60,
    /**
     * Cantidad de frames (bufferes) en rotación.
     * ⚠️ Usa >= 3 (p.ej. 3) para evitar que el productor alcance al consumidor si éste sostiene
     * el último frame unos microsegundos de más.
     */
    private val slots: Int = 3
) : LibVlcVideoSink {
    init { require(slots >= 3) { "slots must be >= 3 for safe producer/consumer" } }

    private val renderer = SkiaVideoRenderer()

    // Pool de frames en round-robin.
    private val frames = arrayOfNulls<Frame>(slots)

    // Índices atómicos: índice que se está escribiendo y el último listo para pintar.
    // writeIndex SOLO lo toca el hilo productor.
    private val writeIndex = AtomicInteger(0)
    // -1 = ninguno listo todavía (IMPORTANTE para no pintar el slot 0 por error).
    private val latestIndex = AtomicInteger(-1)

    // Tope de FPS (solo afecta con onFrame). null = sin tope.
    private val minDeltaNs: Long? = fpsCap?.takeIf { it > 0 }?.let { 1_000_000_000L / it }
    private val lastTickNs = AtomicLong(0L)

    // Señal que cambia con cada frame nuevo o al limpiar el frame.
    private val _frameTick = MutableStateFlow(0L)
    val frameTick: StateFlow<Long> = _frameTick.asStateFlow()

    /**
     * Pinta el último frame disponible en el rect [dst].
     */
    fun draw(canvas: Canvas, dst: Rect) {
        // The index is read once, so this draw uses one slot even if onFrame publishes a newer one
        // meanwhile.
        val idx = latestIndex.get()
        if (idx < 0) return
        val f = frames[idx] ?: return
        renderer.draw(canvas, f, dst)
    }

    /**
     * Deja de mostrar el último frame. El renderer no guarda recursos propios: no hay nada más que liberar.
     */
    fun clearFrame() {
        latestIndex.set(-1)
        // The tick advances even when nothing was shown, so observers redraw the empty state.
        _frameTick.value++
    }

    /**
     * Deja de mostrar el último frame.
     */
    fun stop() = clearFrame()

    // ── Callbacks de LibVLC ──

    override fun onFrame(frame: LibVlcFrame) {
        // Zero-size frames are dropped without touching the pool or the tick.
        if (frame.width <= 0 || frame.height <= 0) return

        // Tope opcional de FPS.
        minDeltaNs?.let { cap ->
            val now = System.nanoTime()
            val last = lastTickNs.get()
            // Frames that arrive sooner than minDeltaNs after the last accepted frame are dropped.
            // For example, a cap of 60 gives 16_666_666 ns. Only accepted frames update
            // lastTickNs.
            if (now - last < cap) return
            lastTickNs.set(now)
        }

        // Elige un slot que no sea el último listo para pintar.
        val wi = writeIndex.get()
        // Example with 3 slots: wi 0 and latest 1 give target 1, which collides, so slot 2 is
        // used.
        var target = (wi + 1) % slots
        if (target == latestIndex.get()) target = (target + 1) % slots
        // lazySet is enough because only the producer thread reads writeIndex.
        writeIndex.lazySet(target)

        // Asegura/crea el frame en el slot y copia los datos. Si el slot ya tiene el mismo
        // layout se reutiliza in-place.
        val reusable = frames[target]?.takeIf { it.sameLayoutAs(frame) }
        // New buffers are sized pitch × lines per plane. pitches and lines are copied so the
        // layout check does not depend on the source arrays.
        val f = reusable ?: run {
            val bufs = Array(frame.pitches.size) { plane ->
                ByteArray(frame.pitches[plane] * frame.lines[plane])
            }
            frame.run {
                Frame(
                    chroma = chroma, planes = bufs, width = width, height = height,
                    pitches = pitches.copyOf(), lines = lines.copyOf(),
                )
            }.also { frames[target] = it }
        }

        // The source position is moved to each plane's offset, and exactly dst.size bytes are
        // copied per plane.
        frame.buffer.let { src ->
            f.planes.forEachIndexed { i, dst ->
                src.position(frame.planeOffsets[i])
                src.get(dst, 0, dst.size)
            }
        }

        // Publica: el productor ya no escribirá este slot hasta dar la vuelta (slots >= 3).
        latestIndex.set(target)
        // The tick advances after latestIndex is set, so observers reading on the tick see the new
        // slot.
        _frameTick.value++
    }

    // Copia de un frame de LibVLC: un buffer por plano junto con su layout.
    class Frame(
        internal val chroma: LibVlcChroma,
        internal val planes: Array<ByteArray>,
        internal val width: Int,
        internal val height: Int,
        internal val pitches: IntArray,
        internal val lines: IntArray,
    ) {
        // ¿Sirve este slot para un frame con estas mismas dimensiones/zancadas? (→ reutilizar in-place)
        internal fun sameLayoutAs(src: LibVlcFrame): Boolean =
            chroma == src.chroma &&
                    width == src.width && height == src.height &&
                    pitches.contentEquals(src.pitches) && lines.contentEquals(src.lines)
    }
}
