package com.cydetec.decorationworkflow.ezplaybacklist.util;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * SectionIndexer over a fixed list of named sections with given element counts.
 */
public class PlaybackSectionIndexer implements SectionIndexer {
    private final String[] sectionNames;
    private final int[] sectionStartPositions;
    private final int mCount;

    /**
     * Constructs a Section Indexer with a fixed number of sections.
     * 
     * @param sections
     *            The name of a section at i-th position
     * @param counts
     *            The number of elements the i-th section contains
     */
    public PlaybackSectionIndexer(String[] sections, int[] counts) {
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }
        if (sections.length != counts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }
        // The caller's array is kept and changed in place: null names become empty strings and the
        // others are trimmed.
        sectionNames = sections;
        sectionStartPositions = new int[counts.length];
        int start = 0;
        for (int i = 0; i < counts.length; i++) {
            if (sectionNames[i] == null) {
                sectionNames[i] = "";
            } else {
                sectionNames[i] = sectionNames[i].trim();
            }
            // A section starts at the sum of the earlier counts. Counts 3, 2, 4 give starts 0, 3,
            // 5 and a total of 9.
            sectionStartPositions[i] = start;
            start += counts[i];
        }
        mCount = start;
    }

    public Object[] getSections() {
        return sectionNames;
    }

    public int getPositionForSection(int sectionIndex) {
        // This check lets sectionIndex equal to the length through. The next check rejects it, so
        // only 0 to length-1 returns a start.
        if (sectionIndex < 0 || sectionIndex > sectionNames.length) {
            return -1;
        }
        if (sectionIndex > sectionStartPositions.length - 1) {
            return -1;
        }
        return sectionStartPositions[sectionIndex];

    }

    public int getSectionForPosition(int position) {
        // A position equal to the total passes this check and maps to the last section. With
        // starts 0, 3, 5 and total 9, it returns 2.
        if (position < 0 || position > mCount) {
            return -1;
        }
        // A zero count repeats a start value, and binarySearch may then return any of the equal
        // entries.
        int index = Arrays.binarySearch(sectionStartPositions, position);

        /*
         * Consider this example: section positions are 0, 3, 5; the supplied position is 4. The section corresponding to position 4 starts at
         * position 3, so the expected return value is 1. Binary search will not find 4 in the array and thus will return -insertPosition-1, i.e. -3. To
         * get from that number to the expected value of 1 we need to negate and subtract 2.
         */
        return index >= 0 ? index : -index - 2;
    }
}
