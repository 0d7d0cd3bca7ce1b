package com.ralsalix.android.app.events;

import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;

import java.util.List;

/**
 * Carries the save-offline flow through its steps: 1 fetches the pages, 2 saves them. The pages
 * are set between the two steps.
 */
public class SaveOfflineIssueEvent {

    private IssueType issueTypeItem;
    private int currentStep;
    private List<Page> pages;

    public SaveOfflineIssueEvent(IssueType issueTypeItem) {
        this.issueTypeItem = issueTypeItem;
    }

    public IssueType getIssueTypeItem() {
        return issueTypeItem;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }
}
