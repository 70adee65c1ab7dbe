/*
 * Wraps the GLES20 steps that turn GLSL source into a program: compile a vertex and a fragment
 * shader, link them, then optionally validate. Each step returns 0 instead of throwing when GL
 * refuses, after deleting the half-made object, so callers only test for 0 and get no info log.
 * All calls need a thread with a current GL context.
 */
package app.gl.shader;

import android.opengl.GLES20;

public class ShaderUtils {

    public static int compileFragmentShader(String source) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, source);
    }

    public static int compileVertexShader(String source) {
        return compileShader(GLES20.GL_VERTEX_SHADER, source);
    }

    private static int compileShader(final int type, final String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(type);
        if (shaderHandle == 0) {
            return 0;
        }

        GLES20.glShaderSource(shaderHandle, shaderSource);
        GLES20.glCompileShader(shaderHandle);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // A zero status means compilation failed; the shader is deleted so its name is not leaked.
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shaderHandle);
            return 0;
        }

        return shaderHandle;
    }

    public static int linkProgram(int vertexShader, int fragmentShader) {
        int programHandle = GLES20.glCreateProgram();
        if (programHandle == 0) {
            return 0;
        }

        // The shader handles are not checked for 0 here and are not deleted on link failure, so
        // the caller still owns them.
        GLES20.glAttachShader(programHandle, vertexShader);
        GLES20.glAttachShader(programHandle, fragmentShader);
        GLES20.glLinkProgram(programHandle);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programHandle);
            return 0;
        }

        return programHandle;
    }

    public static boolean isProgramValid(int programHandle) {
        GLES20.glValidateProgram(programHandle);
        final int[] validateStatus = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
        return validateStatus[0] != 0;
    }
}
