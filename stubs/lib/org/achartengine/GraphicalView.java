// Stand-in for achartengine (not served by any registry): a view that draws a plain bar or line chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * Draws the dataset as bars: one bar per point at its x, as high as its y, the series side by
 * side within a slot of width 1, with grid, axes, Y values and the renderer's X text labels.
 * Bars keep the colour of their series renderer. A line chart draws each series instead as a
 * line through its points in their order, with a dot on each point. A touch remembers where it
 * was, so getCurrentSeriesAndPoint can tell the bar under it.
 */
public class GraphicalView extends View {
    private static final int Y_STEPS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean line;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private float touchX = -1;
    private float touchY = -1;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this(context, dataset, renderer, false);
    }

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean line) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.line = line;
    }

    /** Draws the chart again from the current dataset and renderer. */
    public void repaint() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The bar under the last touch, or null when the touch hit no bar. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        layoutPlot();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                if (bar(s, series.getX(i), series.getY(i)).contains(touchX, touchY)) {
                    return new SeriesSelection(s, i, series.getY(i));
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutPlot();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        double yMin = yMin();
        double yMax = yMax();
        for (int step = 0; step <= Y_STEPS; step++) {
            double value = yMin + (yMax - yMin) * step / Y_STEPS;
            float y = toY(value);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(value), plot.left - 4, y + paint.getTextSize() / 3, paint);
        }
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s).getColor()
                    : renderer.getLabelsColor());
            for (int i = 0; i < series.getItemCount(); i++) {
                if (line) {
                    float x = toX(series.getX(i));
                    float y = toY(series.getY(i));
                    if (i > 0) {
                        canvas.drawLine(toX(series.getX(i - 1)), toY(series.getY(i - 1)), x, y, paint);
                    }
                    canvas.drawCircle(x, y, 3, paint);
                    continue;
                }
                RectF bar = bar(s, series.getX(i), series.getY(i));
                if (bar.right > plot.left && bar.left < plot.right) {
                    canvas.drawRect(bar, paint);
                }
            }
        }
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = toX(label.getKey());
            if (x >= plot.left && x <= plot.right) {
                canvas.drawText(label.getValue(), x, plot.bottom + paint.getTextSize() + 2, paint);
            }
        }
        if (renderer.getXLabels() > 0) {
            double xMin = xMin();
            double xMax = xMax();
            for (int step = 0; step <= renderer.getXLabels(); step++) {
                double value = xMin + (xMax - xMin) * step / renderer.getXLabels();
                canvas.drawText(format(value), toX(value), plot.bottom + paint.getTextSize() + 2, paint);
            }
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
    }

    /** The plot area: the view less the margins and the room for the labels. */
    private void layoutPlot() {
        int[] m = renderer.getMargins();
        float text = renderer.getLabelsTextSize();
        plot.set(Math.max(0, m[1]) + text * 3, Math.max(0, m[0]) + text / 2,
                getWidth() - Math.max(0, m[3]) - text / 2, getHeight() - Math.max(0, m[2]) - text * 1.5f);
    }

    /** The rectangle of point (x, y) of series s: slots are 1 wide, the series share a slot. */
    private RectF bar(int s, double x, double y) {
        int count = Math.max(1, dataset.getSeriesCount());
        double width = 1 / (1 + renderer.getBarSpacing()) / count;
        double left = x - width * count / 2 + width * s;
        float base = toY(Math.max(yMin(), 0));
        float top = toY(y);
        return new RectF(toX(left), Math.min(base, top), toX(left + width), Math.max(base, top));
    }

    private float toX(double x) {
        return (float) (plot.left + (x - xMin()) / (xMax() - xMin()) * plot.width());
    }

    private float toY(double y) {
        return (float) (plot.bottom - (y - yMin()) / (yMax() - yMin()) * plot.height());
    }

    private double xMin() {
        return Double.isNaN(renderer.getXAxisMin()) ? dataBound(true, false) - 0.5 : renderer.getXAxisMin();
    }

    private double xMax() {
        double max = Double.isNaN(renderer.getXAxisMax()) ? dataBound(true, true) + 0.5 : renderer.getXAxisMax();
        return max > xMin() ? max : xMin() + 1;
    }

    private double yMin() {
        return Double.isNaN(renderer.getYAxisMin()) ? Math.min(0, dataBound(false, false)) : renderer.getYAxisMin();
    }

    private double yMax() {
        double max = Double.isNaN(renderer.getYAxisMax()) ? dataBound(false, true) : renderer.getYAxisMax();
        return max > yMin() ? max : yMin() + 1;
    }

    /** The smallest or largest x or y of all points; 0 when there are none. */
    private double dataBound(boolean x, boolean max) {
        double bound = Double.NaN;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double v = x ? series.getX(i) : series.getY(i);
                bound = Double.isNaN(bound) ? v : max ? Math.max(bound, v) : Math.min(bound, v);
            }
        }
        return Double.isNaN(bound) ? 0 : bound;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
