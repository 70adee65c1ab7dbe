/*
 * Turns GLSL source into GLES 2.0 shader objects, links a vertex and a fragment shader into a
 * program, and checks a program's validate status. Each method reports failure as 0 or false and
 * deletes the object it created, so callers chain compile, compile and link, testing each handle
 * for 0. Every method first offers the call to the patch redirect and returns that answer when
 * isSupported is set. All GL calls need a current context on the calling thread.
 */
package app.gl.shader;

import android.opengl.GLES20;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * GlProgram 工具类
 */
public class GlProgramUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int compileFragmentShader(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 788, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return compileShader(GLES20.GL_FRAGMENT_SHADER, code);
    }

    public static int compileVertexShader(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 787, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return compileShader(GLES20.GL_VERTEX_SHADER, code);
    }

    /**
     * shader compile
     */
    private static int compileShader(int shader, String code) {
        // shader is the GL shader type constant, chosen by the two public wrappers above.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(shader), code}, null, changeQuickRedirect, true, 789, new Class[]{Integer.TYPE, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int onCreateShader = GLES20.glCreateShader(shader);
        // glCreateShader returns 0 on failure, which is why 0 serves as the error value throughout
        // this class.
        if (onCreateShader == 0) {
            return 0;
        }
        GLES20.glShaderSource(onCreateShader, code);
        GLES20.glCompileShader(onCreateShader);
        int[] compile = new int[1];
        GLES20.glGetShaderiv(onCreateShader, GLES20.GL_COMPILE_STATUS, compile, 0);
        // Any nonzero status counts as success; on failure the shader is deleted and the compile
        // log is never read, so callers learn of failure only through the 0 return.
        if (compile[0] != 0) {
            return onCreateShader;
        }
        GLES20.glDeleteShader(onCreateShader);
        return 0;
    }

    public static int linkProgram(int vertexShader, int fragmentShader) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(vertexShader), new Integer(fragmentShader)}, null, changeQuickRedirect, true, 790, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int glCreateProgram = GLES20.glCreateProgram();
        if (glCreateProgram == 0) {
            return 0;
        }
        // Both handles should come from successful compiles; they stay attached and are not
        // deleted here.
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        GLES20.glAttachShader(glCreateProgram, fragmentShader);
        GLES20.glLinkProgram(glCreateProgram);
        int[] link = new int[1];
        GLES20.glGetProgramiv(glCreateProgram, GLES20.GL_LINK_STATUS, link, 0);
        if (link[0] != 0) {
            return glCreateProgram;
        }
        // Only the program is deleted on link failure; the two shaders remain the caller's to
        // delete.
        GLES20.glDeleteProgram(glCreateProgram);
        return 0;
    }

    /**
     * GLSL编译验证
     */
    public static boolean validateProgram(int programObjectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(programObjectId)}, null, changeQuickRedirect, true, 791, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Validation checks the program against the GL state current at this call, so the result
        // depends on what is bound when it runs.
        GLES20.glValidateProgram(programObjectId);
        int[] validateStatus = new int[1];
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
        return validateStatus[0] != 0;
    }
}
