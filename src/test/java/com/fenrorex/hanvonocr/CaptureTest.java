/*
 * Drives the capture flow under Robolectric, from the camera screen through the cropper to the
 * result screen. Each test starts TakePictureActivity fresh and draws the picture the camera will
 * return. It then shoots and builds CropperActivity from the recorded Intent, since Robolectric
 * records started activities instead of launching them. recognise pumps the main looper while
 * other threads crop, compress and recognise. The files left in the OCR folder show whether a
 * failed run cleaned up.
 */
package com.fenrorex.hanvonocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrorex.cemera.custom.MyCameraView;
import com.fenrorex.hanvonocr.mvp.presenter.CropperPresenter;
import com.fenrorex.hanvonocr.ui.activity.CropperActivity;
import com.fenrorex.hanvonocr.ui.activity.RecognizeResultActivity;
import com.fenrorex.hanvonocr.ui.activity.TakePictureActivity;
import com.fenrorex.universal.common.Constant;
import com.fenrorex.universal.prefs.Preferences;
import com.fenrorex.universal.utils.KeyAntiShake;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.time.Duration;

/** Modes, camera, crop, compress and OCR. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private TakePictureActivity camera;

    @Before
    public void setUp() throws Exception {
        // each test is a new start of the app: the shutter's last tap goes with the old process
        Field lastClicks = KeyAntiShake.class.getDeclaredField("lastClicks");
        // The field is read through reflection with access checks turned off. Clearing the map on
        // the shared INSTANCE lets a test's first shutter tap count even if another test in the
        // same JVM tapped moments before.
        lastClicks.setAccessible(true);
        ((Map<?, ?>) lastClicks.get(KeyAntiShake.INSTANCE)).clear();
        // Registers the test MediaProvider under the authority media before the camera screen
        // exists, so the shot's content Uri resolves in these tests.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        camera = Robolectric.setupActivity(TakePictureActivity.class);
    }

    /** Makes the camera's picture: black lines of text on white. */
    private static void picture(String... lines) throws Exception {
        // Height grows by 100 px per line above a 120 px margin. Two lines give 900 by 320 with
        // baselines at 130 and 230; no lines give a blank 900 by 120 image.
        Bitmap bitmap = Bitmap.createBitmap(900, 120 + 100 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 130 + 100 * i, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera view is pointed at the file through this system property. Later calls
        // overwrite it, so the last picture() of a test wins.
        System.setProperty(MyCameraView.PICTURE_PROPERTY, file.getPath());
    }

    private static ShadowLooper mainLooper() {
        return shadowOf(Looper.getMainLooper());
    }

    /** Shoots and opens the cropper that the camera screen starts. */
    private CropperActivity shoot() {
        camera.findViewById(R.id.iv_ocr_take_picture).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
    }

    /** Waits, idling the main looper, until the cropper starts the result screen or shows a toast. */
    private Intent recognise(CropperActivity cropper) throws InterruptedException {
        cropper.findViewById(R.id.btn_ocr).performClick();
        // At most 300 rounds of 100 ms, about 30 s of real time, because crop, compress and
        // recognition run on real threads that the looper clock does not move.
        for (int i = 0; i < 300; i++) {
            mainLooper().idle();
            Intent started = shadowOf(cropper).getNextStartedActivity();
            // A toast ends the wait with a null result, so a toast shown earlier in the same test
            // also ends it at once.
            if (started != null || ShadowToast.getLatestToast() != null) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no result");
    }

    private static File[] ocrFiles() {
        File[] files = new File(Constant.INSTANCE.getROOT_PATH() + "/OCR").listFiles();
        // listFiles returns null when the folder does not exist; that case is counted here as no
        // files.
        return files == null ? new File[0] : files;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recognitionModeSwitchesBetweenPhotoAndHandwriting() {
        camera.findViewById(R.id.tv_ocr_optional).performClick();
        assertEquals("2", Preferences.getValue(camera, "ocrMode", ""));
        assertEquals("Photo", text(camera, R.id.tv_ocr_optional));
        assertEquals("Handwriting", text(camera, R.id.tv_ocr_current_mode));
        assertEquals(View.GONE, camera.findViewById(R.id.ll_ocr_title_right_view).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_take_picture_orientation_tip).getVisibility());

        camera.findViewById(R.id.tv_ocr_optional).performClick();
        assertEquals("1", Preferences.getValue(camera, "ocrMode", ""));
        assertEquals("Handwriting", text(camera, R.id.tv_ocr_optional));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_ocr_title_right_view).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.tv_take_picture_orientation_tip).getVisibility());
    }

    @Test
    public void popupSetsTranslationModeAndTitleIcon() {
        // The title's right view opens the mode popup. Picking paragraph mode closes the popup,
        // stores transMode "2" and swaps the title icon.
        camera.findViewById(R.id.ll_ocr_title_right_view).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_paragraph_mode).performClick();
        assertFalse(popup.isShowing());
        assertEquals("2", Preferences.getValue(camera, "transMode", ""));
        ImageView icon = camera.findViewById(R.id.iv_ocr_title_right);
        assertEquals(R.mipmap.ic_ocr_paragraph_mode, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The dismissed popup's content view still takes the click, which switches back to line
        // mode ("1") and the line icon.
        popup.getContentView().findViewById(R.id.ll_line_mode).performClick();
        assertEquals("1", Preferences.getValue(camera, "transMode", ""));
        assertEquals(R.mipmap.ic_ocr_lines_mode, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shootingOpensTheCropperWithLanguagesAndPicture() throws Exception {
        picture("HELLO");
        camera.findViewById(R.id.iv_ocr_take_picture).performClick();
        // The second tap comes 999 ms of looper time after the first, inside the 1000 ms window,
        // so only one cropper Intent is recorded.
        mainLooper().idleFor(Duration.ofMillis(999));
        camera.findViewById(R.id.iv_ocr_take_picture).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertNull("a second tap within 1000 ms is ignored", shadowOf(camera).getNextStartedActivity());
        assertEquals(CropperActivity.class.getName(), intent.getComponent().getClassName());
        // Both languages arrive as 0, the id the cropper shows as English.
        assertEquals(0, intent.getIntExtra("srcLang", -1));
        assertEquals(0, intent.getIntExtra("dstLang", -1));
        // The picture reaches the cropper as a content Uri. It is decoded here to prove the saved
        // bytes form an image.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = camera.getContentResolver().openInputStream(uri)) {
            assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void aPictureTheMediaStoreCannotSaveOpensNoCropper() throws Exception {
        picture("HELLO");
        // the media store's folder is gone, so it can't write the picture
        assertTrue(camera.getDir("media", 0).delete());
        camera.findViewById(R.id.iv_ocr_take_picture).performClick();
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void cropCompressAndRecogniseOpenTheResultScreen() throws Exception {
        picture("HELLO WORLD", "GOOD MORNING");
        CropperActivity cropper = shoot();
        assertEquals("English", text(cropper, R.id.tv_src_language));
        Intent result = recognise(cropper);

        assertEquals(RecognizeResultActivity.class.getName(), result.getComponent().getClassName());
        // Line mode ends every recognised line with a newline, including the last one.
        assertEquals("HELLO WORLD\nGOOD MORNING\n", result.getStringExtra("ocrResult"));
        assertEquals(0, result.getIntExtra("srcLang", -1));
        assertEquals(0, result.getIntExtra("dstLang", -1));
        File image = new File(result.getStringExtra("imgPath"));
        assertTrue(image.exists());
        // Exactly one file stays in the OCR folder: the image whose path the result screen
        // receives.
        assertEquals(1, ocrFiles().length);
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void paragraphModeJoinsLines() throws Exception {
        camera.findViewById(R.id.ll_ocr_title_right_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_paragraph_mode).performClick();
        picture("HELLO WORLD", "GOOD MORNING");
        // Paragraph mode joins the same two lines with no separator at all.
        assertEquals("HELLO WORLDGOOD MORNING", recognise(shoot()).getStringExtra("ocrResult"));
    }

    @Test
    public void handwritingUsesProvider19AndKeepsLinesInParagraphMode() throws Exception {
        camera.findViewById(R.id.ll_ocr_title_right_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_paragraph_mode).performClick();
        camera.findViewById(R.id.tv_ocr_optional).performClick();
        picture("HELLO WORLD", "GOOD MORNING");
        assertEquals("HELLO WORLD\nGOOD MORNING\n", recognise(shoot()).getStringExtra("ocrResult"));
        // Handwriting ignores paragraph mode and keeps a newline per line; the log line shows that
        // provider 19 was chosen.
        assertTrue(ShadowLog.getLogsForTag("Fenrorex").stream().anyMatch(log -> log.msg.endsWith("ocr provider = 19")));
    }

    @Test
    public void noNetworkWritesNoFile() throws Exception {
        picture("HELLO");
        CropperActivity cropper = shoot();
        // The network is removed after the cropper opens, so only the check made when OCR starts
        // sees it gone.
        shadowOf((ConnectivityManager) cropper.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(recognise(cropper));
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ocrFiles().length);
    }

    @Test
    public void noWordsShowsContentEmptyAndDeletesTheFile() throws Exception {
        // No lines, so the picture is a blank white image with nothing to read.
        picture();
        assertNull(recognise(shoot()));
        // The empty result shows a toast instead of opening a result screen, and the compressed
        // file is removed.
        assertEquals("No text was recognised", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ocrFiles().length);
    }

    @Test
    public void missingConfigOrProviderErrorShowsRecogniseFailed() throws Exception {
        picture("HELLO");
        CropperActivity cropper = shoot();
        // no language has id 999, so it has no OCR config
        new CropperPresenter(cropper, cropper).doOcr(999, "/no/such/image.jpg");
        // One idle is enough here: this failure is reported without waiting on another thread.
        mainLooper().idle();
        assertEquals("Recognition failed", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so that the loop below waits for the second call's own toast.
        ShadowToast.reset();
        // Language 0 has a config, so this call gets as far as the provider. The provider's error
        // on the absent image file gives the same toast.
        new CropperPresenter(cropper, cropper).doOcr(0, "/no/such/image.jpg");
        // Up to 100 rounds of 100 ms for that worker's failure to reach the main looper.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            mainLooper().idle();
        }
        assertEquals("Recognition failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeoutShowsRecogniseFailedAndDeletesTheFile() throws Exception {
        picture("HELLO");
        CropperActivity cropper = shoot();
        cropper.findViewById(R.id.btn_ocr).performClick();
        // crop and compress, until OCR has started and its timeout waits on the main looper
        for (int i = 0; i < 500
                && ShadowLog.getLogsForTag("Fenrorex").stream().noneMatch(log -> log.msg.contains("ocr provider")); i++) {
            Thread.sleep(10);
            mainLooper().idle();
        }
        // Advancing the looper clock by 15 s fires the pending timeout while the real recognition
        // is still running.
        mainLooper().idleFor(Duration.ofSeconds(15));
        assertEquals("Recognition failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ocrFiles().length);
        // the late result still arrives: let it end here
        for (int i = 0; i < 100 && shadowOf(cropper).getNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
    }
}
