/*
 * Keeps the user's bookshelf in memory in a lazily created singleton and mirrors changes to the
 * server through Retrofit. Adds and removes are sent asynchronously. Only when the server reports
 * success does the manager fetch the whole bookshelf again and replace the cached copy. Local
 * lookups therefore show the old state until that second request returns. Lookups scan titles
 * first, then issues. Adds and refreshes take the user id from UserManager's current user; removes
 * need only the entry id.
 */
package com.ralsalix.android.app.managers;

import android.util.Log;

import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.rest.BookshelfService;
import com.ralsalix.android.app.data.rest.Injector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookshelfManager {

    private static final String TAG = BookshelfManager.class.getSimpleName();

    /**
     * Created on first getInstance call and shared by every caller afterwards.
     */
    private static BookshelfManager instance;

    /**
     * Null until first read or set; getUserBookshelf replaces null with an empty bookshelf.
     */
    private Bookshelf userBookshelf;
    private BookshelfService bookshelfService;

    private BookshelfManager() {
        bookshelfService = Injector.provideBookshelfService();
    }

    public static synchronized BookshelfManager getInstance() {
        if (instance == null) {
            instance = new BookshelfManager();
        }
        return instance;
    }

    public Bookshelf getUserBookshelf() {
        // Goes through instance rather than this; with a private constructor and getInstance as
        // the only creator, both are the same object.
        if(instance.userBookshelf == null) {
            instance.userBookshelf = new Bookshelf(new ArrayList<Bookshelf.Item>(0), new ArrayList<Bookshelf.Item>(0));
        }
        return instance.userBookshelf;
    }

    /**
     * Null is accepted; the next getUserBookshelf call then builds an empty bookshelf.
     */
    public void setUserBookshelf(Bookshelf userBookshelf) {
        instance.userBookshelf = userBookshelf;
    }

    /**
     * True if the id matches either a title item's title id or an issue item's issue id.
     */
    public boolean inBookshelf(String id) {

        for (Bookshelf.Item item: getUserBookshelf().getTitles()) {
            if(item.getTitleId().equals(id)) {
                return true;
            }
        }

        for (Bookshelf.Item item: getUserBookshelf().getIssues()) {
            if (item.getIssueId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first title item whose title id matches, else the first issue item whose issue
     * id matches, else null.
     */
    public Bookshelf.Item getBookshelfItem(String id) {

        for (Bookshelf.Item item: getUserBookshelf().getTitles()) {
            if(item.getTitleId().equals(id)) {
                return item;
            }
        }

        for (Bookshelf.Item item: getUserBookshelf().getIssues()) {
            if (item.getIssueId().equals(id)) {
                return item;
            }
        }

        return null;
    }

    public void addToBookshelf(String itemId, String itemType) {
        Log.i("XXX:" + TAG, "Started bookshelf add ");
        // The request is only enqueued, so this method returns before the server answers and
        // inBookshelf still reports the old state right after it.
        Call<Object> call = bookshelfService.addToBookshelf(UserManager.getInstance().getCurrentUser().getId(), itemId, itemType);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful()) {
                    // On success the cache is replaced by a fresh server copy rather than edited
                    // locally, so the local list always follows the server.
                    BookshelfManager.getInstance().refreshBookshelf();
                    Log.i("XXX:" + TAG, "SUCCESS: ADD TO BOOKSHELF");
                } else {
                    Log.e("XXX:" + TAG, "ERROR: Adding To Bookshelf: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("XXX:" + TAG, "FAILURE, Adding To Bookshelf: " + t.toString());
            }
        });
    }

    /**
     * Takes the bookshelf entry's own id, not the content id used by addToBookshelf.
     */
    public void removeFromBookshelf(String bookshelfItemId) {
        Log.i("XXX:" + TAG, "Started Bookshelf remove");
        Call<Object> call = bookshelfService.removeFromBookshelf(bookshelfItemId);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful()) {
                    BookshelfManager.getInstance().refreshBookshelf();
                    Log.i("XXX:" + TAG, "SUCCESS: REMOVE FROM BOOKSHELF");
                } else {
                    Log.e("XXX:" + TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("XXX:" + TAG, t.toString());
            }
        });
    }

    /**
     * Fetches the whole bookshelf for the current user. On success the response body replaces the
     * cache; on an error status or network failure the old cache stays.
     */
    private void refreshBookshelf() {
        Log.i("XXX:" + TAG, "Started Bookshelf refresh");
        Call<Bookshelf> call = bookshelfService.getBookshelf(UserManager.getInstance().getCurrentUser().getId());

        call.enqueue(new Callback<Bookshelf>() {
            @Override
            public void onResponse(Call<Bookshelf> call, Response<Bookshelf> response) {
                if(response.isSuccessful()) {
                    setUserBookshelf(response.body());
                    Log.i("XXX:" + TAG, "SUCCESS: REFRESH BOOKSHELF");
                } else {
                    Log.e("XXX:" + TAG, "ERROR: Updating Bookshelf: " + response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<Bookshelf> call, Throwable t) {
                Log.e("XXX:" + TAG, "ERROR: Refreshing Bookshelf: " + t.toString());
            }
        });
    }
}
