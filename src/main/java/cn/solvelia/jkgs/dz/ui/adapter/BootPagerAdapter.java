/*
 * Supplies the three pages of a first-run pager. Each page inflates the same item layout and picks
 * its picture by image level. The first two pages hide the start button and swap the backgrounds
 * of the two index views between them, while the last page hides the index row instead. Each built
 * page is kept in mViews at its position so destroyItem can remove that same view. A tap on the
 * start button is passed to the listener given to setOnSkipListener.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.solvelia.jkgs.dz.R;

public class BootPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Three slots: the length sets getCount, and each slot holds the view last built for that
     * position.
     */
    private View[] mViews = new View[3];
    private OnSkipListener mOnSkipListener;

    /**
     * One handler shared by every page's start button; it does nothing while no skip listener is
     * set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSkipListener != null) {
                mOnSkipListener.onSkip();
            }
        }
    };

    public BootPagerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        mOnSkipListener = onSkipListener;
    }

    /**
     * Removes the view that instantiateItem stored for this position from the pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViews[position]);
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View v = mLayoutInflater.inflate(R.layout.item_bootpager, null);

        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        // Level is position + 1, so page 0 shows level 1 and page 2 shows level 3.
        iv.setImageLevel(position + 1);

        View btnStart = v.findViewById(R.id.btn_start);
        btnStart.setOnClickListener(mOnClickListener);

        View ll = v.findViewById(R.id.ll_index);

        View ivIndex1 = v.findViewById(R.id.iv_index1);
        View ivIndex2 = v.findViewById(R.id.iv_index2);

        if (position == 0) {
            btnStart.setVisibility(View.INVISIBLE);

            ivIndex1.setBackgroundResource(R.drawable.bg_bootpager_pager1);
            ivIndex2.setBackgroundResource(R.drawable.bg_bootpager_pager2);
        } else if (position == 1) {
            btnStart.setVisibility(View.INVISIBLE);

            ivIndex1.setBackgroundResource(R.drawable.bg_bootpager_pager2);
            ivIndex2.setBackgroundResource(R.drawable.bg_bootpager_pager1);
        } else {
            // Position 2, the last page, keeps the start button visible and removes the index row
            // from layout with GONE.
            ll.setVisibility(View.GONE);
        }

        // Stored before it is added so destroyItem can later find this same view by position.
        mViews[position] = v;
        ((ViewPager) container).addView(mViews[position], 0);
        return mViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    public interface OnSkipListener {
        void onSkip();
    }

}
