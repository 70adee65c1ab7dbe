package com.tortavio.songstudio.recording.camera.service.egl.core;

import app.gl.shader.ShaderUtils;

/**
 * GL helpers of the camera's surface renderer.
 */
public class GlUtil {

    /** Compiles both shaders and links them; 0 when either step fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = ShaderUtils.compileVertexShader(vertexSource);
        int fragmentShader = ShaderUtils.compileFragmentShader(fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        return ShaderUtils.linkProgram(vertexShader, fragmentShader);
    }

    /** A location below 0: the shader has no attribute or uniform of that name. */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
}
