/*
 * Feeds the e-learning menu ListView: each row shows the item's title plus a two-letter label
 * picked by its position. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag.
 */
package com.cyvabex.zubrein.vat_online.VAT_eLearning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class ELearningAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<String>();
    Context context;

    public ELearningAdapter(Context context, ArrayList<String> items ) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is only kept when a new row is inflated; a recycled row replaces it
        // with the one stored in its tag.
        ViewHolder holder = new ViewHolder();

        // Inflating with attachToRoot false lets the ListView attach the row itself.
        if (convertView == null) {

            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.custom_list_item, parent, false);

            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            holder.iconView = (TextView) convertView.findViewById(R.id.icon);

            // Storing the holder in the tag avoids repeated findViewById calls when the row is
            // reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position));

        // Labels are fixed by position and assume the menu order; positions past 2 get no label
        // set here.
        if(position == 0) {
            holder.iconView.setText("CC");
        } else if(position == 1) {
            holder.iconView.setText("VT");
        }else if(position == 2) {
            holder.iconView.setText("FQ");
        }


        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView iconView;
    }
}
