/*
 * Shows a named, horizontal row of free issues, and on a tap hands the issue to
 * ReaderAccessManager together with the hosting activity. It reuses the fragment_swipe_group
 * layout. The header text comes from the arguments, but onCreateView always loads
 * getSwipeGroupFreeIssues from SwipeGroupsManager, whatever group id was stored. The flow is
 * newInstance to build the arguments Bundle, onCreate to read it back, then onCreateView to load
 * the list and attach a SwipeGroupIssueItemAdapter. Unlike SwipeGroupFragment, this fragment
 * places no interface requirement on its host.
 */
package com.ralsalix.android.app.controls.swipegroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SwipeGroupItem;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.SwipeGroupsManager;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SwipeGroupIssuesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SwipeGroupIssuesFragment extends Fragment {
    private static final String ARG_SWIPE_GROUP_ID = "swipeGroupId";
    private static final String ARG_SWIPE_GROUP_NAME = "swipeGroupName";

    /**
     * Public, unlike the TAG in SwipeGroupFragment; it prefixes every log line this class writes.
     */
    public static final String TAG = "XXX:" + SwipeGroupIssuesFragment.class.getSimpleName();

    RecyclerView.LayoutManager layoutManager;
    /**
     * Read from the arguments but not used to choose the list.
     */
    private String mSwipeGroupId;
    private String mSwipeGroupName;
    private final SwipeGroupsManager swipeGroupsManager = SwipeGroupsManager.getInstance();

    private List<SwipeGroupItem> issueItems;

    /**
     * The adapter calls this with the tapped SwipeGroupItem. The item's issue is wrapped in an
     * IssueType for the access check.
     */
    SwipeGroupIssueItemAdapter.SwipeGroupIssueItemListener swipeGroupIssueItemListener =
            new SwipeGroupIssueItemAdapter.SwipeGroupIssueItemListener() {
        @Override
        public void onItemClick(SwipeGroupItem item) {
            // Uses the current activity, so a tap only works while the fragment is attached.
            ReaderAccessManager.getInstance().checkAccess(new IssueType(item.getIssue()), getActivity());
        }
    };

    /**
     * The framework recreates the fragment through this constructor, so all inputs come from the
     * arguments Bundle.
     */
    public SwipeGroupIssuesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param swipeGroupId Parameter 1.
     * @param swipeGroupName Parameter 2.
     * @return A new instance of fragment SwipeGroupIssuesFragment.
     */
    public static SwipeGroupIssuesFragment newInstance(String swipeGroupId, String swipeGroupName) {
        // Writes a debug line each time a new instance is built, which lets you count recreations
        // in the log.
        Log.d(TAG, "NEW INSTANCE CREATED FOR ISSUES FRAGMENT");
        SwipeGroupIssuesFragment fragment = new SwipeGroupIssuesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SWIPE_GROUP_ID, swipeGroupId);
        args.putString(ARG_SWIPE_GROUP_NAME, swipeGroupName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is built without newInstance, the name
        // stays null and the header is left empty.
        if (getArguments() != null) {
            mSwipeGroupId = getArguments().getString(ARG_SWIPE_GROUP_ID);
            mSwipeGroupName = getArguments().getString(ARG_SWIPE_GROUP_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_swipe_group, container, false);

        TextView groupHeader = (TextView) view.findViewById(R.id.swipeGroupHeader);
        groupHeader.setText(mSwipeGroupName);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_group_fragment_recycler_view);
        // A horizontal, non-reversed row like the one for titles.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


        // The free-issues list is loaded whatever the value of mSwipeGroupId.
        issueItems = swipeGroupsManager.getSwipeGroupFreeIssues();

        // Logs each item's toString between blank debug lines, so every item stands apart in the
        // log.
        for (SwipeGroupItem item: issueItems){
            Log.d(TAG, " ");
            Log.d(TAG, item.toString());
            Log.d(TAG, " ");
        }

        // The argument order differs from SwipeGroupTitleItemAdapter: context first, then the
        // list, then the listener.
        SwipeGroupIssueItemAdapter swipeGroupIssueItemAdapter = new SwipeGroupIssueItemAdapter(
                getActivity(),
                issueItems, swipeGroupIssueItemListener);
        mRecyclerView.setAdapter(swipeGroupIssueItemAdapter);

        return view;
    }
}
