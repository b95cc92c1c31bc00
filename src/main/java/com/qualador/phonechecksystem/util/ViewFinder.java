package com.qualador.phonechecksystem.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds views in a view tree.
 */
public class ViewFinder {

    /**
     * All views of the given type below the group, depth first in layout order; a matching view's
     * own children are not searched.
     */
    public static <T extends View> List<T> findChildrenOfType(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(group, type, found);
        return found;
    }

    private static <T extends View> void collect(ViewGroup group, Class<T> type, List<T> found) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, type, found);
            }
        }
    }
}
