/*
 * Helpers for moving characters from an old string to a new one: matchChars pairs equal characters
 * by index, findMatchedIndex and containsTarget look those pairs up from either side, and
 * interpolateWidth blends an x offset between the two strings' layouts.
 */
package com.hanks.htextview.text;

import com.hanks.htextview.model.MatchPair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextMatcher {

    // Interpolates between endX plus the first beginIndex widths of beWidths
    // and startX plus the first endIndex widths of bdWidths.
    public static float interpolateWidth(int beginIndex, int endIndex, float factor,
                                         float startX, float endX,
                                         float[] bdWidths, float[] beWidths) {
        // Sums the first endIndex target widths onto startX; endIndex and beginIndex must not
        // exceed their arrays' lengths.
        float targetWidth = startX;
        for (int index = 0; index < endIndex; index++) {
            targetWidth += bdWidths[index];
        }
        float originWidth = endX;
        for (int i = 0; i < beginIndex; i++) {
            originWidth += beWidths[i];
        }
        // factor 0 gives originWidth and 1 gives targetWidth; e.g. startX 0, bdWidths {10,12},
        // endIndex 2 gives 22, endX 5, beWidths {8}, beginIndex 1 gives 13, and factor 0.5 gives
        // 17.5.
        return originWidth + (targetWidth - originWidth) * factor;
    }

    /**
     * Linear scan that returns the target index of the first pair whose source is position, or -1
     * when none is.
     */
    public static int findMatchedIndex(int position, List<MatchPair> pairs) {
        for (MatchPair matchChar : pairs) {
            if (matchChar.sourceIndex == position) {
                return matchChar.targetIndex;
            }
        }
        return -1;
    }

    // Pairs each char of as with the first still unused equal char of bs.
    public static List<MatchPair> matchChars(CharSequence as, CharSequence bs) {
        List<MatchPair> chars = new ArrayList<>();
        Set<Integer> filterBs = new HashSet<>();
        // Greedy and O(n*m): for as "aab" and bs "aba" it yields 0→0, 1→2, 2→1, and a character
        // with no unused equal left gets no pair.
        for (int i = 0; i < as.length(); i++) {
            char a = as.charAt(i);
            for (int j = 0; j < bs.length(); j++) {
                if (filterBs.contains(j)) {
                    continue;
                }
                if (a == bs.charAt(j)) {
                    filterBs.add(j);
                    MatchPair mc = new MatchPair();
                    mc.sourceIndex = i;
                    mc.targetIndex = j;
                    chars.add(mc);
                    break;
                }
            }
        }
        return chars;
    }

    /**
     * True when any pair already maps onto this target index.
     */
    public static boolean containsTarget(int position, List<MatchPair> pairs) {
        for (MatchPair matchChar : pairs) {
            if (matchChar.targetIndex == position) {
                return true;
            }
        }
        return false;
    }

}
