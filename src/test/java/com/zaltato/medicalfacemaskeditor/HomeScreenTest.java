/*
 * Checks the home screen as the launcher opens it: window flags and control sizes, the More panel
 * with its three entries, and the three exits of the back dialog. Started intents are not run.
 * Each test reads the next one from Robolectric's shadow and asserts its action, data or target
 * class. launch() is reused by the other test classes to reach this screen.
 */
package com.zaltato.medicalfacemaskeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MainActivity;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_PrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its More panel and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zaltato.medicalfacemaskeditor";

    COM_ZALTATO_MainActivity home;

    /** Starts the activity that the manifest's launcher entry names, as the device's launcher does. */
    static COM_ZALTATO_MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved through the package manager. If the manifest's launcher
        // entry names another activity, the cast below throws and the test fails.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // listeners and layout are ready before any click.
        return (COM_ZALTATO_MainActivity) Robolectric.buildActivity(activity, launcher).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        home = launch();
    }

    @Test
    public void homeOpensFullScreenWithControlsSizedByUtils() {
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        DisplayMetrics m = home.getResources().getDisplayMetrics();
        View start = home.findViewById(R.id.start), more = home.findViewById(R.id.more);
        // Each expected size multiplies before dividing in integer arithmetic, and the assertion
        // demands an exact pixel match.
        assertEquals(361 * m.widthPixels / 1080, start.getWidth());
        assertEquals(374 * m.heightPixels / 1920, start.getHeight());
        assertEquals(190 * m.widthPixels / 1080, more.getWidth());
        // 1080 over 1080 means the bottom bar must span exactly the full screen width.
        assertEquals(1080 * m.widthPixels / 1080, home.findViewById(R.id.layout_btm).getWidth());
        assertEquals(View.GONE, home.findViewById(R.id.layout_more).getVisibility());
    }

    @Test
    public void moreShowsThenHidesThePanel() {
        View panel = home.findViewById(R.id.layout_more);
        home.findViewById(R.id.more).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        home.findViewById(R.id.more).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void rateOpensTheStorePageAndHidesThePanel() {
        home.findViewById(R.id.more).performClick();
        home.findViewById(R.id.rateapp).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
        // Every More entry also closes the panel; this is checked here and in the next two tests.
        assertEquals(View.GONE, home.findViewById(R.id.layout_more).getVisibility());
    }

    /**
     * Shared by the More entry and the exit dialog, so both must send the same invitation: plain
     * text through a chooser.
     */
    static void assertSharesTheApp(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the text is fixed, so any wording may come before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void shareSendsTheInvitationThroughAChooser() {
        home.findViewById(R.id.more).performClick();
        home.findViewById(R.id.shareapp).performClick();
        assertSharesTheApp(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, home.findViewById(R.id.layout_more).getVisibility());
    }

    @Test
    public void policyOpensThePrivacyScreenWithThePolicy() {
        home.findViewById(R.id.more).performClick();
        home.findViewById(R.id.policyapp).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_ZALTATO_PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.layout_more).getVisibility());

        COM_ZALTATO_PrivacyActivity privacy = Robolectric.buildActivity(COM_ZALTATO_PrivacyActivity.class, policy).setup().get();
        String text = ((TextView) privacy.findViewById(R.id.policy_text)).getText().toString();
        assertTrue(text.contains("Face Morphing"));
        // onBackPressed is called directly because the privacy screen has no back button of its
        // own.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backAsksThroughTheExitDialog() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A back press alone does not finish the home screen; it only shows the dialog.
        assertFalse(home.isFinishing());
        dialog.findViewById(R.id.img_no).performClick();
        // Each dialog button is tried on a fresh back press, since each one closes the dialog it
        // was on.
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_share).performClick();
        assertSharesTheApp(shadowOf(home).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        assertTrue(home.isFinishing());
        // Yes finishes the home screen without starting any other activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
