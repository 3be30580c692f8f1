/*
 * Takes a single screenshot through MediaProjection and opens it in a preview screen. onCreate
 * hides the floating control and, a second later, asks the user for capture permission;
 * onActivityResult then builds an ImageReader-backed virtual display, an orientation watcher and a
 * stop callback. ImageSaver turns the first usable frame into a JPEG file, then stops the
 * projection, brings the dot back and starts ScreenCapturePreview. Stopping the projection
 * triggers ProjectionStopCallback, which releases the display and reader. Reader, display and stop
 * callbacks are delivered on the handler made in onCreate.
 */
package com.pelrano.assistivetouch.ui.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;

import com.pelrano.assistivetouch.util.Logger;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture extends Activity {

    /**
     * Static, so the reference stays after this instance is gone; ImageSaver stops it through
     * stopProjection.
     */
    private static MediaProjection mediaProjection;
    /**
     * Set only after permission is granted; ImageSaver reads it through getSaveDirectory.
     */
    private static String saveDirectory;
    private MediaProjectionManager projectionManager;

    private int densityDpi;
    private int screenWidth;
    private int screenHeight;

    private ImageReader imageReader;
    private Handler handler;

    private Display display;
    private VirtualDisplay virtualDisplay;
    /**
     * Starts at 0, so a first reading of rotation 0 does not rebuild the display.
     */
    private int lastRotation;

    private OrientationWatcher orientationListener;

    /**
     * Set after the first successful save; later frames are then acquired and closed without being
     * written.
     */
    private boolean imageSaved = false;

    static String getSaveDirectory() {
        return saveDirectory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // The dot stays hidden for the whole capture; the exit paths in onActivityResult and
        // ImageSaver call showDot again.
        FloatingTouchManager.getInstance().disable();

        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCaptureRequest();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches startCaptureRequest. getMediaProjection returns null when the user declines,
        // and then the dot comes back and this screen closes.
        if (requestCode == 100) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection != null) {
                // Shots go to Pictures/Screenshots on primary external storage; if that folder
                // can't be made, the projection is stopped and the screen closes.
                saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/";
                File dir = new File(saveDirectory);
                if (!dir.exists() && !dir.mkdirs()) {
                    Logger.log("Failed to create file storage directory.");
                    stopProjection();
                    FloatingTouchManager.getInstance().showDot();
                    finish();
                    return;
                }
                densityDpi = getResources().getDisplayMetrics().densityDpi;
                display = getWindowManager().getDefaultDisplay();

                createVirtualDisplay();

                orientationListener = new OrientationWatcher(ScreenCapture.this);
                // On devices without an orientation sensor the watcher stays off, so the display
                // keeps its first size.
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
                // The handler makes onStop arrive on the same thread as the image and display
                // callbacks.
                mediaProjection.registerCallback(new ProjectionStopCallback(), handler);
            } else {
                FloatingTouchManager.getInstance().showDot();
                finish();
            }
        }
    }

    private void startCaptureRequest() {
        // Request code 100 is the only one onActivityResult acts on.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
    }

    private void stopProjection() {
        mediaProjection.stop();
    }

    private void createVirtualDisplay() {
        final Point size = new Point();
        // Size is read anew on every call, so after a rotation width and height follow the new
        // orientation.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Two buffered frames; each acquired Image must be closed before more than two can be
        // held, which ImageSaver's finally block does.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay("screencap", screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
                        | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                imageReader.getSurface(), null, handler);

        imageReader.setOnImageAvailableListener(new ImageSaver(), handler);
    }

    /**
     * Releases the display, closes the reader and stops the orientation watcher once the
     * projection ends, for example after stopProjection in ImageSaver.
     */
    private class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            // Posting defers cleanup until the current handler task, such as an onImageAvailable
            // call still running, has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    mediaProjection.unregisterCallback(ProjectionStopCallback.this);
                }
            });
        }
    }

    /**
     * OrientationEventListener reports every small angle change, but only a change in the
     * display's rotation step, one of four values, rebuilds the capture.
     */
    private class OrientationWatcher extends OrientationEventListener {

        OrientationWatcher(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int rotation = display.getRotation();
            if (rotation != lastRotation) {
                lastRotation = rotation;
                try {
                    // Old display and reader go first, then new ones are made at the rotated size;
                    // any failure here is only printed.
                    if (virtualDisplay != null) virtualDisplay.release();
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }

                    // The old reader is detached and closed first, so its frames are no longer
                    // saved.
                    createVirtualDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ImageSaver implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            final String imageFilename = getSaveDirectory() + "/screenshot_" + dateFormat.format(new Date()) + ".jpeg";
            Bitmap bitmap = null;
            FileOutputStream outputStream = null;
            Image image = null;
            try {
                // acquireLatestImage skips older queued frames and returns the newest, or null if
                // none is ready.
                image = reader.acquireLatestImage();
                if (image == null || imageSaved) {
                    // nothing to save; the image is closed in the finally block
                    return;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows may carry padding past the visible pixels: with width 1080, pixelStride 4
                // and rowStride 4352, rowPadding is 4352 - 4320 = 32 bytes, so the padded bitmap
                // is 1080 + 8 = 1088 pixels wide and matches the buffer layout.
                int rowPadding = rowStride - pixelStride * metrics.widthPixels;
                Bitmap paddedBitmap = Bitmap.createBitmap(metrics.widthPixels + (int) (rowPadding / (float) pixelStride), metrics.heightPixels, Bitmap.Config.ARGB_8888);
                paddedBitmap.copyPixelsFromBuffer(buffer);
                // crop away the row padding
                bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, metrics.widthPixels, paddedBitmap.getHeight());
                paddedBitmap.recycle();
                outputStream = new FileOutputStream(imageFilename);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Logger.log("captured image: " + imageFilename);
                // Set only after the file is written, so a failed frame leaves the flag false and
                // the next frame tries again.
                imageSaved = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (image != null) {
                    image.close();
                }
            }
            // Checked after finally so the image and streams are closed before the projection
            // stops and this screen finishes.
            if (imageSaved) {
                //quit screen capture and start preview activity
                stopProjection();
                FloatingTouchManager.getInstance().showDot();
                Intent intent = new Intent(ScreenCapture.this, ScreenCapturePreview.class);
                intent.putExtra("image_path", imageFilename);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

}
