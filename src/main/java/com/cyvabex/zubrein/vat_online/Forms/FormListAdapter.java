/*
 * Feeds FormActivity's list rows. Each row shows the label at its position and a short two-letter
 * badge chosen by position. getView reuses recycled rows through a ViewHolder stored in the view's
 * tag, so findViewById runs only when a row is first inflated. The adapter keeps the list it is
 * given rather than copying it, so the row count and labels follow that list.
 */
package com.cyvabex.zubrein.vat_online.Forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class FormListAdapter extends BaseAdapter {

    ArrayList<String> items;
    Context context;

    public FormListAdapter(Context context, ArrayList<String> items) {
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
        // Row ids are simply positions; no stable ids are declared.
        return position;
    }

    /**
     * Cached child views of one row, kept in the row's tag so that a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but with attachToRoot false lets the row take its layout
            // params from the ListView, while the ListView still does the attaching itself.
            convertView = inflater.inflate(R.layout.custom_list_item, parent, false);

            viewHolder.title = (TextView) convertView.findViewById(R.id.text);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(items.get(position));

        // The badge depends only on position: rows 0 and 1 get "VF" and row 2 gets "OF". Other
        // positions set no badge text.
        if (position == 0) {
            viewHolder.icon.setText("VF");
        } else if (position == 1) {
            viewHolder.icon.setText("VF");
        } else if (position == 2) {
            viewHolder.icon.setText("OF");
        }

        return convertView;
    }

}
