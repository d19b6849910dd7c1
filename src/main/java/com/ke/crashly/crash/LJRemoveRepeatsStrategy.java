/*
 * Shortens a stack trace by collapsing a block of frames that repeats back to back, keeping at
 * most maxRepetitions copies. A map holds the last index of each frame. When a frame reappears,
 * the distance back to that index is taken as the block length, and the block is checked before
 * any copies are skipped.
 */
package com.ke.crashly.crash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collapses repeated runs of frames (deep recursion): a block of frames that repeats directly
 * after itself is kept once, up to maxRepetitions times.
 */
public class LJRemoveRepeatsStrategy implements LJStackTraceTrimmingStrategy {
    private final int maxRepetitions;

    public LJRemoveRepeatsStrategy(int maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTrace) {
        List<StackTraceElement> out = new ArrayList<>(stackTrace.length);
        Map<StackTraceElement, Integer> lastSeen = new HashMap<>();
        int i = 0;
        while (i < stackTrace.length) {
            StackTraceElement frame = stackTrace[i];
            Integer previous = lastSeen.get(frame);
            int blockLength = previous == null ? 0 : i - previous;
            if (previous != null && isRepeatedBlock(stackTrace, previous, blockLength)) {
                int repeats = 1;
                int end = i + blockLength;
                while (end + blockLength <= stackTrace.length && isRepeatedBlock(stackTrace, end - blockLength, blockLength)) {
                    repeats++;
                    end += blockLength;
                }
                // repeats counts the copies from i onward, and one copy was already written, so at
                // most maxRepetitions - 1 more are added. Example: A B A B A B with maxRepetitions
                // 2 gives, at i=2, a block of 2 and repeats 2; one extra copy is written and the
                // output is A B A B. With maxRepetitions 1 or less no extra copy is added.
                for (int r = 0; r < Math.min(repeats, maxRepetitions - 1); r++) {
                    for (int k = 0; k < blockLength; k++) {
                        out.add(stackTrace[i + r * blockLength + k]);
                    }
                }
                i = end;
                continue;
            }
            lastSeen.put(frame, i);
            out.add(frame);
            i++;
        }
        return out.toArray(new StackTraceElement[0]);
    }

    private static boolean isRepeatedBlock(StackTraceElement[] stack, int start, int length) {
        // False for a block that would run past the array end, so the caller's probes never index
        // out of bounds.
        if (length <= 0 || start + 2 * length > stack.length) {
            return false;
        }
        for (int k = 0; k < length; k++) {
            if (!stack[start + k].equals(stack[start + length + k])) {
                return false;
            }
        }
        return true;
    }
}
