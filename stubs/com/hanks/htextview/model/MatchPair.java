// Stand-in for com.hanks.htextview.model.MatchPair (HTextView, not served): a pair of matched character positions.
package com.hanks.htextview.model;

/**
 * A character at sourceIndex of the old text that reappears at targetIndex of the new text.
 */
public class MatchPair {
    public int sourceIndex;
    public int targetIndex;
}
