/*
 * Binds three parallel lists of category ids, names and image URLs to a grid. Each picture is
 * loaded with Glide, and a tap starts SubCategoryActivity with the tapped category's name.
 * Position i in names and images must describe the same category. The item count comes from names
 * alone, so images has to be at least as long.
 */
package com.synorel.mehndidesignsapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synorel.mehndidesignsapp.Activity.SubCategoryActivity;
import com.synorel.mehndidesignsapp.R;

import java.util.ArrayList;

/**
 * The home grid: one item a category, its picture and name. Tapping it opens the category's
 * designs; SubCategoryActivity reads the name from the "catname" extra.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Parallel lists indexed by adapter position. The caller owns them and must notify the adapter
     * after changing them, as RecyclerView requires.
     */
    ArrayList<String> catid, names, images;
    Context context;

    public CategoryAdapter(ArrayList<String> catid, ArrayList<String> names, ArrayList<String> images, Context context) {
        this.catid = catid;
        this.names = names;
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener captures this item's name at bind time; if the list changes
        // without a rebind, a tap still sends the old name.
        final String name = names.get(position);
        holder.name.setText(name);
        Glide.with(context).load(images.get(position)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SubCategoryActivity.class);
                i.putExtra("catname", name);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.catimage);
            name = itemView.findViewById(R.id.catname);
        }
    }
}
