/*
 * Base class for matchers that carry an integer priority, so that when matchers are sorted the one
 * with the higher priority comes first; subclasses still supply match.
 */
package com.cydetec.router2.interceptor;

/**
 * 提供了优先级的匹配器基类。
 */
public abstract class AbsMatcher implements Matcher {

    /**
     * 匹配优先级，默认为10
     */
    private int priority = 10;

    /**
     * @param priority 匹配优先级
     *                 排序时优先级数值越大的匹配器越靠前。
     */

    public AbsMatcher(int priority) {
        this.priority = priority;
    }

    public boolean isEmpty(CharSequence string) {
        if (string == null || string.length() == 0) return true;
        return false;
    }

    public int compareTo(Matcher other) {
        if (this == other) return 0;
        if (other instanceof AbsMatcher) {
            // Equal priorities return 1, so two distinct matchers never compare as equal; for
            // example, priorities 20 and 10 give -1, which puts the priority-20 matcher first.
            return priority > ((AbsMatcher) other).priority ? -1 : 1;
        } else {
            return other.compareTo(this);
        }
    }
}
