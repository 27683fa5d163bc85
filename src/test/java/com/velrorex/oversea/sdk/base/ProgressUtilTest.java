/*
 * Tests ProgressUtil's loading dialog in both its no-argument form and its form that takes an
 * activity. Each test starts the game through TestSupport first, and Robolectric's latest dialog
 * is the one ProgressUtil opened.
 */
package com.velrorex.oversea.sdk.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.velrorex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressUtilTest {

    @Test
    public void theLoadingDialogOpensAndCloses() {
        TestSupport.startGame();

        ProgressUtil.getInstance().openProgressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The layout must contain pb_progress_bar, which is looked up by name through
        // ResourceUtil.
        assertNotNull(dialog.findViewById(ResourceUtil.getInstance(dialog.getContext()).getViewId("pb_progress_bar")));

        ProgressUtil.getInstance().closeProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingTwiceForAnActivityKeepsOneDialogThatCloses() {
        Activity activity = TestSupport.startGame();

        ProgressUtil.getInstance().openProgressDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second open for the same activity must not leave a dialog behind: one close hides both
        // the first dialog and the latest one.
        ProgressUtil.getInstance().openProgressDialog(activity);
        ProgressUtil.getInstance().closeProgressDialog(activity);

        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
