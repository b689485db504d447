/*
 * Drives the history features under Robolectric. RecognizeResultActivity is built straight from an
 * Intent to test translation, and PictureTransHistoryDB is used directly to seed and read rows.
 * HistoryActivity and HistoryPreviewActivity are reached through the camera screen's history
 * button and the grid's thumbnails. Database work and translation finish on other threads, so
 * checks wait through await, which moves the looper clock and lets real time pass before
 * asserting. Robolectric gives each test a fresh application and data directory, so the history
 * table starts empty.
 */
package com.fenrorex.hanvonocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.hanvonocr.dao.db.PictureTransHistoryDB;
import com.fenrorex.hanvonocr.entity.PictureTransHistory;
import com.fenrorex.hanvonocr.ui.activity.HistoryActivity;
import com.fenrorex.hanvonocr.ui.activity.HistoryPreviewActivity;
import com.fenrorex.hanvonocr.ui.activity.RecognizeResultActivity;
import com.fenrorex.hanvonocr.ui.activity.TakePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Translate, history grid, preview, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Language id used as the translation target; the result and preview screens show it as
     * Español.
     */
    private static final int SPANISH = 108;

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each moving the looper clock 20 ms and sleeping 50 ms of real time,
        // so about 10 s pass before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
        // One more idle runs whatever the finished work posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image(String name) throws Exception {
        // A small solid image is enough, since these tests need a file that decodes, not text to
        // read.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static RecognizeResultActivity resultScreen(String text, int dstLang) throws Exception {
        // The extras mirror those the cropper sends: srcLang 0 shows as English, and imgPath
        // points at a freshly written ocr.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognizeResultActivity.class)
                .putExtra("srcLang", 0).putExtra("dstLang", dstLang)
                .putExtra("ocrResult", text).putExtra("imgPath", image("ocr").getPath());
        return Robolectric.buildActivity(RecognizeResultActivity.class, intent).setup().get();
    }

    /**
     * Saves a picture history row. It waits a few real milliseconds first: the row's stamp is
     * System.currentTimeMillis(), which Robolectric's clock does not move, so each row is later
     * than the one before.
     */
    private static PictureTransHistory save(String name) throws Exception {
        Thread.sleep(5);
        PictureTransHistory history = new PictureTransHistory();
        history.setSrcImagePath(image(name).getPath());
        history.setSrcTranText(name);
        history.setDstTranText("texto " + name);
        history.setDstLangId(SPANISH);
        // Inserting through PictureTransHistoryDB applies its ten-row limit, as the trimming test
        // below shows.
        new PictureTransHistoryDB().insert(history);
        return history;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void translateShowsResultLocksTextAndSavesHistory() throws Exception {
        RecognizeResultActivity screen = resultScreen("hello world", SPANISH);
        assertEquals("Español", text(screen, R.id.tv_dst_language));
        screen.findViewById(R.id.btn_trans).performClick();
        // The row appears only after translation succeeds, so its arrival marks the end of the
        // background work.
        await(() -> new PictureTransHistoryDB().query().size() == 1);

        TextView result = screen.findViewById(R.id.tv_trans_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("hola mundo", result.getText().toString().toLowerCase());
        // After a translation the button hides and the OCR text can no longer take focus, so the
        // shown source stays what was translated.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_trans).getVisibility());
        assertFalse(((EditText) screen.findViewById(R.id.et_ocr_result)).isFocusable());
        PictureTransHistory row = new PictureTransHistoryDB().query().get(0);
        assertEquals("hello world", row.getSrcTranText());
        // The stored translation equals the shown text as it is; only the check above lower-cases
        // it.
        assertEquals(result.getText().toString(), row.getDstTranText());
        assertEquals(SPANISH, row.getDstLangId());
        assertTrue(row.getSrcImagePath().endsWith("ocr.jpg"));
        screen.findViewById(R.id.iv_ocr_title_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void translateFailureAndTips() throws Exception {
        // apertium has no English to English pair
        RecognizeResultActivity screen = resultScreen("hello", 0);
        screen.findViewById(R.id.btn_trans).performClick();
        await(() -> "Translation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new PictureTransHistoryDB().query().isEmpty());

        ((EditText) screen.findViewById(R.id.et_ocr_result)).setText("");
        screen.findViewById(R.id.btn_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There is no text to translate", ShadowToast.getTextOfLatestToast());

        // With no active network, the check fails before translating, even though the text is
        // valid again.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.et_ocr_result)).setText("hello");
        screen.findViewById(R.id.btn_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheNewestTenRowsAndTheirImagesAreKept() throws Exception {
        // Eleven saves, each a few real ms apart, so the eleventh insert pushes the oldest out.
        PictureTransHistory oldest = save("picture0");
        for (int i = 1; i <= 10; i++) {
            save("picture" + i);
        }
        List<PictureTransHistory> rows = new PictureTransHistoryDB().query();
        assertEquals(10, rows.size());
        // Rows come newest first: index 0 is the last one saved, and index 9 is the oldest one
        // kept.
        assertEquals("picture10", rows.get(0).getSrcTranText());
        assertEquals("picture1", rows.get(9).getSrcTranText());
        // Trimming a row also deletes its source image file, while the kept rows' files remain.
        assertFalse(new File(oldest.getSrcImagePath()).exists());
        assertTrue(new File(rows.get(9).getSrcImagePath()).exists());
    }

    private static HistoryActivity openHistory() throws Exception {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        camera.findViewById(R.id.iv_ocr_history).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** Saves "first", then "second", and opens the history screen once both show. */
    private static HistoryActivity openHistoryOfTwo() throws Exception {
        save("first");
        save("second");
        HistoryActivity history = openHistory();
        RecyclerView grid = history.findViewById(R.id.rv_history_content);
        // The grid fills only after the query's thread posts its rows, so the method waits until
        // both items are laid out.
        await(() -> grid.getChildCount() == 2);
        return history;
    }

    private static View item(HistoryActivity history, int position) {
        RecyclerView grid = history.findViewById(R.id.rv_history_content);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, which is
        // why callers first wait for the grid to fill.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap of the user's on a check box (a tap in code is not reported). */
    private static void tap(CheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    @Test
    public void gridShowsNewestFirstAndPreviewShowsBothTexts() throws Exception {
        HistoryActivity history = openHistoryOfTwo();
        RecyclerView grid = history.findViewById(R.id.rv_history_content);
        // Three columns. With two rows, position 0 is "second", the newer one.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView thumbnail = item(history, 0).findViewById(R.id.iv_item_history_image);
        // The thumbnail loads asynchronously, so the test waits for the drawable before tapping
        // it.
        await(() -> thumbnail.getDrawable() != null);

        thumbnail.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        HistoryPreviewActivity preview = Robolectric.buildActivity(HistoryPreviewActivity.class, intent).setup().get();
        // The preview names both languages even though save set only the target, because the
        // source id keeps its default 0, which shows as English.
        assertEquals("English", text(preview, R.id.tv_src_language));
        assertEquals("Español", text(preview, R.id.tv_dst_language));
        assertEquals("second", text(preview, R.id.tv_history_preview_src_text));
        assertEquals("texto second", text(preview, R.id.tv_history_preview_dst_text));
        preview.findViewById(R.id.iv_ocr_title_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void editChecksAllAndDeletesChecked() throws Exception {
        HistoryActivity history = openHistoryOfTwo();
        // Before edit state, delete-all with nothing checked only shows a toast.
        history.findViewById(R.id.ll_history_delete_all_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No picture is checked", ShadowToast.getTextOfLatestToast());

        // The title's right button enters edit state: it turns into Cancel and the bottom bar with
        // the all check box appears.
        history.findViewById(R.id.tv_ocr_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", text(history, R.id.tv_ocr_title_right));
        assertEquals(View.VISIBLE, history.findViewById(R.id.cl_history_bottom_area).getVisibility());
        CheckBox all = history.findViewById(R.id.cb_history_all_check);
        CheckBox first = item(history, 0).findViewById(R.id.cb_history_check);
        CheckBox second = item(history, 1).findViewById(R.id.cb_history_check);
        assertEquals(View.VISIBLE, first.getVisibility());
        // in edit state a tap on an image checks nothing and opens no preview
        item(history, 0).findViewById(R.id.iv_item_history_image).performClick();
        assertEquals(null, shadowOf(history).getNextStartedActivity());

        // The all box follows the items. It is checked only while every item is checked, and it
        // clears as soon as one item is unchecked.
        tap(first);
        assertFalse(all.isChecked());
        tap(second);
        assertTrue(all.isChecked());
        tap(second);
        assertFalse(all.isChecked());
        // Tapping all checks every item, including the one just unchecked.
        tap(all);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item(history, 1).<CheckBox>findViewById(R.id.cb_history_check).isChecked());

        // Deleting every checked row empties the table. The grid then shows its empty view and
        // hides the edit button, as nothing is left to edit.
        history.findViewById(R.id.ll_history_delete_all_view).performClick();
        await(() -> new PictureTransHistoryDB().query().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_history_null_view).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.tv_ocr_title_right).getVisibility());
        history.findViewById(R.id.iv_ocr_title_back).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void storedRowsReachTheGridOnlyOnTheMainThread() throws Exception {
        save("first");
        save("second");
        // Only create runs, with no start or resume, so nothing else drives the looper while the
        // query runs.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).create().get();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) history.findViewById(R.id.rv_history_content)).getAdapter();
        // until the query's thread hands its rows to the main looper
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // Rows read on the other thread reach the adapter only when the looper runs the posted
        // message.
        assertEquals(0, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() throws Exception {
        HistoryActivity history = openHistory();
        // With no rows, the empty view shows and the edit button stays hidden.
        await(() -> history.findViewById(R.id.tv_history_null_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.tv_ocr_title_right).getVisibility());
        assertNotNull(history.findViewById(R.id.rv_history_content));
    }
}
