package com.twitter.sdk.android.tweetcomposer;
// SKELETON
import android.content.Context;
import android.net.Uri;
public class TweetComposer { public static class Builder {
    public Builder(Context c) {} public Builder text(String t) { return this; } public Builder image(Uri u) { return this; } public void show() {} } }
