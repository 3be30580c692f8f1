/*
 * Drives the screenshot feature under Robolectric in two separate halves. The first half starts
 * the floating service and clicks panel item type 18. It then follows the started intent into
 * ScreenCapture and checks that the projection request goes out only after a delay, and that
 * declining it finishes the activity and brings the dot back. The second half skips capture
 * entirely: it places an empty image in the screenshots directory and opens ScreenCapturePreview
 * on it to check sharing and deletion.
 */
package com.pelrano.assistivetouch.screencapture;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;

import com.pelrano.assistivetouch.AppTestBase;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.action.PanelItem;
import com.pelrano.assistivetouch.service.AssistiveTouchService;
import com.pelrano.assistivetouch.ui.screencapture.ScreenCapture;
import com.pelrano.assistivetouch.ui.screencapture.ScreenCapturePreview;
import com.pelrano.assistivetouch.widget.DotView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host has no screen to project: the capture is driven up to the projection request
 * and its declined answer; the preview works on a real file in the save directory.
 */
public class ScreenCaptureTest extends AppTestBase {

    @Test
    public void screenshotItemStartsCaptureWhichAsksForTheProjection() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before the service starts so that it puts up the dot that
        // the later assertions look for.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // camera denied
        PanelItem.createItem(18).handleClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenCapture.class.getName(), start.getComponent().getClassName());

        ScreenCapture capture = Robolectric.buildActivity(ScreenCapture.class, start).setup().get();
        // Right after setup nothing has been started and the dot is already hidden. The projection
        // request waits on the main looper, so the one-second idle below is what lets it go out.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(overlay(DotView.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent request = shadowOf(app).getNextStartedActivity();
        Intent expected = ((MediaProjectionManager) app.getSystemService(Activity.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent();
        // Only the component is compared, because it names the system activity that
        // MediaProjectionManager's own capture intent targets.
        assertEquals(expected.getComponent(), request.getComponent());

        // Declined: no projection, so nothing is saved and no preview opens; the dot comes back.
        shadowOf(capture).receiveResult(request, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // Once declined, no preview activity follows and the capture activity finishes itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(capture.isFinishing());
        assertNotNull(overlay(DotView.class));
    }

    @Test
    public void previewSharesThroughTheProviderAndDeletes() throws Exception {
        // mkdirs returns false when the directory already exists, so this assertion relies on each
        // test starting with fresh shadow external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        assertTrue(dir.mkdirs());
        File image = new File(dir, "screenshot_20240101000000.jpeg");
        assertTrue(image.createNewFile());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScreenCapturePreview.class)
                .putExtra("image_path", image.getAbsolutePath());
        ScreenCapturePreview preview = Robolectric.buildActivity(ScreenCapturePreview.class, open).setup().get();

        preview.findViewById(R.id.toolbar_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI through the provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is built from the provider authority, a "screenshots" path segment and the bare
        // file name, not from the absolute path passed in the extra.
        assertEquals("content://com.pelrano.assistivetouch.provider/screenshots/" + image.getName(), uri.toString());

        ShadowLooper.idleMainLooper(); // the click debouncer lets the next click through
        preview.findViewById(R.id.toolbar_delete).performClick();
        assertFalse(image.exists());
        assertTrue(preview.isFinishing());
    }
}
