/*
 * Exercises the progress-photo screens under Robolectric, on a shared state rebuilt by the
 * fixtures before each test. progressPhotos seeds an older photo in category 7 and a weigh-in a
 * month back. It logs today's weight through the input screen and steps through the follow-up
 * fragments to BodyProgressFragment. It then adds a gallery photo, plays the animated overview,
 * deletes a photo and adds a camera photo, checking the image table and the files under
 * WeightTrack after each step. Background tasks run on the single thread from backgroundTasks, and
 * each check after them waits on finish first. gifFrames tests GifEncoder on its own, reading its
 * output back with ImageIO.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.GifEncoder;
import com.valberen.dietplan.weight.widget.fragment.BodyProgressFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** §1.11: progress photos after a weigh-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressPhotoTest {

    /**
     * The application context returned by reset, used for the content resolver and for granting
     * permissions.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // reset comes first so no cached goal or EventBus subscriber survives from an earlier
        // test, and AsyncTasks run inline until a test swaps the executor.
        context = reset();
        // Both permissions are granted on the shadow application before any activity starts, since
        // the camera use and the WeightTrack writes come later in the test.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * Writes a 40 by 60 bitmap of one colour into WeightTrack on external storage and returns the
     * file; the content is always PNG whatever extension the name has, so earlier.jpg holds PNG
     * bytes.
     */
    private static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
        // mkdirs creates the folder on the first call; later calls find it already there.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Idles the main looper so the transaction started by the last click commits, then returns
     * whatever fragment sits in the container.
     */
    private static Fragment shown(WeightInputActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Gallery pick, the day's measurements, the animated overview, deleting a photo and a camera photo. */
    @Test
    public void progressPhotos() throws Exception {
        // A target of 0 kg leaves PARAM_GOAL_ENABLE false, so no goal is active in this test.
        goal(175, 0, 0);
        // Gives today's weigh-in a previous entry to compute its progress against.
        weight(day(-30), 82);
        Image earlier = new Image();
        earlier.setDateAdded(day(-30));
        // The same category 7 that the later getImagesByCate calls count.
        earlier.setCate(7L);
        earlier.setFile(picture("earlier.jpg", Color.RED).getAbsolutePath());
        earlier.save();

        // setup takes the activity through create, start and resume before any click.
        WeightInputActivity activity = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent(context, WeightInputActivity.class)).setup().get();
        activity.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(activity, "80");
        // The waist row is opened but no number is typed; the waist of 84 is written straight onto
        // today's stored record below.
        activity.findViewById(R.id.im_waist_layout).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // Reads back the record the save button stored for today.
        Weight today = com.valberen.dietplan.weight.dao.WeightRepository.getByDate(day(0));
        today.setWaist(84);
        today.save();
        // Each of these three clicks goes through shown, which idles before looking up the next
        // fragment.
        shown(activity).getView().findViewById(R.id.btn_done).performClick();
        shown(activity).getView().findViewById(R.id.layout_continue).performClick();
        shown(activity).getView().findViewById(R.id.layout_photo).performClick();
        Fragment photos = shown(activity);
        assertTrue(photos instanceof BodyProgressFragment);
        View root = photos.getView();

        root.findViewById(R.id.btn_camera).performClick();
        // The gallery choice starts an ACTION_PICK activity for a result, which the shadow records
        // instead of launching.
        root.findViewById(R.id.menu_add_photo_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = picture("picked.png", Color.BLUE);
        // Replaces reset's inline executor with a real single thread, kept for the rest of the
        // test.
        java.util.concurrent.ExecutorService background = backgroundTasks();
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.PICKED);
        // The stream registered for the picked uri is what the content resolver hands back when
        // that uri is opened.
        shadowOf(context.getContentResolver()).registerInputStream(GalleryProvider.pickedUri(picked), new java.io.FileInputStream(picked));
        // Delivers RESULT_OK with the picked uri, as if the gallery had answered the recorded
        // request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pickedUri(picked)));
        // finish submits an empty task and idles five times, so a task that posts results or
        // queues more work gets up to five rounds to settle.
        finish(background);

        List<Image> stored = ImageQuery.getImagesByCate(7);
        // Two photos in category 7, the seeded one and the picked one; only the picked one is
        // dated today.
        assertEquals(2, stored.size());
        assertEquals(1, ImageQuery.getImagesBetween(day(0), day(0)).size());
        // the newest photo is selected with that day's measurements
        assertEquals("84", ((TextView) root.findViewById(R.id.waist_value)).getText().toString());

        // Play builds the overview from both photos, so the single overview_ GIF found below must
        // hold two frames.
        root.findViewById(R.id.btn_play).performClick();
        finish(background);
        File[] gifs = new File(Environment.getExternalStorageDirectory(), "WeightTrack")
                .listFiles((dir, name) -> name.startsWith("overview_") && name.endsWith(".gif"));
        assertEquals(1, gifs.length);
        assertEquals(2, frames(java.nio.file.Files.readAllBytes(gifs[0].toPath())));

        activity.findViewById(R.id.menu_delete);
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_delete, 0);
        idle();
        // Confirms the deletion in the latest dialog; afterwards one photo remains, today's
        // weigh-in is still stored and no overview_ file is left.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        finish(background);
        assertEquals(1, ImageQuery.getImagesByCate(7).size());
        assertNotNull(com.valberen.dietplan.weight.dao.WeightRepository.getByDate(day(0)));
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "WeightTrack")
                .listFiles((dir, name) -> name.startsWith("overview_")).length);

        // a camera photo, written through the FileProvider authority the fragment names
        installCamera();
        // The camera button opens the add menu again, this time choosing the take option.
        root.findViewById(R.id.btn_camera).performClick();
        root.findViewById(R.id.menu_add_photo_take).performClick();
        // Writes a green JPEG to the uri in EXTRA_OUTPUT and answers OK, bringing the category
        // back to two photos.
        takePicture(activity, Color.GREEN);
        finish(background);
        assertEquals(2, ImageQuery.getImagesByCate(7).size());
    }

    /**
     * Counts the frames of a GIF held in memory; passing true lets the reader scan the whole
     * stream to find the count.
     */
    private static int frames(byte[] gif) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            reader.setInput(in);
            return reader.getNumImages(true);
        }
    }

    /** GIF rule: one frame per picture in order, each the size of the first, with its colours; null pictures are skipped. */
    @Test
    public void gifFrames() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // start binds the encoder to the buffer before any frame is added, and finish completes
        // the stream before it is read.
        GifEncoder encoder = new GifEncoder();
        encoder.start(out);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        // A null frame added after the three coloured ones must leave no frame in the output.
        encoder.addFrame(null);
        encoder.finish();

        byte[] gif = out.toByteArray();
        // The first six bytes must be the GIF89a signature.
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            for (int i = 0; i < 3; i++) {
                java.awt.image.BufferedImage image = reader.read(i);
                assertEquals(40, image.getWidth());
                assertEquals(60, image.getHeight());
                // The centre pixel at 20, 30 must match each frame's colour in order; masking with
                // 0xFFFFFF drops the alpha byte on both sides.
                assertEquals(colors[i] & 0xFFFFFF, image.getRGB(20, 30) & 0xFFFFFF);
            }
        }
    }
}
