/*
 * Starts the camera screen with no saved state and prints each visible, non-empty text view in its
 * view tree to standard output. It then checks that both language labels show English, the name of
 * language 0, and that the back button finishes the screen.
 */
package com.fenrorex.hanvonocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorex.hanvonocr.ui.activity.TakePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher and prints what its screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsLanguageZeroOnBothSides() {
        TakePictureActivity activity = Robolectric.setupActivity(TakePictureActivity.class);
        System.out.println("Screen of TakePictureActivity:");
        print(activity.getWindow().getDecorView(), "  ");
        assertEquals("English", ((TextView) activity.findViewById(R.id.tv_src_language)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tv_dst_language)).getText().toString());
        activity.findViewById(R.id.iv_ocr_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void print(View view, String indent) {
        // Walks the tree depth first; an invisible view returns before its children, so a hidden
        // group hides its whole subtree, and indent is passed on unchanged, so every printed line
        // gets the same indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
