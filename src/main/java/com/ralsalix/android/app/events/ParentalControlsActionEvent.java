/*
 * A mutable set of flags and a passcode describing one parental-controls action. Every field
 * starts false or empty and is filled through setters, so a receiver reads whichever flags the
 * sender chose to set.
 */
package com.ralsalix.android.app.events;

public class ParentalControlsActionEvent {


    private boolean hasPasscode = false;
    /**
     * Starts as an empty string rather than null, so getPasscode returns null only if a caller
     * sets null.
     */
    private String passcode = "";
    private boolean toggleParentalControlsAction = false;
    /**
     * No initializer, but Java defaults it to false like the other flags.
     */
    private boolean setContentLevelAction;

    public boolean isHasPasscode() {
        return hasPasscode;
    }

    public void setHasPasscode(boolean hasPasscode) {
        this.hasPasscode = hasPasscode;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public boolean isToggleParentalControlsAction() {
        return toggleParentalControlsAction;
    }

    public void setToggleParentalControlsAction(boolean toggleParentalControlsAction) {
        this.toggleParentalControlsAction = toggleParentalControlsAction;
    }

    public boolean isSetContentLevelAction() {
        return setContentLevelAction;
    }

    public void setContentLevelAction(boolean setContentLevelAction) {
        this.setContentLevelAction = setContentLevelAction;
    }
}
