/*
 * Feeds a ListView from two parallel string lists, pairing the entry at each position in one list
 * with the entry at the same position in the other. Rows are inflated once and then recycled, with
 * a ViewHolder kept in each row's tag so later binds skip the view lookups.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class MonthStatusAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> months;
    ArrayList<String> statuses;

    public MonthStatusAdapter(Context context,ArrayList<String>months,ArrayList<String> statuses){

        this.months = months;
        this.statuses = statuses;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // Row count follows statuses alone, so months must hold at least as many entries or
        // getView throws IndexOutOfBoundsException.
        return statuses.size();
    }


    @Override
    public Object getItem(int position)
    {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.model_vat_return, parent, false);
            holder = new ViewHolder();
            holder.dateView = (TextView)convertView.findViewById(R.id.date);
            holder.monthView = (TextView) convertView.findViewById(R.id.month);
            // The holder rides on the row view, and the else branch relies on every convertView
            // having come through here first.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.monthView.setText(months.get(position));
        holder.dateView.setText(statuses.get(position));

        return convertView;
    }

    static class ViewHolder
    {
        TextView monthView;
        TextView dateView;

    }
}
