/*
 * Builds ListView rows from a list of strings: each row is inflated from custom_list_item, and its
 * text view shows the string while its icon view shows a two-letter label chosen only by position.
 * Rows are recycled, so a ViewHolder is stored as the view's tag on first inflation and read back
 * on reuse instead of finding the views again.
 */
package com.cyvabex.zubrein.vat_online.Support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;

import java.util.ArrayList;

public class SupportListAdapter extends BaseAdapter {
    ArrayList<String> items=new ArrayList<>();
    Context context;
    //constructor
    public SupportListAdapter(Context context, ArrayList<String> items) {
        // Keeps the caller's list itself, replacing the empty initial one.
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
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.custom_list_item, parent, false);

                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon=(TextView)convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(items.get(position));

            // Labels follow the position, not the text, so the two rows of VatDirectorates get CC
            // and ES. A position above 5 sets no label and leaves whatever the row view already
            // holds.
            if(position==0)
            {
                holder.icon.setText("CC");
            }else if(position==1){
                holder.icon.setText("ES");
            }else if(position==2){
                holder.icon.setText("SS");
            }else if(position==3){
                holder.icon.setText("VC");
            }else if(position==4){
                holder.icon.setText("VA");
            }else if(position==5){
                holder.icon.setText("VD");
            }

            return convertView;
        }

        /**
         * Holds the two looked-up views for reuse between getView calls.
         */
        static class ViewHolder {
            TextView text;
            TextView icon;
        }
    }
