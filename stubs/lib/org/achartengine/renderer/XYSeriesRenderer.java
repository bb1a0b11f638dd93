// Stand-in for achartengine (not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

/** The colour of one series' bars. */
public class XYSeriesRenderer {
    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
