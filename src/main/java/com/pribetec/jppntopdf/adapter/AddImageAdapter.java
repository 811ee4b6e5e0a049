/*
 * Lists the image paths that will become PDF pages, one thumbnail per row labelled with its page
 * number, and lets the user reorder, swipe away, delete or edit rows. Each bind installs a
 * listener on the holder. The holder's delete and edit buttons report the row's current layout
 * position to that listener, which maps it to a path and passes it to the OnDeleteClick callback.
 * Moves and swipes change the stored list object directly, and that object is the one the caller
 * passed in.
 */
package com.pribetec.jppntopdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.interfaces.ItemTouchHelperAdapter;
import com.pribetec.jppntopdf.interfaces.OnDeleteClick;
import com.pribetec.jppntopdf.interfaces.OnselectImage;

import java.util.ArrayList;
import java.util.Collections;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.MyViewHolder> implements ItemTouchHelperAdapter {
    Context context;
    ArrayList<String> arrayList;
    OnselectImage onselectImage;
    OnDeleteClick onDeleteClick;

    public AddImageAdapter(Context context, ArrayList<String> arrayList, OnDeleteClick onDeleteClick) {
        this.context = context;
        this.arrayList = arrayList;
        this.onDeleteClick = onDeleteClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_image_adapter_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        Glide
                .with(context)
                .load(arrayList.get(position))
                .apply(RequestOptions.placeholderOf(R.drawable.ef_image_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.addimage);
        // Numbers are 1-based, so the row at position 0 reads "Page 1".
        holder.pageindex.setText("Page " + (position + 1));

        holder.setItemClickListener(new ItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                // The last remaining image cannot be deleted. Otherwise the adapter does not
                // remove the path itself; that is left to the OnDeleteClick callback.
                if (arrayList.size() == 1) {
                    Toast.makeText(context, "minimum 1 photo required", Toast.LENGTH_SHORT).show();
                } else {
                    onDeleteClick.removeitem(arrayList.get(position));
                }
            }

            @Override
            public void onItemClickForEdit(int position) {
                    // Editing has no size guard, unlike delete, and the callback receives both the
                    // path and its current index.
                    onDeleteClick.editcropimage(arrayList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is changed before the notify calls so that rebinding reads the new order. For
        // example, a swap between 0 and 2 exchanges those two paths, leaves row 1 in place, and
        // refreshes rows 0 to 2.
        Collections.swap(arrayList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The moved rows are rebound in place (a payload keeps their views), so their page numbers
        // follow the move and the drag goes on.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "page");
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // After the removal, updateList is called with the same list to force a full rebind, so
        // each later row's label shifts down by one; for example, swiping page 2 of 4 relabels the
        // old pages 3 and 4 as 2 and 3.
        arrayList.remove(position);
        notifyItemRemoved(position);
        updateList(arrayList);
    }

    public void onItemSelectListener(OnselectImage onselectImage) {
        this.onselectImage = onselectImage;
    }

    public void updateList(ArrayList<String> newlist) {
        this.arrayList = newlist;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView addimage;
        ItemClicklistener itemClickListener;
        ImageView delete, edit;
        TextView pageindex;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            addimage = itemView.findViewById(R.id.addimage);
            delete = itemView.findViewById(R.id.imagedelete);
            edit = itemView.findViewById(R.id.editimage);
            pageindex = itemView.findViewById(R.id.pageindex);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so after a drag the click maps to
                    // the row's current index rather than the index it was bound at.
                    itemClickListener.onItemClick(getLayoutPosition());
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClickForEdit(getLayoutPosition());
                }
            });
        }

        public void setItemClickListener(ItemClicklistener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    interface ItemClicklistener {
        void onItemClick(int position);

        void onItemClickForEdit(int position);
    }
}
