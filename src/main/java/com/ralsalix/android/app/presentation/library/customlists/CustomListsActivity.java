/*
 * Lists the current user's custom lists in a CustomListsAdapter and wires its open, rename and
 * delete callbacks. Loading, renaming and deleting are Retrofit calls. Rename and delete share
 * changeCallback, whose success re-runs getCustomLists, so the rows are refilled from the server
 * rather than patched locally. Creating a list goes through the inherited
 * createNewCustomListAndAdd flow, and its progress arrives as a CreateNewCustomListWithAddEvent at
 * the EventBus handler at the end. Opening a list starts CustomListItemsActivity with the list and
 * tab 1 as extras.
 */
package com.ralsalix.android.app.presentation.library.customlists;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.events.CreateNewCustomListWithAddEvent;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.customlists.items.CustomListItemsActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Library tab 1: the user's custom lists. Create goes through the create-a-list flow without an
 * item; each list can be renamed, deleted or opened. The lists are fetched again after every
 * change.
 */
public class CustomListsActivity extends LibraryActivity {

    private static final String TAG = "XXX:" + CustomListsActivity.class.getSimpleName();
    /**
     * Intent extra holding the CustomList for the list screens below this one.
     */
    public static final String CUSTOM_LIST = "customList";

    @BindView(R.id.activity_custom_lists_container) LinearLayout container;
    @BindView(R.id.customlist_create_list) Button createListButton;
    @BindView(R.id.custom_lists_items) RecyclerView customListsRecylerView;

    private CustomListsAdapter customListsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContext(this);
        setToolbarTitle(getString(R.string.library_custom_lists_title));

        // Built before getCustomLists runs, since the load callback writes into
        // customListsAdapter.
        customListsAdapter = new CustomListsAdapter(customListListener);
        customListsRecylerView.setLayoutManager(new LinearLayoutManager(this));
        customListsRecylerView.setAdapter(customListsAdapter);

        createListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps 1 and 2 only: without an item, step 3 adds nothing.
                createNewCustomListAndAdd(null, null, false);
            }
        });

        getCustomLists();
    }

    @Override
    public int myView() {
        return R.layout.activity_custom_lists;
    }

    private void getCustomLists() {
        // Requires a signed-in user, because getCurrentUser() is dereferenced for its id with no
        // check. On success the reply body replaces the adapter's list as it is.
        Injector.provideCustomListService().getCustomLists(UserManager.getInstance().getCurrentUser().getId())
                .enqueue(new Callback<ArrayList<CustomList>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CustomList>> call, Response<ArrayList<CustomList>> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "Custom Lists Retrieved");
                            customListsAdapter.updateItems(response.body());
                        } else {
                            Log.e(TAG, "ERROR: Getting Custom Lists: " + response.code());
                            Toast.makeText(CustomListsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CustomList>> call, Throwable t) {
                        Bugsnag.notify(t);
                        Toast.makeText(CustomListsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final CustomListsAdapter.CustomListListener customListListener = new CustomListsAdapter.CustomListListener() {
        @Override
        public void onOpenClick(CustomList customList) {
            Intent intent = new Intent(CustomListsActivity.this, CustomListItemsActivity.class);
            // The CustomList goes in as a Serializable extra; CustomListItemsActivity reads it
            // back under the same CUSTOM_LIST key.
            intent.putExtra(CUSTOM_LIST, customList);
            // Tab 1 is passed along so the next screen marks the custom lists tab.
            intent.putExtra(TAB_ID, 1);
            startActivity(intent);
        }

        @Override
        public void onRenameClick(final CustomList customList) {
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            View mView = LayoutInflater.from(CustomListsActivity.this).inflate(R.layout.createoredit_custom_list_dialog, null);
            final EditText customListNameEditText = (EditText) mView.findViewById(R.id.customListNameDialog);
            // Prefilled with the current name so the user can edit it rather than retype it.
            customListNameEditText.setText(customList.getCustomListName());

            AlertDialog.Builder dialog = new AlertDialog.Builder(CustomListsActivity.this);
            dialog.setView(mView);
            dialog.setTitle(getString(R.string.library_rename_custom_list_title));
            dialog.setPositiveButton(getString(R.string.library_rename_custom_list_save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    // The text is read when Save is pressed, not when the dialog opens.
                    renameCustomList(customList, customListNameEditText.getText().toString());
                }
            });
            // Cancel closes the dialog without sending any request.
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    dialogBox.cancel();
                }
            });
            dialog.create().show();
        }

        @Override
        public void onDeleteClick(final CustomList customList) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(CustomListsActivity.this);
            dialog.setTitle(getString(R.string.library_delete_custom_list_title));
            // The list's name fills the format argument of the delete message.
            dialog.setMessage(getString(R.string.library_delete_custom_list_message, customList.getCustomListName()));
            dialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    // Deletion runs only from the positive button; dismissing the dialog sends
                    // nothing.
                    deleteCustomList(customList);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    dialogBox.dismiss();
                }
            });
            dialog.create().show();
        }
    };

    /**
     * Same name rule as creating: an empty name is refused before any call.
     */
    private void renameCustomList(CustomList customList, String customListName) {
        // trim() makes a name of only spaces count as empty: for example, "   " is refused here,
        // while " a " passes and is sent untrimmed.
        if (customListName.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.library_custom_list_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        Injector.provideCustomListService().updateCustomList(customList.getId(), customListName)
                .enqueue(changeCallback);
    }

    private void deleteCustomList(CustomList customList) {
        // The result goes to changeCallback; nothing is removed locally, so the row stays until
        // the refetch succeeds.
        Injector.provideCustomListService().deleteCustomList(customList.getId())
                .enqueue(changeCallback);
    }

    /**
     * Shared by rename and delete: success shows the lists again, anything else a failure toast.
     */
    private final Callback<Object> changeCallback = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            if (response.isSuccessful()) {
                // The refetch replaces all rows, so a rename or deletion shows only after this
                // second request succeeds.
                getCustomLists();
            } else {
                Log.e(TAG, "ERROR: Changing Custom List: " + response.code());
                Toast.makeText(CustomListsActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            Bugsnag.notify(t);
            Toast.makeText(CustomListsActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Runs the base steps, then shows the lists again once step 3 reports the new list created.
     */
    @Subscribe
    @Override
    public void onEvent(CreateNewCustomListWithAddEvent event) {
        // super runs first so the base class handles the step before this screen reacts to it.
        super.onEvent(event);
        if (event.getCurrentStep() == 3) {
            getCustomLists();
        }
    }
}
