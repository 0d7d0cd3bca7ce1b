package com.ralsalix.android.app.events;

import android.app.Activity;

import com.ralsalix.android.app.data.model.CustomList;

/**
 * Carries the create-a-list-and-add flow through its steps: 1 asks for the name, 2 creates the
 * list, 3 adds the item to it when withAdd is set. The same instance is posted again at each step.
 */
public class CreateNewCustomListWithAddEvent {

    /**
     * The screen that started the flow.
     */
    private Activity activity;
    private String itemId;
    private String itemType;
    private boolean withAdd;

    private int currentStep;
    private String customListName;
    /**
     * The list created in step 2, whose id step 3 adds the item to.
     */
    private CustomList customList;

    public CreateNewCustomListWithAddEvent(Activity activity, String itemId, String itemType, boolean withAdd) {
        this.activity = activity;
        this.itemId = itemId;
        this.itemType = itemType;
        this.withAdd = withAdd;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public String getCustomListName() {
        return customListName;
    }

    public void setCustomListName(String customListName) {
        this.customListName = customListName;
    }

    public CustomList getCustomList() {
        return customList;
    }

    public void setCustomList(CustomList customList) {
        this.customList = customList;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isWithAdd() {
        return withAdd;
    }
}
