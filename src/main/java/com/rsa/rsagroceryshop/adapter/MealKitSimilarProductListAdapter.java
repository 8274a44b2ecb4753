/*
 * Keeps the given list itself rather than a copy, so the row count follows later changes to that
 * list once its owner notifies the adapter. Each row is a bare TextView that shows the product id.
 */
package com.rsa.rsagroceryshop.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;

import java.util.ArrayList;

/**
 * Products similar to a meal kit, one row each.
 */
public class MealKitSimilarProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ResponseSimilarProductList.Data> similarProducts;

    public MealKitSimilarProductListAdapter(ArrayList<ResponseSimilarProductList.Data> similarProducts) {
        this.similarProducts = similarProducts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The item
        // view is the TextView itself, so there are no child views to look up.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(similarProducts.get(position).getProduct_id());
    }

    @Override
    public int getItemCount() {
        return similarProducts.size();
    }
}
