package com.ralsalix.android.app.events;
// SKELETON
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import java.util.List;
public class SaveOfflineIssueEvent {
    private IssueType issue; private int currentStep; private List<Page> pages;
    public SaveOfflineIssueEvent(IssueType issue) { this.issue = issue; }
    public IssueType getIssueTypeItem() { return issue; }
    public int getCurrentStep() { return currentStep; }
    public void setCurrentStep(int s) { currentStep = s; }
    public List<Page> getPages() { return pages; }
    public void setPages(List<Page> p) { pages = p; }
}
