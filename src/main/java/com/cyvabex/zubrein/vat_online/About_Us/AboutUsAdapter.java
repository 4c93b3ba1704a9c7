/*
 * Feeds the About Us menu titles to a ListView, inflating custom_list_item rows and reusing them
 * through a view holder stored in each row's tag. Besides the title, each row gets a two-letter
 * icon label chosen by its position.
 */
package com.cyvabex.zubrein.vat_online.About_Us;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class AboutUsAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<>();

    Context context;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * appear once the list is refreshed.
     */
    public AboutUsAdapter(Context ctx, ArrayList<String> items) {
        this.items = items;
        this.context = ctx;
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
        // The position also serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        MenuViewHolder holder = new MenuViewHolder();
        // A null view means there is no row to recycle, so one is inflated and its two TextViews
        // are cached in the tag. Otherwise the cached holder is taken from the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_list_item, parent, false);
            holder.titleView = view.findViewById(R.id.text);
            holder.iconView = (TextView)view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }

        holder.titleView.setText(items.get(i));
        // The labels follow the item order in AboutUs, so position 3 (Organogram) gets "OR".
        if(i==0){
            holder.iconView.setText("AU");
        } else if(i==1) {
            holder.iconView.setText("CP");
        } else if(i==2) {
            holder.iconView.setText("CD");
        } else if(i==3) {
            holder.iconView.setText("OR");
        } else if(i==4) {
            holder.iconView.setText("OF");
        } else if(i==5) {
            holder.iconView.setText("DO");
        } else if(i==6) {
            holder.iconView.setText("SC");
        }
        return view;
    }

    static class MenuViewHolder {

        TextView titleView;
        TextView iconView;

    }
}
