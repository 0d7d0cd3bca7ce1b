/*
 * Shows one named, horizontal row of title covers chosen by a group id, and opens a title's
 * details screen when a cover is tapped. newInstance puts the id and name into the arguments
 * Bundle, and onCreate reads them back. onCreateView maps the id to one of three lists from the
 * shared SwipeGroupsManager and gives that list, with itemListener, to a
 * SwipeGroupTitleItemAdapter. onAttach requires the host activity to implement
 * OnFragmentInteractionListener, and onButtonPressed forwards to it only while the fragment is
 * attached.
 */
package com.ralsalix.android.app.controls.swipegroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.SwipeGroupItem;
import com.ralsalix.android.app.managers.SwipeGroupsManager;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.synnapps.carouselview.ImageListener;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the {@link OnFragmentInteractionListener} interface to
 * handle interaction events. Use the {@link SwipeGroupFragment#newInstance}
 * factory method to create an instance of this fragment.
 */

public class SwipeGroupFragment extends Fragment {
    private static final String TAG = "XXX:" + SwipeGroupFragment.class.getSimpleName();
    RecyclerView.LayoutManager layoutManager;
    private static final String ARG_SWIPE_GROUP_ID = "swipeGroupId";
    private static final String ARG_SWIPE_GROUP_NAME = "swipeGroupName";
    private OnFragmentInteractionListener mListener;
    private String mSwipeGroupId;
    private String mSwipeGroupName;
    private List<SwipeGroupItem> titleItems;
    /**
     * The manager is fetched through getInstance, which is also where SwipeGroupIssuesFragment
     * gets its lists.
     */
    private final SwipeGroupsManager swipeGroupsManager = SwipeGroupsManager.getInstance();

    /**
     * Loads the cover of the item at the given position into the view with Glide, caching the
     * source image on disk. It reads titleItems, so it relies on onCreateView having filled that
     * list.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(SwipeGroupFragment.this.getContext())
                    .load(titleItems.get(position).getItemCoverImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    };

    /**
     * Handed to the adapter, which calls it with the title id of the tapped cell.
     */
    private SwipeGroupTitleItemAdapter.SwipeGroupItemListener itemListener =
            new SwipeGroupTitleItemAdapter.SwipeGroupItemListener() {
                @Override
                public void onSwipeGroupItemClick(String id) {

                    Intent intent = new Intent(getActivity(), TitleDetailsActivity.class);

                    // The details activity receives the tapped title's id under the extra key
                    // "TITLE_ID".
                    intent.putExtra("TITLE_ID", id);

                    startActivity(intent);
                    // Called right after startActivity so the slide-in and slide-out animations
                    // apply to this transition instead of the default one.
                    getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            };

    /**
     * The framework rebuilds fragments through this no-argument constructor, which is why id and
     * name travel in the arguments Bundle and not as constructor parameters.
     */
    public SwipeGroupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param swipeGroupId Parameter 1.
     * @param swipeGroupName Parameter 2.
     * @return A new instance of fragment SwipeGroupFragment.
     */
    public static SwipeGroupFragment newInstance(String swipeGroupId, String swipeGroupName) {
        SwipeGroupFragment fragment = new SwipeGroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SWIPE_GROUP_ID, swipeGroupId);
        args.putString(ARG_SWIPE_GROUP_NAME, swipeGroupName);
        // Arguments set here are kept by the framework and handed back when the fragment is
        // recreated, so onCreate can read them again.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so the id and name stay null.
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
        // A horizontal layout that is not reversed, so the first list item sits at the start edge.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Stays -1 when the id matches none of the three constants, and then the second switch
        // loads no list.
        int groupType = -1;

        // A String switch compares by equals against the manager's constant ids. For example, an
        // id equal to LATEST_ARRIVALS_ID sets groupType to 1.
        switch (mSwipeGroupId) {
            case SwipeGroupsManager.MOST_POPULAR_ID: {
                groupType = 0;
                break;
            }
            case SwipeGroupsManager.LATEST_ARRIVALS_ID: {
                groupType = 1;
                break;
            }
            case SwipeGroupsManager.STAFF_PICKS_ID: {
                groupType = 2;
                break;
            }
        }

        // Picks the list for the type: 0 is most popular, 1 is latest arrivals and 2 is staff
        // picks. For groupType 1, titleItems becomes getSwipeGroupLatestArrivals().
        switch (groupType){
            case 0: {
                titleItems = swipeGroupsManager.getSwipeGroupMostPopular();
                break;
            }
            case 1: {
                titleItems = swipeGroupsManager.getSwipeGroupLatestArrivals();
                break;
            }
            case 2: {
                titleItems = swipeGroupsManager.getSwipeGroupStaffPicks();
                break;
            }
        }

        // The adapter stores this list reference as given, so the fragment and the adapter share
        // one list.
        SwipeGroupTitleItemAdapter swipeGroupTitleItemAdapter = new SwipeGroupTitleItemAdapter(titleItems, getContext(), itemListener);
        mRecyclerView.setAdapter(swipeGroupTitleItemAdapter);

        return view;
    }

    /**
     * Does nothing before onAttach or after onDetach, because mListener is null then.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the interface throws a
        // RuntimeException, so the fragment cannot be hosted by such an activity.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer points at the detached activity, and onButtonPressed
        // becomes a no-op.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host activity receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
