// Stand-in for achartengine (not served by any registry): the bar chart kinds the app names.
package org.achartengine.chart;

/** Bar chart kinds; the stand-in draws every kind as plain bars side by side. */
public class BarChart {
    public enum Type {
        STACKED
    }

    private BarChart() {
    }
}
