/*
 * Draws a menu of eight icon-and-label items on an arc around a caller-supplied centre, lets the
 * user spin the arc by dragging, and picks an item when the finger lifts on it. The constructor
 * fills the icon and label tables, gives each item a fixed starting angle, then converts angles to
 * screen coordinates, in that order, because each step reads what the one before stored. During a
 * drag, dispatchTouchEvent turns each move into an angle change through computeMigrationAngle,
 * which keeps the previous finger angle in tempDegree. It adds that change to every item and
 * recomputes coordinates before redrawing. On release it hit-tests the items, reports the first
 * hit to the OnTurnplateListener and clears tempDegree; onDraw paints a cached backdrop, the ring,
 * a figure image, then each item's icon and a label sized by screenType.
 */
package cn.solvelia.jkgs.dz.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.solvelia.jkgs.dz.R;

public class MyTurnplateView extends View implements View.OnTouchListener {

    /**
     * Number of items placed on the wheel; the icon and text tables have two extra slots (8 and
     * 9), but initPoints copies only slots 0 to 7 into items.
     */
    private static final int POINT_NUM = 8;

    /**
     * 触摸监听
     */
    public interface OnTurnplateListener {
        /**
         * Called from switchScreen with the item a release landed on.
         */
        void onPointTouch(Point p);
    }

    /**
     * @param onTurnplateListener the onTurnplateListener to set
     */
    public void setOnTurnplateListener(OnTurnplateListener onTurnplateListener) {
        this.onTurnplateListener = onTurnplateListener;
    }

    private Paint mPaint = new Paint();
    private Paint paintCircle = new Paint();
    private Bitmap[] icons = new Bitmap[POINT_NUM + 2];
    private String[] texts = new String[POINT_NUM + 2];
    private Point[] points;

    private OnTurnplateListener onTurnplateListener;

    private int mPointX = 0;
    private int mPointY = 0;
    /**
     * 半径
     */
    private int mRadius = 0;
    /**
     * Finger angle from the previous move sample, in degrees from -180 to 180; 0 means no sample
     * yet, so the first move of a drag rotates nothing.
     */
    private int tempDegree = 0;

    /**
     * 点间距角度
     */
    private int mDegreeDelta;

    Bitmap bgBitMap = null;

    /**
     * 转盘菜单项
     */
    public class Point {
        /**
         * 图标
         */

        Bitmap bitmap;
        /**
         * 坐标
         */
        float x;
        float y;

        /**
         * 角度
         */
        int angle;

        String text;

        /**
         * 坐标
         */
        float x_c;
        float y_c;

        /**
         * 是否处于被点击
         */
        boolean isCheck;
        /**
         * Index of this item in points, which is also its slot in the icon and text tables.
         */
        int flag;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

    }

    /**
     * Set to 999 when a release hits an item, otherwise to the flag of the last item checked; see
     * computeCurrentDistance.
     */
    private int chooseBtn = 999;

    private Matrix mMatrix = new Matrix();

    private int screenType;

    public MyTurnplateView(Context context, int mPointX, int mPointY, int mRadius, int screenType) {
        super(context);

        this.mPaint.setColor(Color.RED);
        this.mPaint.setStrokeWidth(2);

        this.paintCircle.setAntiAlias(true);
        this.paintCircle.setColor(Color.WHITE);
        // Icons and texts must be loaded before initPoints copies them into items, and the centre
        // and radius must be stored before computeCoordinates reads them.
        loadIcons();
        loadText();
        this.mPointX = mPointX;
        this.mPointY = mPointY;
        this.mRadius = mRadius;
        this.screenType = screenType;
        initPoints();
        computeCoordinates();
    }

    private void loadText() {
        texts[0] = "医院信息";
        texts[1] = "就医服务";
        texts[2] = "健康监测";
        texts[3] = "就诊评价";
        texts[4] = "新闻资讯";
        texts[5] = "健康工具";
        texts[6] = "家庭管理";
        texts[7] = "便捷寻医";
        texts[8] = "电话随访";
        texts[9] = "电话随访";
    }

    /**
     * 加载转盘图标
     */
    public void loadBitmaps(int point, Drawable drawable) {
        // The cast requires every resource passed in to be a BitmapDrawable; any other drawable
        // type throws ClassCastException here.
        Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
        icons[point] = mBitmap;
    }

