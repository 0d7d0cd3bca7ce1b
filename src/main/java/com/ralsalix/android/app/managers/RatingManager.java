/*
 * Shows a rating dialog for an issue and sends the user's rating to the rating service. The dialog
 * checks the cached list of the user's ratings. It prefills any earlier rating for the issue and
 * then either adds a new rating or updates the existing one. Both calls run asynchronously through
 * Retrofit with a progress dialog. On success they call refreshRatings, which reloads the cache
 * from the server, so later dialogs see the stored rating. All state lives in the single instance
 * from getInstance.
 */
package com.ralsalix.android.app.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.data.model.Ratings;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.RatingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingManager {

    private static final String TAG = RatingManager.class.getSimpleName();
    /**
     * Lazily created by getInstance; the getters and setters below read and write fields through
     * it.
     */
    private static RatingManager instance;
    private RatingService ratingService;
    /**
     * Cache of the current user's ratings, filled by refreshRatings. It stays null until first
     * read or set.
     */
    private List<Ratings.RatingItem> userRatings;

    private RatingManager(){
        ratingService = Injector.provideRatingService();
    }


    public static synchronized RatingManager getInstance() {
        if (instance == null) {
            instance = new RatingManager();
        }
        return instance;
    }

    /**
     * Never returns null: a missing list becomes an empty one, including after
     * setUserRatings(null). The returned list is the cached one itself, not a copy.
     */
    public List<Ratings.RatingItem> getUserRatings() {
        if(instance.userRatings == null)
            instance.userRatings = new ArrayList<>(0);

        return instance.userRatings;
    }

    public void setUserRatings(List<Ratings.RatingItem> userRatings) {
        instance.userRatings = userRatings;
    }

    /**
     * The match is case-insensitive and stops at the first hit. For example, a cached item with
     * issue id "ab12" matches a call with "AB12", so the dialog opens prefilled and Submit updates
     * that item.
     */
    public void showRatingDialog(final Activity activity, final String issueId){
        //Check if user has already rated this item
        boolean hasRated = false;
        Ratings.RatingItem currentRating = null;
        for (Ratings.RatingItem item : getUserRatings()){
            if(item.getIssueId().equalsIgnoreCase(issueId)) {
                hasRated = true;
                currentRating = item;
                break;
            }
        }

        // get rating dialog view
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View mView = layoutInflater.inflate(R.layout.fragment_rating_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(activity);

        // set rating dialog view to alert dialog builder
        alertDialogBuilderUserInput.setView(mView);

        alertDialogBuilderUserInput.setTitle("Rate This Issue");

        final EditText ratingComments = (EditText) mView.findViewById(R.id.issueRatingComments);
        ratingComments.setHint("Please share your comments!");
        ratingComments.setTextSize(14);
        ratingComments.setHintTextColor(Color.DKGRAY);
        ratingComments.setBackgroundColor(Color.LTGRAY);
        final RatingBar ratingBar = (RatingBar) mView.findViewById(R.id.issueRatingBar);
        // currentRating is non-null only when hasRated is true, so the prefill happens only for an
        // earlier match. A null comment leaves the hint text visible.
        if(hasRated) {
            ratingBar.setRating(currentRating.getRating());
            if(currentRating.getComment() != null)
                ratingComments.setText(currentRating.getComment());
        }

        // The button listeners are anonymous classes, so they need final copies of the loop
        // results.
        final boolean hasRatedFinal = hasRated;
        final Ratings.RatingItem currentRatingFinal = currentRating;

        // set dialog buttons
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Submit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                // Chooses the call from the cached state at the time the dialog
                                // was built. The rating is cast to int, which drops any fraction:
                                // a bar showing 3.5 sends 3.
                                if(!hasRatedFinal) {
                                    addRating(activity, (int) ratingBar.getRating(), ratingComments.getText().toString(), issueId);
                                } else {
                                    updateRating(activity, currentRatingFinal.getId(), (int) ratingBar.getRating(), ratingComments.getText().toString(), issueId);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();

        // show it
        alertDialogAndroid.show();
    }

    /**
     * The progress dialog is dismissed on every outcome: success, an HTTP error, or a network
     * failure. This keeps it from staying on screen.
     */
    public void addRating(final Activity activity, int rating, String comment, String issueId) {

        //Show Loading
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog
                (activity, "Adding Your Rating", "Please wait...");
        progressDialog.show();

        // Needs a logged-in user, because the user's id is read from UserManager when the call is
        // built. Retrofit on Android runs these callbacks on the main thread, so the toasts and
        // the dismiss can touch the UI directly.
        ratingService.addRating(rating, comment, issueId, UserManager.getInstance().getCurrentUser().getId()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful()) {
                    Toast.makeText(activity, "Rating Submitted Successfully", Toast.LENGTH_SHORT).show();
                    //Refresh User Ratings
                    refreshRatings();
                } else {
                    // Reading the error body can throw IOException. In that case the exception
                    // message is shown instead.
                    try {
                        Toast.makeText(activity,"Error: " + response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(activity,"Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                //Progress Dialog Off
                progressDialog.dismiss();
            }

            // Reached for network or conversion failures, not for non-2xx responses. Those go to
            // onResponse.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(activity,"Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                //Progress Dialog Off
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Works like addRating, but sends the id of the existing rating so the server changes that
     * record instead of creating a new one.
     */
    public void updateRating(final Activity activity, String ratingId, int rating, String comment, String issueId) {

        //Show Loading
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog
                (activity, "Updating Ratings", "Please wait...");
        progressDialog.show();

        ratingService.modifyRating(ratingId, rating, comment, issueId, UserManager.getInstance().getCurrentUser().getId()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Logs the raw HTTP response line, including status and URL, for debugging
                // updates.
                Log.d("XXX:" + TAG, response.raw().toString());
                if(response.isSuccessful()) {
                    Toast.makeText(activity, "Rating Updated Successfully", Toast.LENGTH_SHORT).show();
                    //Refresh User Ratings
                    refreshRatings();
                } else {
                    try {
                        Toast.makeText(activity,"Error: " + response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(activity,"Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                //Progress Dialog Off
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(activity,"Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                //Progress Dialog Off
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Replaces the whole cached list with the server's copy. The call is asynchronous, so until it
     * completes, showRatingDialog still sees the previous list.
     */
    private void refreshRatings() {

        Log.i("XXX:" + TAG, "Started User Ratings refresh");

        ratingService.getUserRatings(UserManager.getInstance().getCurrentUser().getId()).enqueue(new Callback<Ratings>() {
            @Override
            public void onResponse(Call<Ratings> call, Response<Ratings> response) {
                if(response.isSuccessful()) {

                    Ratings ratings = response.body();
                    // Swaps in the new list instead of merging, so ratings held only locally are
                    // dropped.
                    setUserRatings(ratings.getRatings());

                    Log.i("XXX:" + TAG, "User Ratings Refresh complete");

                }
                else
                    Log.e("XXX:" + TAG, "Error Refreshing User Ratings: " + response.errorBody().toString());
            }

            @Override
            public void onFailure(Call<Ratings> call, Throwable t) {
                Log.e("XXX:" + TAG, "Error Refreshing Bookshelf: " + t.toString());
            }
        });

    }

}
