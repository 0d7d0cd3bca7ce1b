/*
 * Shows the issues stored on the device in a grid. Tapping one opens it in the reader, and
 * deleting one asks for confirmation first. onCreate wires an OfflineIssuesAdapter, whose listener
 * callbacks drive opening, the settings popup, deletion and the controls toggle, and an
 * OfflineIssuesPresenter that is given this activity as its view. Lists that arrive in
 * showOfflineIssues are kept for onSaveInstanceState, so a recreated screen restores from the
 * bundle instead of asking the presenter. A delete runs in DeleteOfflineIssueTaskService, and its
 * handleResult either reloads through the presenter or reports the failure.
 */
package com.ralsalix.android.app.presentation.library.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.controls.CustomRecyclerView;
import com.ralsalix.android.app.controls.menu.OfflineSettingsMenuAdapter;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.OfflineIssue;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.services.ConnectionStateMonitor;
import com.ralsalix.android.app.services.DeleteOfflineIssueTaskService;

import java.util.ArrayList;
import java.util.logging.Handler;


public class OfflineActivity extends LibraryActivity implements OfflineIssuesContract.View, DeleteOfflineIssueTaskService.Callback {

    @BindView(R.id.offline_title_textview) TextView offlineTitleTextView;
    @BindView(R.id.activity_offline_nested_scroll_view) NestedScrollView offlineNestedScrollView;
    @BindView(R.id.activity_offline_recycler_view) CustomRecyclerView offlineIssuesRecyclerView;
    @BindView(R.id.activity_offline_container) LinearLayout container;

    OfflineIssuesAdapter offlineIssuesAdapter;
    OfflineIssuesPresenter offlineIssuesPresenter;

    private Handler handler;
    private ArrayList<OfflineIssue> offlineIssues;
    /**
     * Whether the adapter's per-item controls are visible. Only toggleControls flips it, and the
     * scroll view's touch listener reads it.
     */
    private boolean showControls;
    private static final String TAG = OfflineActivity.class.getSimpleName();
    /**
     * The activity as a Context, so the anonymous listeners below can build popups, dialogs and
     * toasts without qualifying this.
     */
    final Context c = this;
    private int screenWidth, itemsPerRow;
    private ProgressDialog progressDialog;




    @Override @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and, through the binding's superclass, the inherited toolbar
        // and button fields. Every later line that touches a view depends on this running first.
        ButterKnife.bind(this);
        this.setToolbarTitle("OFFLINE READING");


        // itemsPerRow sets the grid's column count in configureLayout and is also passed, with
        // screenWidth, to the adapter, so both use the same value.
        this.screenWidth = Utils.getInstance().getScreenWidth(this);
        this.itemsPerRow = Utils.getInstance().getItemsPerRow(this);
        // A single loading dialog is reused. It is shown for a load or a delete and dismissed by
        // showOfflineIssues, showErrorMessage, a failed delete or onDestroy.
        this.progressDialog = Utils.getInstance().getLoadingDialog(c,null,null);

        offlineTitleTextView.setText("Offline Issues");

        //initialize the adapter and then the presenter
        offlineIssuesAdapter = new OfflineIssuesAdapter(this, new ArrayList<OfflineIssue>(0), offlineIssueListener,screenWidth,itemsPerRow);
        // The adapter is created before this because showOfflineIssues pushes lists into it.
        offlineIssuesPresenter = new OfflineIssuesPresenter(this,getApplicationContext());

        //check the saved instance
        if(savedInstanceState != null)
        {
            //saved instance exists - retrieve the offline issues
            Log.d("XXX:" + TAG, "offline issues is not null");
            // The cast is unchecked, hence the annotation on onCreate. The restored list is shown
            // directly and the presenter is not asked to reload.
            offlineIssues = (ArrayList<OfflineIssue>) savedInstanceState.getSerializable("offlineIssues");
            //show the offline issues in the recyclerview
            this.showOfflineIssues(offlineIssues);

        }else
        {
            Log.d("XXX:" + TAG,"offline issues are null");
            // Shown before the request so that a reply through showOfflineIssues or
            // showErrorMessage finds it open to dismiss.
            progressDialog.show();

            //execute the offline issues presenter to get the offline issues
            offlineIssuesPresenter.getOfflineIssues();

            //check the networkstatus
            if(!(ConnectionStateMonitor.getInstance().hasNetwork()))
            {
                //alert the user that they are offline with no network access
                Utils.getInstance().nowOfflineStatusAlert(this);
            }

        }

        // Runs last, so the adapter is attached after any restored list has already been pushed
        // into it.
        this.configureLayout();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog belongs to this screen's window, so it closes with the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save list of offline issues into the bundle
        super.onSaveInstanceState(outState);