    public void loadIcons() {
        Resources res = this.getResources();
        loadBitmaps(8, res.getDrawable(R.drawable.index_ico4));
        loadBitmaps(1, res.getDrawable(R.drawable.index_ico4));//就医服务
        loadBitmaps(2, res.getDrawable(R.drawable.index_ico2));//健康监测
        loadBitmaps(3, res.getDrawable(R.drawable.index_ico3));//就诊评价
        loadBitmaps(4, res.getDrawable(R.drawable.index_ico5));//新闻资讯
        loadBitmaps(5, res.getDrawable(R.drawable.index_ico6));//健康工具
        loadBitmaps(6, res.getDrawable(R.drawable.index_ico7));//家庭管理
        loadBitmaps(7, res.getDrawable(R.drawable.index_ico8));//便捷寻医
        loadBitmaps(0, res.getDrawable(R.drawable.wht));
        loadBitmaps(9, res.getDrawable(R.drawable.index_ico4));//电话随访
    }

    private void initPoints() {
        points = new Point[POINT_NUM];

        // With a step of 18 degrees from -55, the eight items start at -55, -37, -19, -1, 17, 35,
        // 53 and 71 degrees, a 126-degree arc right of the centre; since screen y grows downward,
        // negative angles lie above the centre.
        mDegreeDelta = 18;

        int angle = -180 + 125;
        for (int row = 0; row < POINT_NUM; row++) {
            Point p = new Point();
            p.angle = angle;
            angle += mDegreeDelta;
            p.text = texts[row];
            p.bitmap = icons[row];
            p.flag = row;
            points[row] = p;
        }
    }

    /**
     * 根据滑动的坐标对应改变每个点的角度
     *
     * @param x
     * @param y
     */
    private void resetPointAngle(float x, float y) {

        // 计算触摸点扫过的角度
        int differ = computeMigrationAngle(x, y);

        // 所有点随着触摸移动统一改变角度
        for (int row = 0; row < POINT_NUM; row++) {
            points[row].angle += differ;
            // Wrapping keeps angles near 0 to 360; only their cosine and sine are used, so adding
            // or removing 360 does not move an item. An angle of exactly 360 is left as is.
            if (points[row].angle > 360) {
                points[row].angle -= 360;
            } else if (points[row].angle < 0) {
                points[row].angle += 360;
            }
        }
    }

    /**
     * 计算各个点的坐标及其与圆心连线的中点
     */
    private void computeCoordinates() {
        for (int row = 0; row < POINT_NUM; row++) {
            Point p = points[row];
            // Degrees are converted to radians for Math.cos and Math.sin; e.g. radius 200 at angle
            // 0 puts the item 200 px right of the centre on its horizontal line.
            p.x = mPointX + (float) (mRadius * Math.cos(p.angle * Math.PI / 180));
            p.y = mPointY + (float) (mRadius * Math.sin(p.angle * Math.PI / 180));
            p.x_c = mPointX + (p.x - mPointX) / 2;
            p.y_c = mPointY + (p.y - mPointY) / 2;
        }
    }

