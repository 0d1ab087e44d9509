/*
 * Runs one capture session. onCreate asks the system for screen-capture consent, and
 * onActivityResult turns that consent into a MediaProjection and starts the orientation listener.
 * restartCapture then builds the ImageReader and VirtualDisplay, and onImageAvailable saves one
 * PNG and stops listening. The projection, virtual display and listener are shared fields that
 * onDestroy releases together.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.eldatra.webvium.dev.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen capture: once the user allows it, the screen is mirrored into an ImageReader and its
 * first picture saved under Pictures/Screenshot; a turn of the display captures again.
 */
public final class Scre extends Activity implements ImageReader.OnImageAvailableListener {
    public Display display;
    public ImageReader imageReader;
    public int lastRotation;
    public VirtualDisplay virtualDisplay;
    public MediaProjection projection;
    public ScreenOrientationListener orientationListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        display = getWindowManager().getDefaultDisplay();
        lastRotation = display.getRotation();
        startActivityForResult(getSystemService(MediaProjectionManager.class).createScreenCaptureIntent(), 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer other than RESULT_OK, including backing out, ends here with no projection or
        // listener.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        projection = getSystemService(MediaProjectionManager.class).getMediaProjection(resultCode, data);
        // The callback is registered before any virtual display is made; recent Android versions
        // refuse createVirtualDisplay otherwise.
        projection.registerCallback(new ProjectionCallback(this), null);
        orientationListener = new ScreenOrientationListener(this, this);
        orientationListener.enable();
        restartCapture();
    }

    public final void restartCapture() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Buffers match the screen size in RGBA_8888, with room for two images so
        // acquireLatestImage can drop an older frame.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(this, null);
        // AUTO_MIRROR makes the virtual display show the default screen, and its frames land on
        // the reader's surface.
        virtualDisplay = projection.createVirtualDisplay("Scre", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        // acquireLatestImage gives null when no new frame is waiting; the listener then stays set
        // for the next frame.
        if (image == null) {
            return;
        }
        // Clearing the listener before saving means only this frame is written, even while further
        // frames keep arriving.
        reader.setOnImageAvailableListener(null, null);
        Image.Plane plane = image.getPlanes()[0];
        // Width comes from the row stride because rows may be padded. With rowStride 4352 and
        // pixelStride 4, the bitmap is 4352 / 4 = 1088 pixels wide, so copyPixelsFromBuffer finds
        // exactly the bytes it needs.
        Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        // The image is closed only after its pixels are copied, which returns its buffer to the
        // reader.
        image.close();
        File folder = new File(Utils.getPicturesPath() + "/Screenshot");
        folder.mkdirs();
        // The millisecond timestamp keeps successive screenshots from overwriting each other, and
        // try-with-resources closes the stream on both paths.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Screenshot_" + System.currentTimeMillis() + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Utils.showSuccessToast(this, getString(R.string.screenshot_saved));
        } catch (IOException e) {
            Utils.showErrorToast(this, e.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        // orientationListener is set only after consent, together with the projection and display,
        // so this one check covers all three.
        if (orientationListener != null) {
            orientationListener.disable();
            virtualDisplay.release();
            projection.stop();
        }
        super.onDestroy();
    }
}
