/*
 * Shows and changes the current user's parental controls through ParentalControlsService, and
 * copies each accepted state into the screen and into ParentalControlsManager. Every change,
 * whether the on/off switch or a new content level, is posted on the EventBus as a
 * ParentalControlsActionEvent and handled by onEvent in steps. With no passcode yet the create
 * dialog comes first. With a passcode but none typed, the entered one is checked by the server.
 * Once the event carries a passcode, saveParentalControls sends the change. Each step that
 * succeeds posts the same event again, so one action can pass through onEvent two or three times,
 * and all handlers read parentalControls, which only updateParentalControls sets.
 */
package com.ralsalix.android.app.presentation.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.ParentalControls;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.ParentalControlsService;
import com.ralsalix.android.app.events.ParentalControlsActionEvent;
import com.ralsalix.android.app.managers.ParentalControlsManager;
import com.ralsalix.android.app.managers.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The current user's parental controls: on/off, the content level (highest title age level shown)
 * and the passcode that guards every change. What the server holds is copied into
 * {@link ParentalControlsManager}, which the catalogue reads to filter titles.
 */
public class ParentalControlsActivity extends AppCompatActivity {

    private static final String TAG = "XXX:" + ParentalControlsActivity.class.getSimpleName();

    /**
     * The content levels offered, as the highest title ageLevel each one allows. 0 shows only
     * titles for all ages.
     */
    private static final int[] CONTENT_LEVELS = {0, 12, 16};

    @BindView(R.id.toggleParentalControls) Switch toggleParentalControls;
    @BindView(R.id.setPasscode) TextView setPasscodeControl;
    @BindView(R.id.setContentLevel) Button setContentLevelButton;
    @BindView(R.id.setContentLevelRadioGroup) RadioGroup setContentLevelRadioGroup;
    @BindView(R.id.saveContentLevel) Button saveContentLevelButton;
    @BindView(R.id.cancelContentLevel) TextView cancelContentLevelButton;
    @BindView(R.id.contentLevelSettingsGroup) LinearLayout contentLevelSettingsGroup;
    @BindView(R.id.fullscreen_toolbar_title) TextView toolbarTitle;
    @BindView(R.id.fullscreen_back_button) Button exitButton;

    /**
     * The activity as a Context, used for toasts and for dialogs built from inside anonymous
     * listeners.
     */
    final Context c = this;

