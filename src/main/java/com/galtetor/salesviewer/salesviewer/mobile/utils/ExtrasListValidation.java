package com.galtetor.salesviewer.salesviewer.mobile.utils;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether two order lines carry the same extras, so that they can be merged.
 */
public class ExtrasListValidation {

    /**
     * True when both lists hold the same extras by extra id, in any order.
     */
    public static boolean compare(List<Extra> first, List<Extra> second) {
        // With equal sizes, every remove succeeding means nothing is left over on either side.
        if (first.size() != second.size()) {
            return false;
        }
        List<String> ids = new ArrayList<>();
        for (Extra extra : second) {
            ids.add(extra.getExtraId());
        }
        for (Extra extra : first) {
            // remove takes out one occurrence only, so duplicates count: [E01, E01] against [E01,
            // E02] fails on the second E01.
            if (!ids.remove(extra.getExtraId())) {
                return false;
            }
        }
        return true;
    }
}
