/*
 * Mutable pair of long positions; the constructor does not check that start is at most end.
 */
package com.nortatra.finance.model;

public class Range {
    public long start;//开始位置
    public long end;//结束位置

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
