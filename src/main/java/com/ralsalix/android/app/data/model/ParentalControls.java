package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's parental control settings: whether they are on, the highest age level allowed and
 * whether a passcode has been created.
 */
public class ParentalControls {

    @SerializedName("ageLimit")
    private int ageLimit;

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("hasPasscode")
    private boolean hasPasscode;

    public ParentalControls(int ageLimit, boolean isActive, boolean hasPasscode) {
        this.ageLimit = ageLimit;
        this.isActive = isActive;
        this.hasPasscode = hasPasscode;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public boolean getActive() {
        return isActive;
    }

    public boolean getHasPasscode() {
        return hasPasscode;
    }
}
