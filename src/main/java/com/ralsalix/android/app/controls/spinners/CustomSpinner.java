package com.ralsalix.android.app.controls.spinners;

/**
 * One choice of a spinner: the id the code acts on and the name the user sees.
 */
public class CustomSpinner {

    private String id;
    private String name;

    public CustomSpinner(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
