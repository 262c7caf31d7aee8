// Stand-in for the native video player/encoder library: the renderer only clears the frame and the
// native entry points do nothing.
package com.android.player;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {

    public VideoRenderer(Context context) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static int putFrameToEncoder(byte[] frame) {
        return 0;
    }

    public static int nativeSetVideoResolutionParam(int resolution) {
        return 0;
    }

    public static int nativeSetVideoFPSParam(int fps) {
        return 0;
    }

    public static int nativeDestroyPlayer() {
        return 0;
    }
}
