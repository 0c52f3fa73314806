package graphics

import android.graphics.Shader

/** Gives the shader that paints a fill (or, when [fillArea] is false, a stroke). */
interface ShaderProvider {
    fun getShader(fillArea: Boolean): Shader
}
