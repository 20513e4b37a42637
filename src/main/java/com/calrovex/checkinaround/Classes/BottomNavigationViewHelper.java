/*
 * Adjusts how a BottomNavigationView's menu displays its item labels.
 */
package com.calrovex.checkinaround.Classes;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {

    public static void removeShiftMode(BottomNavigationView view)
    {
        // Child 0 must be the menu view; any other child type makes this cast throw
        // ClassCastException.
        BottomNavigationMenuView menuView =(BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(1);
        // Rebuilding applies the new label mode to the existing items.
        menuView.buildMenuView();

    }

}
