package com.ralsalix.android.app.presentation.titles;

import com.ralsalix.android.app.managers.ParentalControlsManager;

/**
 * The age rules the catalogue lists share: the kids filter and the parental controls limit.
 */
public class CatalogueFilter {

    /**
     * Highest title ageLevel shown under the kids filter. 0 is the all-ages level.
     */
    public static final int KIDS_MAX_AGE_LEVEL = 0;

    private CatalogueFilter() {
        // No instantiation
    }

    public static boolean isKidsLevel(int ageLevel) {
        return ageLevel <= KIDS_MAX_AGE_LEVEL;
    }

    /**
     * True when parental controls are on and the ageLevel is above their age limit, so the item is
     * left out of the catalogue lists.
     */
    public static boolean isBlocked(int ageLevel) {
        ParentalControlsManager parentalControlsManager = ParentalControlsManager.getInstance();
        return parentalControlsManager.getParentalControlsStatus()
                && ageLevel > parentalControlsManager.getParentalControlsAgeLimit();
    }
}
