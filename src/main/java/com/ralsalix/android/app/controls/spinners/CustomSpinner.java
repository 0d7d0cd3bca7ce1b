package com.ralsalix.android.app.controls.spinners;
// SKELETON
public class CustomSpinner {
    private String id; private String name;
    public CustomSpinner(String id, String name) { this.id = id; this.name = name; }
    public String getId() { return id; }
}
