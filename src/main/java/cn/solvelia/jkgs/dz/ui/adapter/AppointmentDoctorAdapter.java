/*
 * Backs a list of doctor rows. Each row is inflated once, and its three text views are cached in a
 * ViewHolder stored as the view's tag. Each time a row is shown, those views are filled from
 * getYgxm, getYymc and getKsmc of the item at that position. The list is held by reference, so
 * refresh and both add methods change what getCount and getView read, then call
 * notifyDataSetChanged so the list view redraws.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.ViewYyghDoctorDetail;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDoctorAdapter extends BaseAdapter {

    Context context;
    List<ViewYyghDoctorDetail> list;
    LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, and must not be null because getCount and getView
     * call it directly.
     */
    public AppointmentDoctorAdapter(Context con, List<ViewYyghDoctorDetail> list) {
        this.context = con;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id points to a different doctor after refresh or
        // add shifts the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only for newly inflated rows.
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.item_appointment_doctor, null);
            viewHolder=new ViewHolder();
            viewHolder.textview_appointment_name=(TextView)convertView.findViewById(R.id.textview_appointment_name);
            viewHolder.textview_appointment_served=(TextView)convertView.findViewById(R.id.textview_appointment_served);
            viewHolder.textview_appointment_introduce=(TextView)convertView.findViewById(R.id.textview_appointment_introduce);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.textview_appointment_name.setText(list.get(position).getYgxm());
        viewHolder.textview_appointment_served.setText(list.get(position).getYymc());
        viewHolder.textview_appointment_introduce.setText(list.get(position).getKsmc());
        return convertView;
    }

    public void refresh(List<ViewYyghDoctorDetail> l) {
        // A non-empty list replaces the held one by reference, while null or empty clears the held
        // list in place, so the adapter keeps the same list object in that case.
        if (l != null && l.size() > 0) {
            list = l;
        } else {
            list.clear();
        }
        notifyDataSetChanged();
    }

    public void add(ViewYyghDoctorDetail doc){
        list.add(doc);
        notifyDataSetChanged();
    }

    /**
     * docs must not be null, since addAll is called on it directly; every element is appended at
     * the end.
     */
    public void add(ArrayList<ViewYyghDoctorDetail> docs){
        list.addAll(docs);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's three text views so getView fills them without searching the layout again.
     */
    public class ViewHolder{
        TextView textview_appointment_name;
        TextView textview_appointment_served;
        TextView textview_appointment_introduce;
    }
}
