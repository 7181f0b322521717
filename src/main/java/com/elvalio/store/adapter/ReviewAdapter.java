/*
 * Binds a list of ReviewModel objects to RecyclerView rows built from item_review.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the six views once.
 * onBindViewHolder then copies the review at each position into those views. The list is kept by
 * reference, so later changes to it show only after the RecyclerView is notified. Profile images
 * go through the shared Volley image loader from AppController.
 */
package com.elvalio.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.elvalio.store.R;
import com.elvalio.store.app.AppController;
import com.elvalio.store.model.ReviewModel;

import java.util.List;

/**
 * One row a review, with the reviewer's name and profile image.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    private Context context;
    private List<ReviewModel> reviewModelList;

    public ReviewAdapter(Context context, List<ReviewModel> reviewModelList) {
        this.context = context;
        this.reviewModelList = reviewModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params apply, while
        // leaving RecyclerView to attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReviewModel reviewModel = reviewModelList.get(position);
        // First and last name are joined with one space, so Ann and Lee give Ann Lee; a null part
        // appears as the text null through string concatenation.
        holder.txt_name.setText(reviewModel.getFirst_name() + " " + reviewModel.getLast_name());
        // The rating is a String, so setText shows it as text; an int here would be taken as a
        // string resource id.
        holder.txt_rating.setText(reviewModel.getRating());
        holder.txt_title.setText(reviewModel.getTitle());
        holder.txt_description.setText(reviewModel.getDescription());
        // Shows created_at exactly as stored in the model, with no formatting done here.
        holder.txt_created_at.setText(reviewModel.getCreated_at());
        // The view fetches the URL through the app-wide loader, so a bitmap already in its memory
        // cache is used without a network request.
        holder.img_profile.setImageUrl(reviewModel.getProfile_image(), AppController.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        // One row per list element; an empty list shows no rows.
        return reviewModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name, txt_rating, txt_title, txt_description, txt_created_at;
        private NetworkImageView img_profile;

        /**
         * Views are found once per row here, so each bind only sets values instead of searching
         * the view tree.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_rating = itemView.findViewById(R.id.txt_rating);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_created_at = itemView.findViewById(R.id.txt_created_at);
            img_profile = itemView.findViewById(R.id.img_profile);
        }
    }

}
