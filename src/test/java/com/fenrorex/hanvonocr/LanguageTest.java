/*
 * Checks, under Robolectric, what picking a language on the camera screen leaves behind: the label
 * text, the srcLang and dstLang preferences, rows in the selection history table and the extras
 * the next selection screen is started with, plus the selection screen's own list order, row
 * content and the rule around id 108. openSelector, tap and pick chain into one round trip: a
 * label click queues an intent for a result, the selection screen is built from that intent, a row
 * click must finish it with RESULT_OK, and its result intent is handed back to the camera screen.
 * Several tests expect the preferences and the history table to start empty.
 */
package com.fenrorex.hanvonocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.hanvonocr.dao.db.LangSelectHistoryDB;
import com.fenrorex.hanvonocr.entity.LangSelectHistory;
import com.fenrorex.hanvonocr.entity.LanguageItem;
import com.fenrorex.hanvonocr.language.LanguageSelectActivity;
import com.fenrorex.hanvonocr.ui.activity.TakePictureActivity;
import com.fenrorex.translate.activity.language.LanguageAdapter;
import com.fenrorex.universal.app.FenrorexApplication;
import com.fenrorex.universal.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pick, swap, list order, labels, flags and the 108 rules. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Of the ids 0, 108 and 2, which the selection screen lists in that order by default, 108 is
     * the one the exclusion rule in rules108 singles out.
     */
    private static final int SPANISH = 108;
    private static final int FRENCH = 2;

    /** Taps a language view on the camera screen and returns the selection screen it opens. */
    private ActivityController<LanguageSelectActivity> openSelector(TakePictureActivity camera, int viewId) {
        camera.findViewById(viewId).performClick();
        // getNextStartedActivityForResult takes the intent off Robolectric's queue, so a later
        // call sees only later starts, unlike the peek in pickSourceSavesPrefHistoryAndShowsName,
        // which leaves it there.
        ShadowActivity.IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        // setup() runs create, start and resume, so the list is already filled when the caller
        // reads it.
        return Robolectric.buildActivity(LanguageSelectActivity.class, started.intent).setup();
    }

    /** Taps the row of langId; returns the screen. */
    private LanguageSelectActivity tap(ActivityController<LanguageSelectActivity> selector, int langId) {
        ListView list = selector.get().findViewById(R.id.lv_content);
        // Clicks every row whose id matches, passing a freshly built row view; the lists these
        // tests use repeat no id, so at most one click happens, and an id with no row leaves the
        // screen untouched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LanguageItem) list.getAdapter().getItem(i)).getId() == langId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return selector.get();
    }

    /** Picks langId through the selector that viewId opens and hands its result back. */
    private void pick(TakePictureActivity camera, int viewId, int langId) {
        LanguageSelectActivity screen = tap(openSelector(camera, viewId), langId);
        // An accepted pick must finish the screen with RESULT_OK, otherwise the test fails before
        // any result reaches the camera screen.
        assertTrue(screen.isFinishing());
        ShadowActivity selector = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, selector.getResultCode());
        // The request intent names the same component as the one the camera screen started, which
        // is what lets Robolectric route the result to that pending request and its
        // onActivityResult.
        shadowOf(camera).receiveResult(new Intent(camera, LanguageSelectActivity.class), Activity.RESULT_OK,
                selector.getResultIntent());
    }

    /**
     * Reads a TextView anywhere on a screen; the overload further down does the same inside one
     * list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects ids in adapter order, which is the order on screen, e.g. [0, 108, 2] before any
     * order is saved.
     */
    private static List<Integer> shownIds(LanguageSelectActivity selector) {
        ListView list = selector.findViewById(R.id.lv_content);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((LanguageItem) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void pickSourceSavesPrefHistoryAndShowsName() {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        camera.findViewById(R.id.tv_src_language).performClick();
        Intent request = shadowOf(camera).peekNextStartedActivityForResult().intent;
        // Before any pick the source side is checked on 0, and the request offers all three ids in
        // default order.
        assertEquals(0, request.getIntExtra("CheckedLangId", -1));
        assertEquals(Arrays.asList(0, SPANISH, FRENCH), request.getIntegerArrayListExtra("allLangId"));

        pick(camera, R.id.tv_src_language, SPANISH);

        // Only the source label changes; the destination keeps language 0, shown as English.
        assertEquals("Español", text(camera, R.id.tv_src_language));
        assertEquals("English", text(camera, R.id.tv_dst_language));
        // The 0 passed is only the fallback for a missing key, so this passes only if 108 was
        // stored under srcLang.
        assertEquals(SPANISH, (int) Preferences.getValue(camera, "srcLang", 0));
        // History rows of type 2 hold source picks and type 3 destination picks, so one source
        // pick adds exactly one row to type 2 and none to type 3.
        List<LangSelectHistory> rows = new LangSelectHistoryDB().queryByType(2);
        assertEquals(1, rows.size());
        assertEquals(SPANISH, rows.get(0).getLangId());
        assertTrue(new LangSelectHistoryDB().queryByType(3).isEmpty());
    }

    @Test
    public void pickDestinationTwiceKeepsOneHistoryRow() {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        // The same destination picked twice must still leave a single history row.
        pick(camera, R.id.tv_dst_language, FRENCH);
        pick(camera, R.id.tv_dst_language, FRENCH);

        assertEquals("Français", text(camera, R.id.tv_dst_language));
        assertEquals(FRENCH, (int) Preferences.getValue(camera, "dstLang", 0));
        assertEquals(1, new LangSelectHistoryDB().queryByType(3).size());
        camera.findViewById(R.id.tv_dst_language).performClick();
        // A fresh request now starts checked on French, and HistoryLangId carries the one-row
        // history as [2].
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(FRENCH, request.getIntExtra("CheckedLangId", -1));
        assertEquals(Arrays.asList(FRENCH), request.getIntegerArrayListExtra("HistoryLangId"));
    }

    @Test
    public void swapSurvivesRestart() {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        pick(camera, R.id.tv_dst_language, SPANISH);
        // With the destination on Spanish and the source still on 0, the swap button exchanges the
        // two labels.
        camera.findViewById(R.id.iv_ocr_title_revert).performClick();
        assertEquals("Español", text(camera, R.id.tv_src_language));
        assertEquals("English", text(camera, R.id.tv_dst_language));

        // A new camera screen reads only the saved preferences, so the swapped pair must have been
        // stored for both sides, not just drawn.
        TakePictureActivity restarted = Robolectric.setupActivity(TakePictureActivity.class);
        assertEquals("Español", text(restarted, R.id.tv_src_language));
        assertEquals("English", text(restarted, R.id.tv_dst_language));
    }

    @Test
    public void resultWithoutDataOrWithUnknownIdChangesNothing() {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        // The click leaves a pending request; the two results below arrive as if that request came
        // back.
        camera.findViewById(R.id.tv_src_language).performClick();
        Intent request = new Intent(camera, LanguageSelectActivity.class);
        // A RESULT_OK that carries no data intent at all.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, null);
        // An id that is none of 0, 108 or 2.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("CheckedLangId", 999));
        assertEquals("English", text(camera, R.id.tv_src_language));
        // Checks that the key is absent rather than 0, so even writing the default would fail; it
        // opens the prefs file by name, so it relies on Preferences storing under fenrorex_prefs,
        // and mode 0 is MODE_PRIVATE.
        assertFalse(FenrorexApplication.getFenrorexContext().getSharedPreferences("fenrorex_prefs", 0)
                .contains("srcLang"));
    }

    @Test
    public void atMostFiveRecentSourceIdsAreOffered() {
        // Seven source-history rows with ids 10 to 16, inserted in that order before the camera
        // screen starts, so 16 is the newest.
        for (int langId = 10; langId < 17; langId++) {
            LangSelectHistory row = new LangSelectHistory();
            row.setType(2);
            row.setLangId(langId);
            new LangSelectHistoryDB().insert(row);
        }
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        camera.findViewById(R.id.tv_src_language).performClick();
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Newest first and cut to five: 16 down to 12 are offered, while 10 and 11 are dropped.
        assertEquals(Arrays.asList(16, 15, 14, 13, 12), request.getIntegerArrayListExtra("HistoryLangId"));
    }

    @Test
    public void tapMovesLanguageToTopAndReopeningShowsSavedOrderWithCheckedFirst() {
        TakePictureActivity camera = Robolectric.setupActivity(TakePictureActivity.class);
        ActivityController<LanguageSelectActivity> first = openSelector(camera, R.id.tv_src_language);
        // With nothing saved, the source selector lists the default order.
        assertEquals(Arrays.asList(0, SPANISH, FRENCH), shownIds(first.get()));
        tap(first, FRENCH);
        // The tapped id moves to the front of a comma-separated order and the rest keep their
        // places: 0,108,2 becomes 2,0,108.
        assertEquals("2,0,108", Preferences.getValue(camera, "trans_select_language", ""));

        // the destination side has language 0 checked: it comes first, then the saved order
        assertEquals(Arrays.asList(0, FRENCH, SPANISH), shownIds(openSelector(camera, R.id.tv_dst_language).get()));
    }

    @Test
    public void everyOCRLanguageIsShownWithoutIdsOrSavedOrder() {
        // A selector started with no extras and no saved order still lists every OCR language in
        // default order.
        Intent bare = new Intent(FenrorexApplication.getFenrorexContext(), LanguageSelectActivity.class);
        assertEquals(Arrays.asList(0, SPANISH, FRENCH),
                shownIds(Robolectric.buildActivity(LanguageSelectActivity.class, bare).setup().get()));

        // an order saved where Spanish was not offered
        Preferences.setValue(FenrorexApplication.getFenrorexContext(), "trans_select_language", "2,0");
        // Trace: the saved order gives 2 then 0, the checked 0 moves to the front to give 0, 2,
        // and 108, missing from the saved order, is appended after them.
        assertEquals(Arrays.asList(0, FRENCH, SPANISH),
                shownIds(openSelector(Robolectric.setupActivity(TakePictureActivity.class), R.id.tv_src_language).get()));
    }

    @Test
    public void rowsShowSecondNameFlagAndCheckMark() {
        LanguageSelectActivity selector = openSelector(Robolectric.setupActivity(TakePictureActivity.class),
                R.id.tv_src_language).get();
        ListView list = selector.findViewById(R.id.lv_content);
        // Row 1 is Spanish because the checked 0 heads the list; tv_name shows the language's own
        // name and tv_desc its name in the device language, English here.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Español", text(row, R.id.tv_name));
        assertEquals("Spanish", text(row, R.id.tv_desc));
        // The check mark shows only on the checked row, here row 0.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.iv_select).getVisibility());
        android.view.View checkedRow = list.getAdapter().getView(0, null, list);
        assertEquals(android.view.View.VISIBLE, checkedRow.findViewById(R.id.iv_select).getVisibility());
        ImageView flag = row.findViewById(R.id.iv);
        // The flag is set only after main-looper work runs, so the clock is advanced 50 ms at a
        // time, for at most 100 steps or 5 seconds, until a drawable appears.
        for (int i = 0; i < 100 && flag.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull(flag.getDrawable());
        // the same row, recycled for a language that has no flag, shows none
        LanguageAdapter adapter = (LanguageAdapter) list.getAdapter();
        adapter.add(new LanguageItem(999, "None", "", false));
        // Passing row as convertView makes the adapter reuse the Spanish row, so the flag it still
        // holds must be cleared; idle() lets pending main-looper work finish before the check.
        adapter.getView(adapter.getCount() - 1, row, list);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(flag.getDrawable());
        // ll_left closes the screen without a pick.
        selector.findViewById(R.id.ll_left).performClick();
        assertTrue(selector.isFinishing());
    }

    @Test
    @Config(qualifiers = "ja")
    public void secondNameFollowsSystemLanguage() {
        LanguageSelectActivity selector = openSelector(Robolectric.setupActivity(TakePictureActivity.class),
                R.id.tv_src_language).get();
        ListView list = selector.findViewById(R.id.lv_content);
        // The ja qualifier sets the device locale to Japanese, so tv_desc on the Spanish row shows
        // its Japanese name.
        assertEquals("スペイン語", text(list.getAdapter().getView(1, null, list), R.id.tv_desc));
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ActivityController<LanguageSelectActivity> openWithExclusion(int otherSide) {
        // Starts the selection screen directly with the exclusion rule on, the other side's id
        // under entherLangId, all three ids as allLangId and nothing checked.
        Intent intent = new Intent(FenrorexApplication.getFenrorexContext(), LanguageSelectActivity.class)
                .putExtra("exclusion", true)
                .putExtra("entherLangId", otherSide)
                .putIntegerArrayListExtra("allLangId", new ArrayList<>(Arrays.asList(0, SPANISH, FRENCH)));
        return Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup();
    }

    @Test
    public void rules108() {
        // other side 108: only 0 may be picked
        LanguageSelectActivity rejected = tap(openWithExclusion(SPANISH), FRENCH);
        // A rejected tap keeps the screen open and sets no result intent.
        assertFalse(rejected.isFinishing());
        assertNull(shadowOf(rejected).getResultIntent());
        LanguageSelectActivity accepted = tap(openWithExclusion(SPANISH), 0);
        assertTrue(accepted.isFinishing());
        // An accepted tap returns the picked id as CheckedLangId.
        assertEquals(0, shadowOf(accepted).getResultIntent().getIntExtra("CheckedLangId", -1));
        // 108 may be picked only when the other side is 0
        assertFalse(tap(openWithExclusion(FRENCH), SPANISH).isFinishing());
        LanguageSelectActivity spanish = tap(openWithExclusion(0), SPANISH);
        assertEquals(SPANISH, shadowOf(spanish).getResultIntent().getIntExtra("CheckedLangId", -1));
    }
}
