package com.google.android.gms.plus;
// SKELETON
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
public class PlusShare { public static class Builder {
    public Builder(Activity a) {} public Builder setType(String t) { return this; } public Builder setText(CharSequence t) { return this; } public Builder setStream(Uri u) { return this; } public Intent getIntent() { return new Intent(); } } }
