/*
 * Feeds a ListView with contacts grouped by the first char of sortLetters, showing that letter
 * above the first row of each group; the list must already be sorted so each group is contiguous,
 * as PinyinComparator does.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;

import java.util.List;

/**
 * 按拼音首字母分组的联系人列表：每组第一行上方显示该组的字母；分组(section)就是首字母的字符
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Held by reference and replaced wholesale by updateListView.
     */
    private List<Linkman> list;

    public SortAdapter(Context context, List<Linkman> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时，调用此方法来更新ListView
     */
    public void updateListView(List<Linkman> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the root layout params of the item layout are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.zssz_item_sort_listview, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            holder.tvName = (TextView) view.findViewById(R.id.sort_listview_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Linkman contact = list.get(position);
        // 每组的第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(contact.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(contact.getRealName());
        return view;
    }

    /**
     * 该位置的联系人的首字母
     */
    public int getSectionForPosition(int position) {
        // The section number is the char code of the first letter, e.g. 'A' gives 65; an empty
        // sortLetters throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为section的第一个联系人的位置，没有时为-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
