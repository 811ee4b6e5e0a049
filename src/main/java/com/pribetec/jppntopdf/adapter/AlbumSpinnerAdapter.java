/*
 * Supplies the rows of an album picker spinner. Each row, whether closed or dropped down, shows
 * one folder's name and a Glide-loaded thumbnail of the folder's first picture. getView and
 * getDropDownView both build that row through getCustomView.
 */
package com.pribetec.jppntopdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.dataclass.AlbumsData;

import java.util.ArrayList;
import java.util.List;

public class AlbumSpinnerAdapter extends BaseAdapter {
    private Context ctx;
    private List<AlbumsData> folders;
    LayoutInflater inflater;

    public AlbumSpinnerAdapter(Context ctx, int simple_spinner_item, ArrayList<AlbumsData> folders) {
        this.ctx = ctx;
        this.folders = folders;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // The count follows the folders list passed to the constructor, which the adapter keeps by
        // reference.
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        // No folder object is exposed through getItem, so the selected folder can only be found by
        // its position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and starts its own Glide load; convertView is not reused.
        View view = inflater.inflate(R.layout.spinner_value_layout, parent, false);
        TextView spinnerTextView = view.findViewById(R.id.spinnerTextView);
        spinnerTextView.setText(folders.get(position).getname());
        ImageView spinnerImage = view.findViewById(R.id.spinnerImages);
        Glide.with(ctx).load(folders.get(position).getfirstpicpath()).into(spinnerImage);
        return view;
    }

}
