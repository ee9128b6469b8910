/*
 * Renders a list of GalleryImage posts as feed items, reading the username, description, za and
 * the two picture URLs from each post. Items appear in list order, so any sorting is the caller's
 * job before the adapter is set or notified. Each bind makes two Glide requests: one for the post
 * picture and one for the poster's picture.
 */
package com.synorel.mehndidesignsapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synorel.mehndidesignsapp.Model.GalleryImage;
import com.synorel.mehndidesignsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The gallery feed: one item a post, with its poster's picture and name, the picture, its
 * description and date.
 */
public class PostRecyclerviewAdapter extends RecyclerView.Adapter<PostRecyclerviewAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference. The caller owns the list and must notify the adapter after adding or
     * removing posts.
     */
    ArrayList<GalleryImage> posts;

    public PostRecyclerviewAdapter(Context context, ArrayList<GalleryImage> posts) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GalleryImage post = posts.get(position);
        holder.username.setText(post.getUsername());
        holder.description.setText(post.getDescription());
        // za is shown exactly as stored, with no date formatting.
        holder.date.setText(post.getZa());
        Glide.with(context).load(post.getImage()).into(holder.image);
        // A poster with no picture gets the bundled avatar.
        if (post.getUserProfileimage() != null && !post.getUserProfileimage().isEmpty()) {
            Glide.with(context).load(post.getUserProfileimage()).into(holder.userImage);
        } else {
            Glide.with(context).load(R.drawable.ic_avatar).into(holder.userImage);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImage;
        TextView username, description, date;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.postuserimage);
            username = itemView.findViewById(R.id.postusername);
            image = itemView.findViewById(R.id.postimage);
            description = itemView.findViewById(R.id.postdescription);
            date = itemView.findViewById(R.id.postdate);
        }
    }
}
