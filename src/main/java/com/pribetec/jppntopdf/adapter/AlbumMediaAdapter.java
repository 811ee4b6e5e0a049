/*
 * Shows a grid of gallery images by path, each with a checkbox, and toggles an image's selection
 * on tap. Each tap updates every place selection is kept: the static selectedimage list of
 * ImageselctionActivity, the SQLLightDatabase store, and CreatePDFActivity.notaddedpath while
 * CreatePDFActivity.isaddphotos is set. A tap decides between add and remove using the static
 * list, while binding sets the checkbox from the database. The two therefore need to agree for the
 * checkbox to match what the next tap will do.
 */
package com.pribetec.jppntopdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pribetec.jppntopdf.R;
import com.pribetec.jppntopdf.activity.CreatePDFActivity;
import com.pribetec.jppntopdf.activity.ImageselctionActivity;
import com.pribetec.jppntopdf.dataclass.AlbumMediaData;
import com.pribetec.jppntopdf.dataclass.SQLLightDatabase;
import com.pribetec.jppntopdf.interfaces.OnselectImage;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.MyViewHolder> {
    ArrayList<String> uris;
    Context context;
    OnselectImage onselectImage;
    SQLLightDatabase sqlLightDatabase;
    AlbumMediaData albumMediaData;
    boolean isallselected = false;


    public AlbumMediaAdapter(Context context, ArrayList<String> uris) {
        this.uris = uris;
        this.context = context;
        // The database helper is created once per adapter and queried on every bind.
        sqlLightDatabase = new SQLLightDatabase(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageadpaterview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Glide
                .with(context)
                .load(uris.get(position))
                .apply(RequestOptions.placeholderOf(R.drawable.ef_image_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);


        // isSelected reads the whole stored selection each time, so binding costs one database
        // read and a linear scan per row.
        if (isSelected(uris.get(position))) {
            holder.checkBox.setChecked(true);
        } else {

            holder.checkBox.setChecked(false);
        }
        // A new listener is set on each bind and takes its position from the holder, so a recycled
        // holder acts on the path it currently shows.
        holder.setItemClickListener(new ItemClicklistener() {
            @Override
            public void onItemClick(int position) {

                // The click handler calls onItemClick only when the path is absent from
                // selectedimage, so this add never puts a duplicate path in that list.
                ImageselctionActivity.selectedimage.add(uris.get(position));
                sqlLightDatabase.addselectimage(uris.get(position));
                if (CreatePDFActivity.isaddphotos){
                    CreatePDFActivity.notaddedpath.add(uris.get(position));
                }
            }

            @Override
            public void onItemReClick(int position) {
                // ArrayList.remove(Object) removes only the first entry equal to the path.
                ImageselctionActivity.selectedimage.remove(uris.get(position));
                sqlLightDatabase.deletesave(uris.get(position));
                if (CreatePDFActivity.isaddphotos){
                    CreatePDFActivity.notaddedpath.remove(uris.get(position));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        ItemClicklistener itemClickListener;
        CardView mainview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.selectcheck);
            mainview = itemView.findViewById(R.id.mainview);

            mainview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping an unselected image checks the box and records its path
                    // everywhere; tapping it again finds the path in selectedimage, clears the box
                    // and removes the path from every store.
                    if (ImageselctionActivity.selectedimage.contains(uris.get(getLayoutPosition()))) {
                        itemClickListener.onItemReClick(getLayoutPosition());
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }

        public void setItemClickListener(ItemClicklistener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    interface ItemClicklistener {
        void onItemClick(int position);

        void onItemReClick(int position);
    }


    public void onItemSelectListener(OnselectImage onselectImage) {
        this.onselectImage = onselectImage;
    }

    public void updateList(ArrayList<String> newlist) {
        this.uris = newlist;
        notifyDataSetChanged();
    }

    public void displayallselected(boolean isallselected) {
        this.isallselected = isallselected;

        notifyDataSetChanged();
    }


    /**
     * Returns true on the first exact string match; a null result from the database counts as no
     * selection.
     */
    public boolean isSelected(String path) {
        List<String> selectedPaths = sqlLightDatabase.getselectImage();
        if (selectedPaths != null) {
            for (String selectedPath : selectedPaths) {
                if (selectedPath.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }


}
