/*
 * Builds one shared Retrofit instance lazily on the first request and creates a service proxy from
 * it in each provide method. Every request passes through an OkHttp interceptor that reads the
 * token from preferences at send time, so a token saved or removed after startup applies to the
 * next call without rebuilding the client. Responses are parsed with Gson, and enqueued callbacks
 * are posted to the main looper so they can update views directly.
 */
package com.ralsalix.android.app.data.rest;

import android.os.Handler;
import android.os.Looper;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the Retrofit services. The base URL is the api_base_url setting, and the saved
 * "authToken" goes with every request as a bearer token. Callbacks run on the main thread.
 */
public class Injector {

    private static Retrofit retrofit;

    private Injector() {
        // No instantiation
    }

    /**
     * Synchronized so that two threads asking at once build only one Retrofit. The base URL is
     * read only when the instance is built, because nothing shown resets it afterward.
     */
    private static synchronized Retrofit provideRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Read on every request rather than cached; with no saved token the
                            // request goes out unchanged, without an Authorization header.
                            String token = RalsaLixApp.getInstance().getSharedPreferences().getString("authToken", null);
                            if (token != null) {
                                // header() replaces any Authorization header the service method
                                // already set.
                                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(RalsaLixApp.getInstance().getGlobalContext().getString(R.string.api_base_url))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        // Created once per executor; posting to the main looper means callbacks
                        // run after the current main-thread work, never inline on the network
                        // thread.
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static UserService provideUserService() {
        // Each call returns a new proxy backed by the same shared Retrofit, so keeping the result
        // or asking again gives the same behaviour.
        return provideRetrofit().create(UserService.class);
    }

    public static TitlesService provideTitlesService() {
        return provideRetrofit().create(TitlesService.class);
    }

    public static IssuesService provideIssuesService() {
        return provideRetrofit().create(IssuesService.class);
    }

    public static PagesService providePageService() {
        return provideRetrofit().create(PagesService.class);
    }

    public static PublisherService providePublisherService() {
        return provideRetrofit().create(PublisherService.class);
    }

    public static SearchService provideSearchService() {
        return provideRetrofit().create(SearchService.class);
    }

    public static BookshelfService provideBookshelfService() {
        return provideRetrofit().create(BookshelfService.class);
    }

    public static CustomListService provideCustomListService() {
        return provideRetrofit().create(CustomListService.class);
    }

    public static RatingService provideRatingService() {
        return provideRetrofit().create(RatingService.class);
    }

    public static ParentalControlsService provideParentalControlsService() {
        return provideRetrofit().create(ParentalControlsService.class);
    }

    public static SubscriptionAccessGroupService provideSubscriptionAccessGroupService() {
        return provideRetrofit().create(SubscriptionAccessGroupService.class);
    }

    public static SwipeGroupService provideSwipeGroupService() {
        return provideRetrofit().create(SwipeGroupService.class);
    }
}
