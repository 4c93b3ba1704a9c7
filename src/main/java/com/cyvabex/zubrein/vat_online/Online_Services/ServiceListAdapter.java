/*
 * Turns a list of strings into rows of custom_list_item, each showing a title and a two-letter
 * code chosen by row position. getView reuses a recycled row when the ListView passes one and
 * reaches its two TextViews through a ViewHolder stored as the view's tag. It inflates and tags a
 * new row only when no recycled row is given.
 */
package com.cyvabex.zubrein.vat_online.Online_Services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class ServiceListAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<>();
    Context context;

    public ServiceListAdapter(Context c, ArrayList<String> items){
        // Keeps the caller's list itself rather than a copy, so getCount and getView read its
        // current contents on every call.
        this.items = items;
        this.context = c;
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
        // The position doubles as the id, so ids follow row order rather than the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only used for a freshly inflated row; for a recycled row it is replaced
        // by the tagged one.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null){
            LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.custom_list_item, parent, false);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.text);
            viewHolder.iconView = (TextView)convertView.findViewById(R.id.icon);
            // Storing the holder as the tag lets the else branch skip findViewById on reuse.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }


        viewHolder.titleView.setText(items.get(position));
        // The codes are tied to positions 0 to 4; a position above 4 sets no code, so a recycled
        // row would keep its previous one.
        if (position == 0){
            viewHolder.iconView.setText("VR");
        }else if (position == 1){
            viewHolder.iconView.setText("RF");
        }else if (position == 2){
            viewHolder.iconView.setText("OP");
        }else if (position == 3){
            viewHolder.iconView.setText("OA");
        }else if (position == 4){
            viewHolder.iconView.setText("EL");
        }

        return convertView;
    }



    static class ViewHolder {
        TextView titleView;
        TextView iconView;
    }
}
