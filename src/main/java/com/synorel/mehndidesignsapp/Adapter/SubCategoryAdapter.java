/*
 * Shows one category's design pictures in a grid with Glide. The item count comes from ids, and
 * each picture comes from images at the same position. A tap calls interstitialAd on the hosting
 * activity, so the adapter must be given a SubCategoryActivity as its context, since the tap casts
 * the context to that type.
 */
package com.synorel.mehndidesignsapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synorel.mehndidesignsapp.Activity.SubCategoryActivity;
import com.synorel.mehndidesignsapp.R;

import java.util.ArrayList;

/**
 * The designs grid of one category: one picture an item. Tapping a design loads and shows the
 * activity's interstitial ad.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    /**
     * Parallel lists by position, so images must be at least as long as ids.
     */
    ArrayList<String> ids, images;
    String catName;
    Context context;

    public SubCategoryAdapter(ArrayList<String> ids, ArrayList<String> images, String catName, Context context) {
        this.ids = ids;
        this.images = images;
        this.catName = catName;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(images.get(position)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubCategoryActivity) context).interstitialAd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view is itself the ImageView, so no findViewById is needed. A
            // root of any other type would fail this cast.
            image = (ImageView) itemView;
        }
    }
}