    private ParentalControlsService parentalControlsService;
    private ParentalControlsManager parentalControlsManager;
    /**
     * Set once in onCreate; every request on this screen is made for this user id.
     */
    private String currentUserId;
    /**
     * The settings as the server last reported or accepted them. Null until the first load.
     */
    private ParentalControls parentalControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_controls);
        ButterKnife.bind(this);

        parentalControlsService = Injector.provideParentalControlsService();
        parentalControlsManager = ParentalControlsManager.getInstance();
        // The id is read straight from getCurrentUser(), so a current user must exist when this
        // screen opens.
        currentUserId = UserManager.getInstance().getCurrentUser().getId();

        toolbarTitle.setText(getString(R.string.parental_controls_title));

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // One radio button per content level; the tag holds the level.
        for (int level : CONTENT_LEVELS) {
            RadioButton radioButton = new RadioButton(this);
            // generateViewId gives each button its own id, which RadioGroup.check and
            // getCheckedRadioButtonId work with. The level itself is kept in the tag, not in the
            // id.
            radioButton.setId(View.generateViewId());
            // The tag is an autoboxed Integer. checkContentLevel finds it with findViewWithTag,
            // which compares tags with equals, and getCheckedContentLevel casts it back to
            // Integer.
            radioButton.setTag(level);
            radioButton.setText(contentLevelLabel(level));
            setContentLevelRadioGroup.addView(radioButton);
        }

        // The switch has already flipped when the click arrives. It is set back to the saved state
        // and only shows the new one once the server accepted it.
        toggleParentalControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleParentalControls.setChecked(parentalControls.getActive());

                // parentalControls must already be loaded here, since its passcode flag decides
                // which step onEvent takes first.
                ParentalControlsActionEvent event = new ParentalControlsActionEvent();
                event.setHasPasscode(parentalControls.getHasPasscode());
                event.setToggleParentalControlsAction(true);
                // onEvent only receives this while the screen is started, because registration
                // runs from onStart to onStop.
                EventBus.getDefault().post(event);
            }
        });

        setPasscodeControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create dialog is opened without an event here, so it only creates the
                // passcode and no change follows.
                if (parentalControls.getHasPasscode()) {
                    showChangePasscodeDialog();
                } else {
                    showCreatePasscodeDialog(null);
                }
            }
        });

        setContentLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices open with the saved level checked, which drops any earlier pick that
                // was not saved.
                checkContentLevel(parentalControls.getAgeLimit());
                contentLevelSettingsGroup.setVisibility(View.VISIBLE);
            }
        });

        saveContentLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked level is not read here. saveParentalControls reads it only when the
                // event reaches the save step, after any passcode dialog.
                ParentalControlsActionEvent event = new ParentalControlsActionEvent();
                event.setHasPasscode(parentalControls.getHasPasscode());
                event.setContentLevelAction(true);
                EventBus.getDefault().post(event);
            }
        });

        // Cancel drops the choice: the saved level is checked again and nothing is sent.
        cancelContentLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkContentLevel(parentalControls.getAgeLimit());
                contentLevelSettingsGroup.setVisibility(View.GONE);
            }
        });

        // parentalControls stays null until this load answers successfully.
        loadParentalControls();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its font settings apply to the views this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadParentalControls() {
        // On success the server's settings become the screen's state. On any failure the screen
        // keeps what it had and a toast tells the user.
        parentalControlsService.getParentalControls(currentUserId).enqueue(new Callback<ParentalControls>() {
            @Override
            public void onResponse(Call<ParentalControls> call, Response<ParentalControls> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Parental Controls Retrieved");
                    updateParentalControls(response.body());
                } else {
                    Log.e(TAG, "Parental Controls not retrieved: " + response.code());
                    showToast(R.string.parental_controls_load_failure);
                }
            }

            @Override
            public void onFailure(Call<ParentalControls> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                showToast(R.string.parental_controls_load_failure);
            }
        });
    }

    private void showToast(int message) {
        Toast.makeText(c, getString(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the screen and the ParentalControlsManager in step with what the server holds.
     */
    private void updateParentalControls(ParentalControls controls) {
        // The field is set first because every listener and every later save reads it. The manager
        // then receives the status and age limit, which the catalogue filters with.
        parentalControls = controls;

        parentalControlsManager.toggleParentalControls(controls.getActive());
        parentalControlsManager.setParentalControlsAgeLimit(controls.getAgeLimit());

        toggleParentalControls.setChecked(controls.getActive());
        setPasscodeControl.setText(controls.getHasPasscode() ?
                R.string.parental_passcode_change : R.string.parental_passcode_create);
        // Example: an age limit of 12 puts the age label for 12 into the button text, and 0 puts
        // in the all-ages label.
        setContentLevelButton.setText(getString(R.string.parental_content_level, contentLevelLabel(controls.getAgeLimit())));
        checkContentLevel(controls.getAgeLimit());

        // These three controls are enabled only here, after parentalControls holds a value.
        toggleParentalControls.setEnabled(true);
        setPasscodeControl.setEnabled(true);
        setContentLevelButton.setEnabled(true);
    }

    private String contentLevelLabel(int level) {
        // 0 is the only level with its own label. Any other number, whether offered or not, is
        // formatted into the age label.
        return level == 0 ? getString(R.string.parental_content_level_all) : getString(R.string.parental_content_level_age, level);
    }

    private void checkContentLevel(int level) {
        // clearCheck comes first, so that a level with no matching button, for example 18, leaves
        // nothing checked instead of keeping the previous choice.
        setContentLevelRadioGroup.clearCheck();
        View radioButton = setContentLevelRadioGroup.findViewWithTag(level);
        if (radioButton != null) {
            setContentLevelRadioGroup.check(radioButton.getId());
        }
    }

    /**
     * The level of the checked radio button, or the saved level when none is checked.
     */
    private int getCheckedContentLevel() {
        View radioButton = setContentLevelRadioGroup.findViewById(setContentLevelRadioGroup.getCheckedRadioButtonId());
        // Example: with no button checked and a saved limit of 16, the result is 16, so a
        // content-level save leaves the level unchanged.
        return radioButton != null ? (Integer) radioButton.getTag() : parentalControls.getAgeLimit();
    }

    /**
     * The passcode dialog: one entry field, plus the current passcode field when changing it. The
     * OK listener reads the fields from the dialog.
     */
    private void showPasscodeDialog(int title, String message, boolean withCurrent,
                                          DialogInterface.OnClickListener onOk) {
        // Inflated without a parent; setView then puts it into the dialog, which is where
        // fieldText later finds the fields.
        View mView = LayoutInflater.from(c).inflate(R.layout.parental_controls_passcode_dialog, null);
        EditText current = mView.findViewById(R.id.parental_passcode_current);
        EditText entry = mView.findViewById(R.id.parental_passcode_entry);
        // The current-passcode field is made visible only when changing the passcode. Otherwise it
        // keeps the visibility set in the layout, and its text is never read.
        if (withCurrent) {
            current.setVisibility(View.VISIBLE);
            entry.setHint(R.string.parental_passcode_new_hint);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setView(mView);
        // Not cancelable, so the back key or a tap outside does not close it. Only OK or Cancel
        // close it, and Cancel drops any waiting action.
        builder.setCancelable(false)
                .setPositiveButton(R.string.parental_passcode_ok, onOk)
                .setNegativeButton(R.string.parental_content_level_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Creates the first passcode. When an action is waiting for it, the action goes on with the
     * new passcode.
     */
    private void showCreatePasscodeDialog(final ParentalControlsActionEvent event) {
        showPasscodeDialog(R.string.parental_passcode_create,
                getString(R.string.parental_passcode_create_message), false, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        // The typed text is sent as it is; nothing here checks whether it is empty
                        // or how long it is.
                        createPasscode(fieldText(dialogBox, R.id.parental_passcode_entry), event);
                    }
                });
    }

    private String fieldText(DialogInterface dialogBox, int id) {
        // The cast to AlertDialog lets findViewById reach the view given to setView, so both
        // passcode fields can be read from the dialog handed to the listener.
        return ((EditText) ((AlertDialog) dialogBox).findViewById(id)).getText().toString();
    }

    private void createPasscode(final String passcode, final ParentalControlsActionEvent event) {
        parentalControlsService.setParentalControlsPasscode(currentUserId, passcode).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Passcode Created");
                    // The server's reply carries no settings. The new state is therefore built
                    // from the saved age limit and status, with the passcode flag now set to true.
                    updateParentalControls(new ParentalControls(parentalControls.getAgeLimit(), parentalControls.getActive(), true));
                    showToast(R.string.parental_passcode_created);

                    // The waiting action goes on: with hasPasscode true and the new passcode set,
                    // onEvent sends it straight to the save step and skips validation.
                    if (event != null) {
                        event.setHasPasscode(true);
                        event.setPasscode(passcode);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    Log.e(TAG, "Passcode not created: " + response.code());
                    showToast(R.string.parental_passcode_failure);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                showToast(R.string.parental_passcode_failure);
            }
        });
    }

    /**
     * Changing the passcode needs the current one; the server refuses a wrong one.
     */
    private void showChangePasscodeDialog() {
        showPasscodeDialog(R.string.parental_passcode_change, null, true, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                changePasscode(fieldText(dialogBox, R.id.parental_passcode_entry),
                        fieldText(dialogBox, R.id.parental_passcode_current));
            }
        });
    }

    private void changePasscode(String passcode, String current) {
        // The passcode flag does not change, so the saved settings are left as they are.
        parentalControlsService.updateParentalControlsPasscode(currentUserId, passcode, current).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Passcode Changed");
                    showToast(R.string.parental_passcode_changed);
                } else {
                    Log.e(TAG, "Passcode not changed: " + response.code());
                    // Every unsuccessful response is shown as a wrong current passcode, whatever
                    // its status code.
                    showToast(R.string.parental_passcode_current_wrong);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                showToast(R.string.parental_passcode_failure);
            }
        });
    }

    /**
     * Asks for the passcode; the action goes on only when the server accepts it.
     */
    private void showEnterPasscodeDialog(final ParentalControlsActionEvent event) {
        showPasscodeDialog(R.string.parental_passcode_enter_title, null, false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                validatePasscode(fieldText(dialogBox, R.id.parental_passcode_entry), event);
            }
        });
    }

    private void validatePasscode(final String passcode, final ParentalControlsActionEvent event) {
        parentalControlsService.validateParentalPasscode(currentUserId, passcode).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Passcode Validated");
                    // Only a passcode the server accepted is stored in the event. Reposting the
                    // event sends it through onEvent to the save step.
                    event.setPasscode(passcode);
                    EventBus.getDefault().post(event);
                } else {
                    Log.d(TAG, "Passcode refused: " + response.code());
                    // The refused action is dropped, and the user has to start it again.
                    showToast(R.string.parental_passcode_wrong);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                showToast(R.string.parental_controls_failure);
            }
        });
    }

    /**
     * Sends the settings with the action applied: the toggle flips the status, the content level
     * takes the checked level. The other value stays as saved.
     */
    private void saveParentalControls(final ParentalControlsActionEvent event) {
        // Example: saved as active with limit 12, a toggle action gives isActive false and
        // ageLimit 12. A content-level action with 16 checked gives isActive true and ageLimit 16.
        final boolean isActive = event.isToggleParentalControlsAction() ? !parentalControls.getActive() : parentalControls.getActive();
        final int ageLimit = event.isSetContentLevelAction() ? getCheckedContentLevel() : parentalControls.getAgeLimit();

        // The passcode from the event goes with the settings on every save.
        parentalControlsService.setParentalControls(currentUserId, ageLimit, isActive, event.getPasscode()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Parental Controls Saved");
                    // The passcode flag is set to true because an event only reaches this step
                    // when it carries a passcode.
                    updateParentalControls(new ParentalControls(ageLimit, isActive, true));
                    if (event.isSetContentLevelAction()) {
                        contentLevelSettingsGroup.setVisibility(View.GONE);
                    }
                    showToast(R.string.parental_controls_saved);
                } else {
                    Log.e(TAG, "Parental Controls not saved: " + response.code());
                    showToast(R.string.parental_controls_failure);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                showToast(R.string.parental_controls_failure);
            }
        });
    }

    /***********************************************************************************************
     * Event Bus Subscribers
     *  *********************************************************************************************/
    @Subscribe
    public void onEvent(ParentalControlsActionEvent event) {
        Log.d(TAG, "Parental Controls Action: Event Fired");

        // The step depends only on the event's fields, so a reposted event moves on according to
        // whatever fields the earlier step set.
        if (!event.isHasPasscode()) {
            // Step 1 - No passcode yet: create one; the action then goes on with it.
            showCreatePasscodeDialog(event);
        } else if (event.getPasscode().isEmpty()) {
            // Step 2 - Ask for the passcode; only a validated one moves the action on.
            showEnterPasscodeDialog(event);
        } else {
            // Step 3 - Passcode known: save the change.
            saveParentalControls(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop. An event posted while the screen is stopped,
        // such as one reposted by a late network reply, is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
