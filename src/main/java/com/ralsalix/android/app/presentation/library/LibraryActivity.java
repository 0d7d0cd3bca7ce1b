/*
 * Base activity for the library screens that supplies the toolbar, a three-position toggle that
 * swaps between the bookshelf, custom-list and offline activities, and exit behavior that depends
 * on the network. Subclasses provide the layout through myView and call the protected helpers for
 * custom-list and offline-save actions. Multi-step actions run as small state machines on
 * EventBus: an event held in a field carries a step counter, and each dialog button or Retrofit
 * callback advances it and reposts it. The onEvent subscribers then dispatch on that step.
 * UserManager and ConnectionStateMonitor singletons supply the membership level, the current user
 * and connectivity.
 */
package com.ralsalix.android.app.presentation.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.controls.spinners.CustomSpinner;
import com.ralsalix.android.app.controls.spinners.CustomSpinnerAdapter;
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.model.CustomListItem;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.events.CreateNewCustomListWithAddEvent;
import com.ralsalix.android.app.events.NetworkOnlineEvent;
import com.ralsalix.android.app.events.SaveOfflineIssueEvent;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.SplashActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;
import com.ralsalix.android.app.presentation.library.offline.SaveOfflineIssueTask;
import com.ralsalix.android.app.services.ConnectionStateMonitor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses must return from myView a layout that contains the toggle, title and back-button
 * views bound below, because onCreate binds them and attaches listeners straight away.
 */
public abstract class LibraryActivity extends AppCompatActivity {

    private static final String TAG = "XXX:" + LibraryActivity.class.getSimpleName();
    /**
     * Intent extra holding the toggle position (0 bookshelf, 1 custom lists, 2 offline), which the
     * started tab activity reads in its own onCreate.
     */
    public static final String TAB_ID = "TAB_ID";

    /**
     * Current create-and-add flow; each createNewCustomListAndAdd call replaces it, and the name
     * dialog and createNewCustomList advance it in place before reposting it.
     */
    CreateNewCustomListWithAddEvent createAndAddEvent;
    /**
     * Current save-offline flow; saveOfflineIssue sets it, and getPageData's callbacks advance and
     * repost it.
     */
    SaveOfflineIssueEvent event;
    /**
     * Index into the add-to-list dialog's spinner data; the spinner's selection listener writes it
     * and the Create button reads it.
     */
    int selectedListPosition;
    /**
     * Stays null until a subclass calls setActivityContext; it is passed to the spinner adapter
     * and into each new create-and-add event.
     */
    Activity activityContext;
    /**
     * This activity as a Context, kept for the anonymous listeners and callbacks that build
     * dialogs and toasts.
     */
    final Context c = this;

    /**
     * Progress dialog for the offline save in progress; step 1 creates it, and the save-task
     * callbacks or the subscriber's failure branch close it.
     */
    private ProgressDialog saveIssueProgressDialog;
    private ConnectionStateMonitor networkMonitor;
    private UserManager userManager;

    @BindView(R.id.mstb_multi_id) MultiStateToggleButton toggleButton;
    @BindView(R.id.fullscreen_toolbar_title) TextView toolbarTitle;
    @BindView(R.id.fullscreen_back_button) Button exitButton;