    /**
     * 手指滑动圆心扫过的角度
     *
     * @param x
     * @param y
     * @return int
     */
    private int computeMigrationAngle(float x, float y) {
        // Distance from the centre; if the touch is exactly on the centre this is 0, the division
        // gives NaN and the int cast turns the angle into 0.
        float width = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY));
        // 计算两点间的角度
        int degree = (int) (Math.acos((x - mPointX) / width) * 180 / Math.PI);
        // 触摸点在中心点上方时角度取负
        if (y < this.mPointY)
            degree = -degree;

        int differ = 0;
        if (tempDegree != 0)
            differ = degree - tempDegree;
        tempDegree = degree;
        return differ;
    }

    /**
     * 选择项目赋值
     *
     * @param x
     * @param y
     */
    private void computeCurrentDistance(float x, float y) {
        for (Point p : points) {
            float distD = (float) Math.sqrt((x - (p.x)) * (x - (p.x)) + (y - (p.y)) * (y - (p.y)));
            // A release counts as a hit within 51 px of an item's centre; items before the hit are
            // cleared, items after it keep their previous isCheck, and the loop stops at the first
            // hit.
            if (distD < 51) {
                chooseBtn = 999;
                p.isCheck = true;
                break;
            } else {
                p.isCheck = false;
                chooseBtn = p.getFlag();
            }
        }
    }

    private void switchScreen(MotionEvent ev) {
        // 计算触摸点到各个点的距离，确定被点中的点
        computeCurrentDistance(ev.getX(), ev.getY());

        // 点击自动切换事件
        for (Point p : points) {
            if (p.isCheck) {
                // The listener is called without a null check, so one must be set before any
                // release lands on an item.
                onTurnplateListener.onPointTouch(p);
                break;
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Reports the event as unhandled; the wheel's gestures are handled in dispatchTouchEvent.
        return false;
    }

    // 页面转盘触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw action is compared without masking, so only plain ACTION_UP and ACTION_MOVE
        // match; ACTION_DOWN and pointer actions fall to default.
        final int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_UP:
                // 计算触摸点到各个点的距离，确定被点中的点
                switchScreen(ev);
                tempDegree = 0;
                // 刷新重绘
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // 根据滑动的坐标对应改变每个点的角度
                resetPointAngle(ev.getX(), ev.getY());
                // 重置每个点的坐标，以便重绘时点的坐标位置跟随相应的变化
                computeCoordinates();
                // Every event returns true below, so this view consumes the whole gesture.
                invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bgBitMap == null) {
            // The backdrop is rendered once and reused, so changes to the centre after the first
            // draw do not resize it.
            bgBitMap = getBackgroundImage();
        }
        canvas.drawBitmap(bgBitMap, 0, 0, null);//背景

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.alpha_white));

        // Fills the wheel area with the translucent colour, then strokes a 4 px white ring on the
        // same circle.
        canvas.drawCircle(mPointX, mPointY, mRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        canvas.drawCircle(mPointX, mPointY, mRadius, paint);

        //背景人物图片
        Bitmap girlBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_a_girl)).getBitmap();
        if (screenType == 7 || screenType == 5) {
            // Subtracting half the image height centres the figure vertically on the wheel centre;
            // screen types 5 and 7 shift it 45 px left and type 4 shifts it 30 px.
            canvas.drawBitmap(girlBitmap, Math.abs(mPointX) - 45, mPointY - girlBitmap.getHeight() * 2 / 4, null);
        } else if (screenType == 4) {
            canvas.drawBitmap(girlBitmap, Math.abs(mPointX) - 30, mPointY - girlBitmap.getHeight() * 2 / 4, null);
        } else {
            canvas.drawBitmap(girlBitmap, Math.abs(mPointX), mPointY - girlBitmap.getHeight() * 2 / 4, null);
        }

        // 以 x , y为中心画各个点和其图标
        for (int row = 0; row < POINT_NUM; row++) {
            drawInCenter(canvas, points[row].bitmap, points[row].text, points[row].x, points[row].y, points[row].flag);
        }


    }

    private Bitmap getBackgroundImage() {
        // The bitmap is sized from the centre, e.g. a centre of (-100, 370) gives 800 by 800 px;
        // the absolute value keeps the width positive when the centre lies left of the view.
        Bitmap bitmap = Bitmap.createBitmap(Math.abs(mPointX) * 8, (mPointY + 30) * 2, Bitmap.Config.ARGB_8888);
        Canvas canvasbk = new Canvas(bitmap);
        Drawable backgroud = getResources().getDrawable(R.drawable.bg_application);
        backgroud.setBounds(0, 0, Math.abs(mPointX) * 8, (mPointY + 30) * 2);
        backgroud.draw(canvasbk);
        return bitmap;
    }

    void drawInCenter(Canvas canvas, Bitmap bitmap, String text, float x, float y, int flag) {
        int width, height;
        // 图标以 (x, y) 为中心绘制
        height = bitmap.getHeight() / 2;
        width = bitmap.getWidth() / 2;
        canvas.drawBitmap(bitmap, x - (width), y - (height), null);
        // Reduces to x >= 0 and y >= 0, so a label is drawn only when the icon's centre is not
        // left of or above the view's origin.
        if (x - (width) >= -width && y - (height) >= -height) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            // Screen types outside 1 to 10 keep the Paint's default text size here, and the switch
            // below then draws no label for them.
            switch (screenType) {
                case 1:
                    p.setTextSize(20);
                    break;
                case 2:
                    p.setTextSize(20);
                    break;
                case 3:
                    p.setTextSize(25);
                    break;
                case 4:
                    p.setTextSize(25);
                    break;
                case 5:
                    p.setTextSize(30);
                    break;
                case 6:
                    p.setTextSize(35);
                    break;
                case 7:
                    p.setTextSize(40);
                    break;
                case 8:
                    p.setTextSize(50);
                    break;
                case 9:
                case 10:
                    p.setTextSize(50);
                    break;
            }


            switch (screenType) {
                case 1:
                case 2:
                    // The label starts 2/3 of the icon width right of its centre, clear of its
                    // right edge at 1/2. The baseline sits one text size above the icon's bottom
                    // edge: a 60 px icon at (200, 300) with type 3 puts the text at (240, 305).
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 20 + y, p);
                    break;
                case 3:
                case 4:
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 25 + y, p);
                    break;
                case 5:
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 30 + y, p);
                    break;
                case 6:
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 35 + y, p);
                    break;
                case 7:
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 40 + y, p);
                    break;
                case 8:
                case 9:
                case 10:
                    canvas.drawText(text, (bitmap.getWidth() * 2 / 3 + x), bitmap.getHeight() / 2 - 50 + y, p);
                    break;
            }
        }
    }

}
