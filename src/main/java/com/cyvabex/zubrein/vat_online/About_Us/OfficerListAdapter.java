/*
 * Binds a list of ItemResponse officers to ListView rows. Each officer gets one model_officer_list
 * row showing the name, the designation and a photo loaded by Picasso.
 */
package com.cyvabex.zubrein.vat_online.About_Us;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.model.ItemResponse;

import java.util.List;

public class OfficerListAdapter extends BaseAdapter {

    List<ItemResponse> officers;

    Context context;

    /**
     * Keeps the given list as it is. The list must not be null, because getCount calls size on it.
     */
    public OfficerListAdapter(Context ctx, List<ItemResponse> data) {
        this.officers = data;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return officers.size();
    }

    @Override
    public Object getItem(int i) {
        return officers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        OfficerViewHolder holder = new OfficerViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.model_officer_list, parent, false);
        holder.nameView = view.findViewById(R.id.name);
        holder.photoView = view.findViewById(R.id.img);
        holder.designationView = view.findViewById(R.id.designation);
        holder.nameView.setText(officers.get(i).getName());
        holder.designationView.setText(officers.get(i).getDesignation());
        // The image value is appended to the site's root address, so it is expected to be a path
        // relative to that root. Picasso fetches the image in the background and sets it on the
        // ImageView.
        Picasso.with(context).load("https://vatdhkeast.gov.bd/"+officers.get(i).getImage()).into(holder.photoView);
        view.setTag(holder);
        return view;
    }

    static class OfficerViewHolder {

        TextView nameView;
        TextView designationView;
        ImageView photoView;

    }
}