    /**
     * Back button: with a network it restarts the app from the splash screen; without one it only
     * shows an alert saying a connection is needed.
     */
    private View.OnClickListener exitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (networkMonitor.hasNetwork()) {
                startAppInOnlineMode();
            } else {
                // The message sits in a layout built in code so it can take its own padding, line
                // spacing and text style instead of plain setMessage text.
                LinearLayout layout = new LinearLayout(c);
                TextView message = new TextView(c);
                message.setText("You are not connected to the internet.  When you are connected again, tap again to restore full reading capability.");
                message.setPadding(60, 48, 60, 32);
                message.setLineSpacing(1.2f, 1.0f);
                message.setTextAppearance(c, R.style.TradeGothicCondensedFont);
                layout.addView(message);

                AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                dialog.setView(layout);
                dialog.setTitle("Network Status");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        }
    };

    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    public abstract int myView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(myView());
        // Binding must follow setContentView, because ButterKnife looks the views up in the layout
        // that was just set.
        ButterKnife.bind(this);

        userManager = UserManager.getInstance();
        networkMonitor = ConnectionStateMonitor.getInstance();

        exitButton.setOnClickListener(exitButtonListener);

        // Falls back to tab 0 when the intent carries no TAB_ID.
        int togglePosition = getIntent().getIntExtra(TAB_ID, 0);
        // With no network the toggle is forced to position 2, which toggleInit maps to
        // OfflineActivity, and disabled; setToggleButtonStatus re-enables it when a
        // NetworkOnlineEvent arrives.
        if (!networkMonitor.hasNetwork()) {
            toggleButton.setEnabled(false);
            togglePosition = 2;
        }
        // Must run after the forced position is applied, because the listener treats this value as
        // the current tab and ignores a tap on it.
        toggleInit(togglePosition);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void setActivityContext(Activity context) {
        this.activityContext = context;
    }

    public void setToolbarTitle(String sectionTitle) {
        toolbarTitle.setText(sectionTitle);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every launch from this activity, including tab switches and startAppInOnlineMode, picks its
     * slide animation here: an intent with the back-button extra set to true uses the exit slide,
     * and any other intent uses the enter slide.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        if (intent.getBooleanExtra(getString(R.string.intent_key_is_back_button), false)) {
            overridePendingTransitionExit();
        } else {
            overridePendingTransitionEnter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the activity resumes, not only when it is created.
        refresh();
    }

    protected void refresh() {
        // Only BASIC members get a balance shown; the level comparison ignores case.
        if (userManager.getMembershipLevel().equalsIgnoreCase("BASIC")) {
            View v = (View)findViewById(android.R.id.content);
            TextView balance = (TextView)v.findViewById(R.id.toolbar_member_info);
            // The balance view may be missing from a subclass layout, so it is looked up and
            // null-checked rather than bound.
            if (balance != null) {
                balance.setText(userManager.getCurrentUser().getSubscriptionAccessGroup().getBalance().toString());
                balance.invalidate();
            }
        }
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The listener captures currentTogglePosition as the tab this activity stands for.
     */
    private void toggleInit(int currentTogglePosition) {
        toggleButton.setValue(currentTogglePosition);

        toggleButton.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                // A tap on the tab already shown does nothing; any other position starts that
                // tab's activity and closes this one. Example: on the bookshelf (0), tapping
                // position 2 launches OfflineActivity with TAB_ID 2 and finishes the bookshelf.
                if (currentTogglePosition != position) {
                    Intent intent;

                    switch (position) {
                        case 0:
                            intent = new Intent(getApplicationContext(), BookshelfActivity.class);
                            // TAB_ID lets the new activity select the matching toggle position in
                            // its own onCreate.
                            intent.putExtra(TAB_ID, 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Finishing after the launch makes a tab switch replace this activity
                            // rather than stack a new one on top of it.
                            finish();
                            break;

                        case 1:
                            intent = new Intent(getApplicationContext(), CustomListsActivity.class);
                            intent.putExtra(TAB_ID, 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                            break;

                        case 2:
                            intent = new Intent(getApplicationContext(), OfflineActivity.class);
                            intent.putExtra(TAB_ID, 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                            break;

                        // Positions other than 0 to 2 are ignored.
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Re-enables the toggle that onCreate disabled when it started without a network.
     */
    protected void setToggleButtonStatus() {
        toggleButton.setEnabled(true);
    }

    /**
     * Restarts the app at SplashActivity. CLEAR_TOP removes any activities above an existing
     * SplashActivity in the task, and the back-button extra makes startActivity use the exit
     * slide.
     */
    private void startAppInOnlineMode() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(getString(R.string.intent_key_is_back_button), true);
        startActivity(intent);
    }

    /**
     * An item with an issue id is added as an "issue"; otherwise its title id is added as a
     * "title". The id and type then go to the string overload.
     */
    protected void addToCustomList(Bookshelf.Item item) {
        final String itemId, itemType;

        if (item.getIssueId() != null) {
            itemId = item.getIssueId();
            itemType = "issue";
        } else {
            itemId = item.getTitleId();
            itemType = "title";
        }

        addToCustomList(itemId, itemType);
    }

    /**
     * Same issue-first rule as the Bookshelf.Item overload, applied to an item already in a custom
     * list.
     */
    protected void addToCustomList(CustomListItem item) {
        final String itemId, itemType;

        if (item.getIssueId() != null) {
            itemId = item.getIssueId();
            itemType = "issue";
        } else {
            itemId = item.getTitleId();
            itemType = "title";
        }

        addToCustomList(itemId, itemType);
    }

    /**
     * Fetches the user's lists and shows a picker dialog; the add itself runs in
     * addItemToExistingCustomList when Create is tapped. An unsuccessful response shows no dialog
     * and no message. A transport failure goes only to Bugsnag.
     */
    protected void addToCustomList(final String itemId, final String itemType) {
        Injector.provideCustomListService().getCustomLists(userManager.getCurrentUser().getId())
                .enqueue(new Callback<ArrayList<CustomList>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CustomList>> call, Response<ArrayList<CustomList>> response) {
                        if (response.isSuccessful()) {
                            LayoutInflater li = LayoutInflater.from(c);
                            View mView = li.inflate(R.layout.add_to_custom_list_dialog, null);

                            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
                            alertDialogBuilderUserInput.setView(mView);
                            alertDialogBuilderUserInput.setTitle("Add Item To Existing Custom List");

                            final Spinner customListOptionsSpinner = (Spinner) mView.findViewById(R.id.addToCustomListOptions);

                            // Each list becomes a spinner entry with its id and name, in the order
                            // returned, so a spinner position is the same index in spinnerData.
                            ArrayList<CustomSpinner> spinnerData = new ArrayList<>(0);
                            CustomSpinner spinnerItem;
                            for (CustomList item : response.body()) {
                                spinnerItem = new CustomSpinner(item.getId(), item.getCustomListName());
                                spinnerData.add(spinnerItem);
                            }

                            final CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(activityContext, spinnerData);
                            customListOptionsSpinner.setAdapter(adapter);

                            customListOptionsSpinner.setOnItemSelectedListener
                                    (new android.widget.AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Kept in a field because the Create button handler
                                            // reads it later, after the listener has returned.
                                            selectedListPosition = customListOptionsSpinner.getSelectedItemPosition();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                            // The dialog is not cancelable, so it closes only through Create or
                            // Cancel.
                            alertDialogBuilderUserInput
                                    .setCancelable(false)
                                    .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            // With no lists there is nothing to add to, so Create only closes the dialog.
                                            if (!spinnerData.isEmpty()) {
                                                // The selected index picks the list id; the user id
                                                // is read from the current user when Create is
                                                // tapped.
                                                CustomSpinner spinnerItem = spinnerData.get(selectedListPosition);
                                                addItemToExistingCustomList(userManager.getCurrentUser().getId(), spinnerItem.getId(), itemId, itemType);
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogBox, int id) {
                                                    dialogBox.cancel();
                                                }
                                            });

                            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                            alertDialogAndroid.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CustomList>> call, Throwable t) {
                        // The failure is reported to Bugsnag, and the user sees no message.
                        Bugsnag.notify(t);
                    }
                });
    }

    /**
     * Creates a list named by the user. When createAndAddEvent is set, the new list is attached to
     * it and the step goes from 2 to 3, which triggers the add. An empty name is refused here with
     * its own message; a refusal by the server or a failure shows a failure toast and ends the flow.
     */
    public void createNewCustomList(String customListName) {
        if (customListName.trim().isEmpty()) {
            Toast.makeText(c, getString(R.string.library_custom_list_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        Injector.provideCustomListService().createCustomList(userManager.getCurrentUser().getId(), customListName)
                .enqueue(new Callback<CustomList>() {
                    @Override
                    public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                        // A refused create has no body; it fails like a transport failure.
                        if (!response.isSuccessful()) {
                            onFailure(call, new Exception("Create custom list refused: " + response.code()));
                            return;
                        }
                        Log.d(TAG, response.body().toString());
                        CustomList customList = response.body();

                        // When no create-and-add flow is set, the list is created and nothing else
                        // follows.
                        if (createAndAddEvent != null) {
                            Log.d(TAG, "Create New Custom List Finished");
                            createAndAddEvent.setCustomList(customList);
                            Log.d(TAG, "Custom List Id: " + customList.getId());
                            createAndAddEvent.setCurrentStep(createAndAddEvent.getCurrentStep() + 1);
                            EventBus.getDefault().post(createAndAddEvent);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomList> call, Throwable t) {
                        Log.v(TAG, t.toString());
                        Toast.makeText(c, "FAILED: Custom list not created", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows a progress dialog while the add request runs; each outcome closes it and shows a
     * success or failure toast. Both a server refusal and a transport failure are sent to Bugsnag.
     */
    public void addItemToExistingCustomList(String userId, String listId, String itemId, String itemType) {
        Log.d(TAG, "List ID: " + listId);
        Log.d(TAG, "User ID: " + userId);
        Log.d(TAG, "Item ID: " + itemId);
        Log.d(TAG, "Item Type: " + itemType);
        Log.d(TAG, "Add Item To Existing Custom List");

        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(c, "Add Item To Custom List", "Adding Item To Custom List.  Please wait...");
        progressDialog.show();

        Injector.provideCustomListService().addItemToCustomList(listId, listId, userId, itemId, itemType)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        if (response.isSuccessful()) {
                            Log.d(TAG, "SUCCESS: Add Item To Existing Custom List");
                            Toast.makeText(c, "SUCCESS: Item Added To Custom List", Toast.LENGTH_SHORT).show();
                        } else {
                            Bugsnag.notify(new Exception(response.errorBody().toString()));
                            Log.d(TAG, "FAILED: Add Item To Existing Custom List - " + response.errorBody().toString());
                            Toast.makeText(c, "FAILED: Item not added", Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after either branch, so no response leaves the dialog open.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Bugsnag.notify(t);
                        Log.d(TAG, "FAILED: Add Item To Existing Custom List - " + t.getMessage());
                        Toast.makeText(c, "FAILED: Item not added", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Standalone create: the Create button passes the typed name straight to createNewCustomList,
     * with no event step of its own.
     */
    protected void createNewCustomListDialog() {
        LayoutInflater li = LayoutInflater.from(c);
        View mView = li.inflate(R.layout.createoredit_custom_list_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);

        final EditText newCustomListNameDialogEditText = (EditText) mView.findViewById(R.id.customListNameDialog);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        createNewCustomList(newCustomListNameDialogEditText.getText().toString());
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Step 1 of the create-and-add flow; it needs createAndAddEvent to be set, which
     * createNewCustomListAndAdd does before posting.
     */
    protected void showCreateNewCustomListDialog() {
        LayoutInflater li = LayoutInflater.from(c);
        View mView = li.inflate(R.layout.createoredit_custom_list_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);

        final EditText newCustomListNameDialogEditText = (EditText) mView.findViewById(R.id.customListNameDialog);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        // The name is stored unchecked; createNewCustomList refuses a blank name
                        // in step 2.
                        createAndAddEvent.setCustomListName(newCustomListNameDialogEditText.getText().toString());

                        Log.d(TAG, "Set CustomListName in Dialog Finished");

                        // Step 1 becomes 2, and the repost makes the subscriber call
                        // createNewCustomList. Cancel leaves the step at 1, so the flow stops
                        // there.
                        createAndAddEvent.setCurrentStep(createAndAddEvent.getCurrentStep() + 1);
                        EventBus.getDefault().post(createAndAddEvent);
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Starts the three-step create-and-add flow; with withAdd false the list is created and step 3
     * skips the add.
     */
    protected void createNewCustomListAndAdd(String itemId, String itemType, boolean withAdd) {
        /***********************************************************************************
         * Step 1 - Show dialog to get Custom List name from user and create Custom List
         * Step 2 - Call API and create Custom List
         * Step 3 - Upon successful creation of Custom List, call API and add Item to new list
         ***********************************************************************************/
        createAndAddEvent = new CreateNewCustomListWithAddEvent(this.activityContext, itemId, itemType, withAdd);
        // Step 1 makes the subscriber show the name dialog.
        createAndAddEvent.setCurrentStep(1);
        EventBus.getDefault().post(createAndAddEvent);
    }

    /**
     * Starts the offline-save flow at step 1; the subscriber then fetches the pages and saves
     * them.
     */
    protected void saveOfflineIssue(IssueType issue) {
        event = new SaveOfflineIssueEvent(issue);
        event.setCurrentStep(1);
        EventBus.getDefault().post(event);
    }

    /**
     * Decides by membership level, upper-cased so case does not matter. UNLIMITED may save
     * anything and FREE only free issues. BASIC may save free issues, or any issue while its
     * monthly read list holds fewer than 10. Example: a BASIC member with 9 entries may save a
     * paid issue, one with 10 may not. Any other level returns false.
     */
    protected boolean canSaveIssue(IssueType issueType) {
        boolean canSave = false;

        switch (userManager.getMembershipLevel().toUpperCase()) {
            case "UNLIMITED":
                canSave = true;
                break;

            case "BASIC":
                canSave = (issueType.isFree() || userManager.getMonthlyAccessReadList().size() < 10);
                break;

            case "FREE":
                canSave = issueType.isFree();
                break;
        }
        return canSave;
    }

    protected void insufficientSaveOfflineNoticeDialog() {
        String message = "An elevated account is needed to save this issue.";

        // The allocation wording is used only for a BASIC member whose monthly read list is full
        // (the limit of 10 that canSaveIssue checks). Everyone else gets the generic message.
        if (userManager.getMembershipLevel().equalsIgnoreCase("BASIC")
                && userManager.getMonthlyAccessReadList().size() >= 10) {
            message = "Your monthly issue allocation has been used for this month.";
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);

        alertDialogBuilder.setTitle("Save Offline Notice");
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fetches the issue's pages and advances the shared event. Success stores the pages and moves
     * step 1 to 2. An unsuccessful response or a failure adds 10, for example 1 to 11, which lands
     * in the subscriber's default failure branch.
     */
    private void getPageData(IssueType issueType) {
        Injector.providePageService().getPages(issueType.getIssueId())
                .enqueue(new Callback<ArrayList<Page>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Page>> call, Response<ArrayList<Page>> response) {
                        Log.d(TAG, "Offline Issue Pages Retrieved");
                        if (response.isSuccessful()) {
                            event.setPages(response.body());
                            event.setCurrentStep(event.getCurrentStep() + 1);
                            EventBus.getDefault().post(event);
                        } else {
                            event.setCurrentStep(event.getCurrentStep() + 10);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Page>> call, Throwable t) {
                        Bugsnag.notify(t);
                        event.setCurrentStep(event.getCurrentStep() + 10);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Runs SaveOfflineIssueTask with the application context. Its callbacks close the progress
     * dialog and show a toast on success or failure, and they advance the bar on each page update.
     */
    private void saveOfflinePages(IssueType issueType, List<Page> pages) {
        new SaveOfflineIssueTask(getApplicationContext(), issueType,
                pages, new SaveOfflineIssueTask.OfflineIssueCallback() {
            @Override
            public void onOfflineSaveSuccess() {
                if (saveIssueProgressDialog != null) {
                    saveIssueProgressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.offline_issue_save_success), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOfflineSaveFailure() {
                if (saveIssueProgressDialog != null) {
                    saveIssueProgressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.offline_issue_save_failure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOfflineSaveUpdate(Page page) {
                if (saveIssueProgressDialog != null) {
                    // Adds one unit per saved page against the page-count maximum set in step 1.
                    saveIssueProgressDialog.incrementProgressBy(1);
                }
            }
        }).execute();
    }

    /***********************************************************************************************
     * Event Bus Subscribers
     *  *********************************************************************************************/
    @Subscribe
    public void onEvent(SaveOfflineIssueEvent event) {
        // Dispatches on the step. Step 1 opens the progress dialog and requests the pages, and
        // step 2 saves them. Any other value, such as 11 after a failed page request, closes the
        // dialog and shows an error toast.
        Log.v(TAG, "SaveOfflineIssue: Event Fired");

        switch (event.getCurrentStep()) {
            case 1:
                Log.d(TAG, "Step 1: Save Offline Issue To DB");

                // The dialog must exist before getPageData runs, because the later steps and the
                // task callbacks close or update it.
                saveIssueProgressDialog = configureSaveOfflineProgressDialog();
                saveIssueProgressDialog.setMax(event.getIssueTypeItem().getPageCount());
                saveIssueProgressDialog.show();
                saveIssueProgressDialog.setTitle("Saving Issue Data...");

                Log.d(TAG, "Step 1: Get Offline Issue Page Data");
                saveIssueProgressDialog.setTitle("Saving Page Data...");
                // getPageData advances the field event set by saveOfflineIssue, not this
                // parameter.
                getPageData(event.getIssueTypeItem());

                break;

            case 2:
                // Save Offline Issue Pages
                Log.d(TAG, "Step 2: Save Offline Issue Pages.");
                saveOfflinePages(event.getIssueTypeItem(), event.getPages());
                break;

            default:
                Log.d(TAG, "Default: Process Cancelled/Failed");
                saveIssueProgressDialog.dismiss();
                Toast.makeText(this, "Error saving for offline usage.", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Subscribe
    public void onEvent(CreateNewCustomListWithAddEvent event) {
        Log.d(TAG, "Create New Custom List With Add Event: Event Fired");

        // Dispatches the create-and-add flow: 1 asks for a name, 2 creates the list, 3 adds the
        // item to it; other steps are ignored.
        switch (event.getCurrentStep()) {
            case 1:
                Log.d(TAG, "Step 1: Show Create Event Dialog");
                /**************************************************************************
                 * Step 1 - Show dialog, get Custom List name and pass to Event parameter.
                 **************************************************************************/
                showCreateNewCustomListDialog();
                break;

            case 2:
                Log.d(TAG, "Step 2: Create New Custom List Event");
                createNewCustomList(event.getCustomListName());
                break;

            case 3:
                Log.d(TAG, "Step 3: Add Item to New Custom List Event");
                // Step 3 is posted from createNewCustomList's success callback after it sets the
                // new list on the event. With withAdd false the flow ends once the list is
                // created.
                if (event.isWithAdd()) {
                    addItemToExistingCustomList(userManager.getCurrentUser().getId(), event.getCustomList().getId(), event.getItemId(), event.getItemType());
                }


                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(NetworkOnlineEvent event) {
        Log.d(TAG, "NETWORK NOW ONLINE");

        Log.d(TAG, "SETTING TOGGLE STATUS");
        // The event comes from the connection monitor's thread, so the alert and the toggle, which
        // onCreate locked when it started offline, are both handled on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nowOnlineStatusAlert();
                setToggleButtonStatus();
            }
        });
    }

    /**
     * Offers to restart from the splash screen now that the network is back; No only closes the
     * alert.
     */
    private void nowOnlineStatusAlert() {
        LinearLayout layout = new LinearLayout(this);
        TextView message = new TextView(this);
        message.setText("You are now connected to the Internet.  Would you like to view your Home screen?");
        message.setPadding(60, 48, 60, 32);
        message.setLineSpacing(1.2f, 1.0f);
        message.setTextAppearance(this, R.style.TradeGothicCondensedFont);
        layout.addView(message);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Network Status: ONLINE");
        dialog.setView(layout);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startAppInOnlineMode();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.cancel();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Horizontal style so progress shows per page. It is not cancelable, so only the task
     * callbacks or the subscriber's failure branch close it.
     */
    private ProgressDialog configureSaveOfflineProgressDialog() {
        saveIssueProgressDialog = new ProgressDialog(this);
        saveIssueProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        saveIssueProgressDialog.setMessage("Please wait...");
        saveIssueProgressDialog.setTitle("Preparing Content");
        saveIssueProgressDialog.setCancelable(false);

        return saveIssueProgressDialog;
    }

    /***********************************************************************************************
     * End Event Bus Subscribers
     *  *********************************************************************************************/

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so this activity receives flow events only
        // while started. A step posted while it is stopped does not reach it, and that flow goes
        // no further.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows the given text in a short toast.
     */
    protected void testMethod(String testParam) {
        Toast.makeText(c,"Test Param: " + testParam, Toast.LENGTH_SHORT).show();
    }
}
