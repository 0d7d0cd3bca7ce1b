package com.ralsalix.android.app.events;
// SKELETON
import android.app.Activity;
import com.ralsalix.android.app.data.model.CustomList;
public class CreateNewCustomListWithAddEvent {
    private int currentStep; private String customListName; private CustomList customList;
    private String itemId; private String itemType; private boolean withAdd;
    public CreateNewCustomListWithAddEvent(Activity activity, String itemId, String itemType, boolean withAdd) { this.itemId = itemId; this.itemType = itemType; this.withAdd = withAdd; }
    public int getCurrentStep() { return currentStep; }
    public void setCurrentStep(int s) { currentStep = s; }
    public String getCustomListName() { return customListName; }
    public void setCustomListName(String n) { customListName = n; }
    public CustomList getCustomList() { return customList; }
    public void setCustomList(CustomList l) { customList = l; }
    public String getItemId() { return itemId; }
    public String getItemType() { return itemType; }
    public boolean isWithAdd() { return withAdd; }
}
