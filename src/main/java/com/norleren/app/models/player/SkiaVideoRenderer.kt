/*
 * Draws one decoded video frame, scaled into a destination rectangle on a Skia canvas. RV32 frames
 * are wrapped as a single BGRA image and drawn directly. I420 frames are wrapped as three 8-bit
 * gray planes and combined by a runtime shader that turns YUV into RGB, using a colour matrix
 * computed for each frame. The shader program is compiled once and shared by every renderer
 * instance.
 */
package com.norleren.app.models.player

import com.norleren.app.models.player.libvlc.LibVlcChroma
import kotlin.collections.copyOfRange
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.FilterTileMode
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Matrix33
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.RuntimeEffect
import org.jetbrains.skia.RuntimeShaderBuilder
import org.jetbrains.skia.SamplingMode

internal class SkiaVideoRenderer {

    companion object {
        /**
         * Compiled lazily on the first I420 draw. Luma is sampled at p and chroma at p * 0.5,
         * because I420 chroma planes are half size in both directions. Each output channel is the
         * dot product of one matrix row with float4(y, u, v, 1), and saturate clamps it to 0..1.
         */
        private val effect by lazy {
            RuntimeEffect.makeForShader(
                """
            uniform shader y;
            uniform shader u;
            uniform shader v;
            uniform float4 r;
            uniform float4 g;
            uniform float4 b;
            half4 main(float2 p) {
                float4 yuv = float4(y.eval(p).r, u.eval(p * 0.5).r, v.eval(p * 0.5).r, 1.0);
                return half4(saturate(float3(dot(r, yuv), dot(g, yuv), dot(b, yuv))), 1.0);
            }
        """
            )
        }
    }
    fun draw(canvas: Canvas, frame: MyCustomRenderCallback.Frame, dst: Rect) {
        when (frame.chroma) {
            LibVlcChroma.RV32 -> {
                val info = ImageInfo(
                    frame.width,
                    frame.height,
                    ColorType.BGRA_8888,
                    ColorAlphaType.OPAQUE
                )
                // The row stride comes from pitches[0], so row padding is skipped. The source rect
                // covers the whole frame, and use closes the image once it has been drawn.
                Image.makeRaster(info, frame.planes[0], frame.pitches[0]).use { image ->
                    canvas.drawImageRect(
                        image,
                        Rect.makeWH(frame.width.toFloat(), frame.height.toFloat()),
                        dst,
                        SamplingMode.LINEAR,
                        null,
                        true
                    )
                }
            }
            LibVlcChroma.I420 -> {
                // Each plane is wrapped at its full pitch width, padding included. The shader
                // matrix below maps only frame.width columns into dst, so the padding falls
                // outside the drawn rect.
                val images = List(3) { p ->
                    Image.makeRaster(
                        ImageInfo(
                            frame.pitches[p],
                            frame.lines[p],
                            ColorType.GRAY_8,
                            ColorAlphaType.OPAQUE
                        ),
                        frame.planes[p],
                        frame.pitches[p]
                    )
                }

                // BT.709 for HD frames, BT.601 otherwise; input is limited (video) range
                val bt709 = frame.height > 576
                val fullRange = false
                val kr = if (bt709) 0.2126f else 0.299f
                val kb = if (bt709) 0.0722f else 0.114f
                val kg = 1f - kr - kb
                // Together with yOffset this computes yScale * (y - 0.0627451), so a luma of
                // 0.0627451 maps to black at 0.
                val yScale = if (fullRange) 1f else 1.1643835f
                val yOffset = if (fullRange) 0f else -0.0627451f * yScale
                val cScale = if (fullRange) 1f else 1.1383928f
                // Centres chroma on zero after scaling. Unlike the luma offset, it is applied in
                // both range modes.
                val cOffset = -0.5019608f * cScale
                // For BT.601 (kr 0.299, kb 0.114, kg 0.587) these terms come out to rv 1.402, gu ≈
                // 0.344, gv ≈ 0.714 and bu 1.772.
                val rv = 2f * (1f - kr)
                val gu = kb * 2f * (1f - kb) / kg
                val gv = kr * 2f * (1f - kr) / kg
                val bu = 2f * (1f - kb)
                // Rows of the YUV -> RGB matrix, applied to float4(y, u, v, 1)
                val uniforms = floatArrayOf(
                    yScale, 0f, rv * cScale, yOffset + rv * cOffset,
                    yScale, -gu * cScale, -gv * cScale, yOffset - (gu + gv) * cOffset,
                    yScale, bu * cScale, 0f, yOffset + bu * cOffset
                )

                // The finally block closes the builder and all three plane images even if setting
                // a child or uniform throws. The shader and paint are released by their own use
                // blocks.
                with(RuntimeShaderBuilder(effect)) {
                    try {
                        // The list order must match the plane indices: plane 0 feeds y, plane 1
                        // feeds u, and plane 2 feeds v.
                        listOf("y", "u", "v").forEachIndexed { i, s ->
                            child(s, images[i].makeShader(FilterTileMode.CLAMP, FilterTileMode.CLAMP, SamplingMode.LINEAR))
                        }
                        uniform("r", uniforms.copyOfRange(0, 4))
                        uniform("g", uniforms.copyOfRange(4, 8))
                        uniform("b", uniforms.copyOfRange(8, 12))
                        // makeConcat applies the scale before the translate. For example, a
                        // 1920-wide frame drawn into a dst 960 wide at left 100 puts frame x 1920
                        // at 100 + 960.
                        makeShader(
                            Matrix33.makeTranslate(dst.left, dst.top).makeConcat(
                                Matrix33.makeScale(dst.width / frame.width, dst.height / frame.height)
                            )
                        ).use { shader ->
                            Paint().use { paint ->
                                paint.shader = shader
                                // Drawing dst as a rect confines the shader output to the
                                // destination area.
                                canvas.drawRect(dst, paint)
                            }
                        }
                    } finally {
                        close()
                        images.forEach(Image::close)
                    }
                }
            }
        }
    }
}
