/*
 * Builds rows for the resources list from title strings. Each row inflates custom_list_item, puts
 * the title in its text view and puts a two-letter code, chosen by position, in its icon view. The
 * holder kept in each row's tag saves repeated lookups when the ListView recycles rows.
 */
package com.cyvabex.zubrein.vat_online.Resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class ResourceAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this with the caller's list, which is then read directly for the
     * count and the titles.
     */
    ArrayList<String> items = new ArrayList<>();
    Context context;

    public ResourceAdapter(Context c, ArrayList<String> data) {
        this.items = data;
        this.context = c;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A holder is created on every call, but only inflated rows keep it. Recycled rows use the
        // holder from their tag, so the tag must be set right after inflation.
        ResourceViewHolder view = new ResourceViewHolder();
        if (convertView == null) {
            //inflate layout giving values to view object
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_list_item, viewGroup, false);
            //giving values to view object
            view.titleView = (TextView) convertView.findViewById(R.id.text);
            view.iconView = (TextView) convertView.findViewById(R.id.icon);

            convertView.setTag(view);
        } else {
            view = (ResourceViewHolder) convertView.getTag();
        }
        //Setting value of object whenever listview is needed to update
        view.titleView.setText(items.get(i));

        // The codes match the order in which ResourceActivity adds titles: 0 is VC and 1 is VF.
        if (i == 0) {
            view.iconView.setText("VC");
        }
        else if (i == 1) {
            view.iconView.setText("VF");
        }

        return convertView;
    }

    static class ResourceViewHolder {
        TextView titleView;
        TextView iconView;
    }
}