        // If the screen is saved before the first load arrives, an empty list is stored, and the
        // recreated screen shows it without calling the presenter.
        if (offlineIssues == null) {
            offlineIssues = new ArrayList<>(0);
        }
        outState.putSerializable("offlineIssues", offlineIssues);
    }

    private void configureLayout()
    {
        // Grid with itemsPerRow columns: with 3 per row, 7 issues fill rows of 3, 3 and 1.
        RecyclerView.LayoutManager iLayoutManager = new GridLayoutManager(this, itemsPerRow);
        offlineIssuesRecyclerView.setLayoutManager(iLayoutManager);
        offlineIssuesRecyclerView.setAdapter(offlineIssuesAdapter);

        //configure the touch listener
        offlineNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //hide the controls if they are showing and consume the touch
                boolean consumed = false;
                // A touch while controls are visible only hides them and returns true, so the
                // scroll view does not also scroll. Otherwise false lets the touch pass through.
                if(showControls) {
                    toggleControls();
                    consumed =  true;
                }
                return consumed;
            }
        });
    }

    //method to return the layout used
    @Override
    public int myView()
    {
        return R.layout.activity_offline;
    }

    @Override
    public void setToolbarTitle(String sectionTitle) {

        super.setToolbarTitle(sectionTitle);


    }

    private final OfflineIssuesAdapter.OfflineIssueListener offlineIssueListener = new OfflineIssuesAdapter.OfflineIssueListener() {
        @Override
        public void onClick(OfflineIssue item) {
            // ReaderActivity receives the issue wrapped in an IssueType under the "issue" key,
            // together with the OFFLINE_ISSUE flag set to true.
            Bundle bundle = new Bundle();
            bundle.putSerializable("issue", new IssueType(item));

            final Intent intent = new Intent(OfflineActivity.this, ReaderActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(ReaderActivity.OFFLINE_ISSUE,true);
            startActivity(intent);
        }

        @Override
        public void onLongClick(OfflineIssue item) {
            // A long press on any item flips the controls for the whole list, the same toggle the
            // touch listener uses to hide them.
            toggleControls();
        }

        @Override
        public void onSettingsClick(View view, OfflineIssue item) {
            final ListPopupWindow menu = new ListPopupWindow(c);
            menu.setAnchorView(view);

            menu.setAdapter(new OfflineSettingsMenuAdapter(new ArrayList<OfflineSettingsMenuAdapter.Item>(0)));

            menu.setModal(true);
            menu.setWidth(c.getResources().getDimensionPixelSize(R.dimen.home_carousel_height));
            menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final OfflineSettingsMenuAdapter.Item menuItem = (OfflineSettingsMenuAdapter.Item)parent.getItemAtPosition(position);

                    // Ids 0 and 1 close the popup before their toast. Any other id shows a toast
                    // and leaves the popup open.
                    switch (menuItem.id)
                    {
                        case 0:
                            menu.dismiss();
                            Toast.makeText(c,"Settings Cancel Item Clicked",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            menu.dismiss();
                            Toast.makeText(c,"Add To Custom List Clicked",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(c,"Settings Default",Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });

            menu.show();
        }

        @Override
        public void onDeleteClick(final OfflineIssue item) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);

// set title
            alertDialogBuilder.setTitle("Delete Offline Issue Confirmation");

// set dialog message
            alertDialogBuilder
                    .setMessage("This issue will be removed from your device.  Do you wish to proceed?")
                    .setPositiveButton("DELETE",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {
                            // The delete starts before this dialog closes. The progress dialog
                            // shown by deleteOfflineIssue then stays up until the result arrives.
                            deleteOfflineIssue(item);
                            dialogBox.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                        }
                    });

// create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

// show it
            alertDialog.show();
        }
    };

    @Override
    public void showOfflineIssues(ArrayList<OfflineIssue> offlineIssues)
    {
        //set member variable
        this.offlineIssues = offlineIssues;

        // The same list is stored in the field and given to the adapter, so onSaveInstanceState
        // saves what was last displayed.
        offlineIssuesAdapter.updateItems(this.offlineIssues);

        //show the offline container issues
        offlineTitleTextView.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
    }

    /**
     * Shows/Hides the item controls in the adapter.
     */
    private void toggleControls() {
        // The field is flipped first and the new value is passed on, keeping the adapter and the
        // touch listener in agreement.
        showControls = !showControls;
        offlineIssuesAdapter.toggleControls(showControls);
    }

    @Override
    public void showErrorMessage(String message) {
        Log.e("XXX:" + TAG, "AN ERROR OCCURRED: " + message);
        Toast.makeText(c,message,Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    private void deleteOfflineIssue(OfflineIssue oIssue)
    {
        // Left open on purpose: handleResult closes it on failure, and on success the follow-up
        // reload closes it.
        progressDialog.show();
        //delete the issue using asynctask
        new DeleteOfflineIssueTaskService(this).execute(oIssue.getIssueId());
    }

    @Override
    public void handleResult(boolean result)
    {
        if(result)
        {
            // On success the whole list is fetched again instead of removing the item locally, and
            // the dialog stays up until that reply arrives.
            offlineIssuesPresenter.getOfflineIssues();
        }else
        {
            // Failure ends the cycle here, so the dialog must be dismissed before the toast.
            progressDialog.dismiss();
            Toast.makeText(c,"Delete Issue Failed",Toast.LENGTH_SHORT).show();
        }
    }
}
