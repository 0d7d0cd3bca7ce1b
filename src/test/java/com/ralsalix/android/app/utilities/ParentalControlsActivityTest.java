/*
 * Drives ParentalControlsActivity against the stub server for the free member: creating a passcode
 * on first enable, saving a content level, turning the controls off, refusing wrong passcodes,
 * cancelling a level edit and changing the passcode. Each result is checked in three places: the
 * server through ParentalControlsService, ParentalControlsManager, and the screen's views. answer
 * fills the latest passcode dialog and then clears Robolectric's dialog and toast records, so the
 * next wait only matches what comes after. tearDown destroys the screen after each test that
 * opened it.
 */
package com.ralsalix.android.app.utilities;

import static com.ralsalix.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.ParentalControls;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.ParentalControlsService;
import com.ralsalix.android.app.managers.ParentalControlsManager;
import com.ralsalix.android.app.presentation.utilities.ParentalControlsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ParentalControlsActivityTest {

    /**
     * Used directly to seed server state before the screen opens and to read it back afterwards.
     */
    private final ParentalControlsService service = Injector.provideParentalControlsService();
    private String userId;
    private ActivityController<ParentalControlsActivity> controller;
    private ParentalControlsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        // The logged-in member's id keys every service call in these tests.
        userId = TestSupport.loginAs(TestSupport.FREE_USER).getId();
    }

    /** Closes the screen, so it leaves the EventBus before the next test. */
    @After
    public void tearDown() {
        if (controller != null) {
            // The controller stays null when a test fails before open, so there is nothing to
            // close.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the screen with the intent the drawer builds and waits for the settings to load. */
    private void open() {
        Intent intent = new Intent(RalsaLixApp.getInstance(), ParentalControlsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller = Robolectric.buildActivity(ParentalControlsActivity.class, intent).setup();
        activity = controller.get();
        // The switch's enabled state is the signal that the screen has loaded the settings.
        waitFor(() -> activity.findViewById(R.id.toggleParentalControls).isEnabled());
    }

    private ParentalControls server() throws Exception {
        // Fetches from the server on each call, so a waitFor on it polls until the change lands.
        return service.getParentalControls(userId).execute().body();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for a passcode dialog, fills it in and presses OK. */
    private void answer(String current, String passcode) {
        final Dialog[] d = new Dialog[1];
        // Waits for a dialog that is showing. The current-passcode field is filled only when
        // current is non-null, as in the change-passcode dialog.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing());
        if (current != null) {
            ((EditText) d[0].findViewById(R.id.parental_passcode_current)).setText(current);
        }
        ((EditText) d[0].findViewById(R.id.parental_passcode_entry)).setText(passcode);
        ((AlertDialog) d[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the records means the next wait on a dialog or toast cannot match the one just
        // answered.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /**
     * Clicks every radio button whose label matches. If no label matches, nothing is clicked and
     * no error is raised.
     */
    private void checkLevel(String label) {
        RadioGroup group = activity.findViewById(R.id.setContentLevelRadioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(label)) {
                group.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Polls until the latest toast's text equals this text exactly.
     */
    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstChangeCreatesPasscodeThenToggleAndContentLevelAreSaved() throws Exception {
        open();
        assertEquals("Parental Controls", text(R.id.fullscreen_toolbar_title));
        // With no passcode and no saved level, the screen offers to create a passcode and shows
        // "All ages".
        assertEquals("Create Passcode", text(R.id.setPasscode));
        assertEquals("Content Level: All ages", text(R.id.setContentLevel));

        // Turning on with no passcode yet creates one first, then saves.
        click(R.id.toggleParentalControls);
        // The first toggle asks for a new passcode with no current one. After it is set, the
        // server has both the passcode and active.
        answer(null, "1234");
        waitFor(() -> server().getActive());
        assertTrue(server().getHasPasscode());
        waitFor(() -> ParentalControlsManager.getInstance().getParentalControlsStatus());
        assertTrue(((Switch) activity.findViewById(R.id.toggleParentalControls)).isChecked());
        assertEquals("Change Passcode", text(R.id.setPasscode));

        // The content level is picked in the radio group and saved after the passcode.
        click(R.id.setContentLevel);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLevelSettingsGroup).getVisibility());
        checkLevel("12+");
        click(R.id.saveContentLevel);
        // Saving the level asks for the passcode again before the new age limit is sent.
        answer(null, "1234");
        waitFor(() -> server().getAgeLimit() == 12);
        waitFor(() -> ParentalControlsManager.getInstance().getParentalControlsAgeLimit() == 12);
        assertEquals(View.GONE, activity.findViewById(R.id.contentLevelSettingsGroup).getVisibility());
        assertEquals("Content Level: 12+", text(R.id.setContentLevel));
        // Changing the level leaves the controls turned on.
        assertTrue(server().getActive());

        // Turning off asks for the passcode again.
        click(R.id.toggleParentalControls);
        answer(null, "1234");
        waitFor(() -> !server().getActive());
        waitFor(() -> !ParentalControlsManager.getInstance().getParentalControlsStatus());
    }

    @Test
    public void wrongPasscodeIsRefusedAndCancelLeavesTheLevel() throws Exception {
        // Seeds the server with passcode 1234, active, and an age limit of 16 before the screen
        // loads.
        service.setParentalControlsPasscode(userId, "1234").execute();
        service.setParentalControls(userId, 16, true, "1234").execute();
        open();
        // The screen and the manager show what the server holds.
        assertTrue(((Switch) activity.findViewById(R.id.toggleParentalControls)).isChecked());
        assertEquals("Content Level: 16+", text(R.id.setContentLevel));
        assertEquals(16, ParentalControlsManager.getInstance().getParentalControlsAgeLimit());
        assertTrue(ParentalControlsManager.getInstance().getParentalControlsStatus());

        click(R.id.toggleParentalControls);
        // A wrong passcode on the toggle shows a toast and sends no change.
        answer(null, "9999");
        waitForToast("Incorrect passcode. Nothing was changed.");
        click(R.id.setContentLevel);
        checkLevel("All ages");
        click(R.id.saveContentLevel);
        // A wrong passcode on saving the level is refused the same way.
        answer(null, "0000");
        waitForToast("Incorrect passcode. Nothing was changed.");
        // After both refusals, the server, the switch and the manager all still show active at 16.
        assertTrue(server().getActive());
        assertEquals(16, server().getAgeLimit());
        assertTrue(((Switch) activity.findViewById(R.id.toggleParentalControls)).isChecked());
        assertTrue(ParentalControlsManager.getInstance().getParentalControlsStatus());

        // Cancel hides the levels, sends nothing and shows the saved level again.
        click(R.id.cancelContentLevel);
        assertEquals(View.GONE, activity.findViewById(R.id.contentLevelSettingsGroup).getVisibility());
        click(R.id.setContentLevel);
        // After reopening, the radio group again checks the saved level, 16+, not the "All ages"
        // picked before cancelling.
        RadioButton checked = activity.findViewById(((RadioGroup)
                activity.findViewById(R.id.setContentLevelRadioGroup)).getCheckedRadioButtonId());
        assertEquals("16+", checked.getText().toString());
        assertEquals(16, server().getAgeLimit());
        assertEquals(16, ParentalControlsManager.getInstance().getParentalControlsAgeLimit());
    }

    @Test
    public void passcodeChangeNeedsTheCurrentOne() throws Exception {
        service.setParentalControlsPasscode(userId, "1234").execute();
        open();
        assertEquals("Change Passcode", text(R.id.setPasscode));

        click(R.id.setPasscode);
        // A wrong current passcode leaves 1234 in force, which the server still validates.
        answer("0000", "5555");
        waitForToast("The current passcode is incorrect. The passcode was not changed.");
        assertTrue(service.validateParentalPasscode(userId, "1234").execute().isSuccessful());

        click(R.id.setPasscode);
        // With the correct current passcode, 5555 becomes valid and 1234 stops validating.
        answer("1234", "5555");
        waitForToast("Passcode changed.");
        assertTrue(service.validateParentalPasscode(userId, "5555").execute().isSuccessful());
        assertFalse(service.validateParentalPasscode(userId, "1234").execute().isSuccessful());
    }
}
