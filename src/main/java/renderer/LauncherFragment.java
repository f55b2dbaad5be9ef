/*
 * Implements a GLSurfaceView.Renderer: setImages stores file paths in volatile fields and raises a
 * flag, and the next onDrawFrame on the render thread decodes both files into textures before
 * drawing. onSurfaceCreated builds the shader program and two texture names, and re-arms the flag
 * because a new EGL context has lost the old ones. Each frame eases the tilt values kept in the
 * shared TiltSensorListener and passes them as an offset uniform to a fragment shader that samples
 * the picture displaced by depth.
 */
package renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.billing.TiltSensorListener;

/**
 * Draws the parallax preview: the picture over the whole view, each pixel shifted by the device
 * tilt in proportion to its depth (bright in the depth image = near = moves most), so the scene
 * seems to have depth. Runs on the GLSurfaceView's render thread; setImages may be called from
 * any thread and the textures are (re)loaded on the next frame.
 */
public final class LauncherFragment implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aUv;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vUv = aUv;\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "}\n";

    /**
     * depth - 0.5 maps depth 0..1 to -0.5..0.5, so mid-grey pixels stay still and far pixels move
     * opposite to near ones; with a tilt of 1 uOffset is 0.05 and the largest shift is 0.05 × 0.5
     * = 0.025, inside the 0.05 margin the scale leaves.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uImage;\n"
            + "uniform sampler2D uDepth;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  float depth = texture2D(uDepth, vUv).r;\n"
            // Scaled in by 5% on each side so a shifted pixel never samples outside the picture.
            + "  vec2 uv = (vUv - 0.5) * 0.9 + 0.5 + uOffset * (depth - 0.5);\n"
            + "  gl_FragColor = texture2D(uImage, uv);\n"
            + "}\n";

    /** How far, as a share of the picture, a fully near pixel moves at full tilt. */
    private static final float STRENGTH = 0.05f;

    private final Context context;
    private final TiltSensorListener tilt;
    /**
     * Interleaves x, y, u, v for each of four vertices in a direct buffer in native byte order,
     * which glVertexAttribPointer needs for client-side arrays.
     */
    private final FloatBuffer quad;

    private volatile String originalPath;
    private volatile String depthPath;
    /**
     * Written by setImages on any thread and read on the render thread; volatile makes new values
     * visible there without a lock, and setting the flag last means a frame that sees it true also
     * sees the new paths.
     */
    private volatile boolean imagesChanged;

    private int program;
    private int imageTexture;
    private int depthTexture;
    /**
     * Render-thread state: true once both textures loaded, and while false each frame draws only
     * the clear colour.
     */
    private boolean hasImages;

    public LauncherFragment(Context context, TiltSensorListener tilt) {
        this.context = context;
        this.tilt = tilt;
        // x, y, u, v for a strip of two triangles covering the view.
        float[] vertices = {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f,
        };
        // 16 floats at 4 bytes each give a 64-byte buffer.
        quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is rewound for GL to read from the first
        // float.
        quad.put(vertices).position(0);
    }

    /** The picture and its depth map to show, as files. */
    public void setImages(String originalPath, String depthPath) {
        this.originalPath = originalPath;
        this.depthPath = depthPath;
        this.imagesChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        imageTexture = textures[0];
        depthTexture = textures[1];
        // A new context has no textures: load the images again if there are any.
        hasImages = false;
        imagesChanged = originalPath != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad's -1..1 corners fill this viewport, so the picture is stretched to the view's
        // aspect ratio.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (imagesChanged) {
            // Cleared before loading, so a setImages call landing during the upload sets it again
            // and is handled on the next frame.
            imagesChanged = false;
            // && skips the depth upload when the picture fails, and either failure leaves
            // hasImages false, so nothing is drawn until new paths arrive.
            hasImages = upload(imageTexture, originalPath) && upload(depthTexture, depthPath);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!hasImages) {
            return;
        }
        // The tilt is eased so the picture glides rather than jumps.
        tilt.smoothX += (tilt.tiltX - tilt.smoothX) * 0.1f;
        // Each frame closes 10% of the remaining gap: heading from 0 toward a tilt of 1 the value
        // goes 0.1, 0.19, 0.271, so the easing speed follows the frame rate.
        tilt.smoothY += (tilt.tiltY - tilt.smoothY) * 0.1f;

        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int uv = GLES20.glGetAttribLocation(program, "aUv");
        // Stride 16 bytes is one vertex of four floats; starting at float 0 reads x, y and
        // starting at float 2 reads u, v from the same buffer.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(uv);

        // The picture goes on texture unit 0 and the depth map on unit 1; the sampler uniforms
        // take those unit numbers, not texture names.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"),
                tilt.smoothX * STRENGTH, tilt.smoothY * STRENGTH);

        // Four vertices in strip order make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(uv);
    }

    /**
     * Decodes the file at full size on the render thread, uploads it into texture and recycles the
     * bitmap, since texImage2D has already copied its pixels into GL.
     */
    private static boolean upload(int texture, String path) {
        if (path == null) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w("ParallaxPreview", "Cannot read " + path);
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2.0 samples non-power-of-two textures only with CLAMP_TO_EDGE wrapping and a
        // non-mipmap filter, which these settings meet; clamping also repeats edge pixels for any
        // coordinate outside 0..1.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return true;
    }

    /**
     * Creates and compiles one shader from source and returns its handle for attaching to the
     * program.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
