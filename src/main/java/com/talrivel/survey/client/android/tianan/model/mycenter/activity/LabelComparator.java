/*
 * Sorts CircleLabelItem objects by their sort letters for the label page, placing the "#" group
 * after all the others. compare only casts and delegates to compareLabels.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;

import java.util.Comparator;

/**
 * Orders labels by sort letter with "#" sorted last; two "#" labels compare equal.
 */
public class LabelComparator implements Comparator {

    final CircleLabelActivity activity;

    public LabelComparator(CircleLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLabels((CircleLabelItem) lhs, (CircleLabelItem) rhs);
    }

    public int compareLabels(CircleLabelItem item1, CircleLabelItem item2) {
        // When item2 is "#", item1 comes first unless it is also "#". For example, "A" against "#"
        // gives -1 and "#" against "A" gives 1.
        if (item2.getSortLetters().equals("#")) {
            return item1.getSortLetters().equals("#") ? 0 : -1;
        } else if (item1.getSortLetters().equals("#")) {
            return 1;
        } else {
            // This is plain String.compareTo, so it is case-sensitive and "B" sorts before "a";
            // sort letters must not be null.
            return item1.getSortLetters().compareTo(item2.getSortLetters());
        }
    }
}
