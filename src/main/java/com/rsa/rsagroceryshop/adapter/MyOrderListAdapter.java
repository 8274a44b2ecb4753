/*
 * Binds grocery order records to RecyclerView rows, where a null entry in the list marks a bottom
 * loading row instead of an order. getItemViewType chooses the row type from that null check,
 * onCreateViewHolder inflates the order or pagination layout, and onBindViewHolder fills an order
 * row from the record at the same position. Taps on an order row's reorder, curbside check-in and
 * order-details controls go to the reorder interface with the row's adapter position. refreshData
 * replaces the list reference and redraws all rows.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MyOrderListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MyOrderListAdapter extends RecyclerView.Adapter {
    int selectedPos = RecyclerView.NO_POSITION;
    Context context;
    MyOrderListActivity.ReorderInterface reorderInterface;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * May contain null entries, each drawn as a loading row and counted in getItemCount.
     */
    private ArrayList<ResponseMyOrdersList.Data> shopListResponseList;

    public MyOrderListAdapter(Context context, ArrayList<ResponseMyOrdersList.Data> orders, MyOrderListActivity.ReorderInterface reorderInterface) {
        super();
        this.context = context;
        shopListResponseList = orders;
        this.reorderInterface = reorderInterface;
    }

    /**
     * Keeps the given reference, not a copy, and rebinds every row.
     */
    public void refreshData(ArrayList<ResponseMyOrdersList.Data> mShopListResponseList) {
        shopListResponseList = mShopListResponseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives VIEW_PROG (0) and any record gives VIEW_ITEM (1); for [order, null]
        // the second row is the spinner.
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order_list, parent, false);

            vh = new ShopViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottom_pagination, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are reused only within their view type, so this branch always has a non-null
        // model.
        if (holder instanceof ShopViewHolder) {
            ResponseMyOrdersList.Data model = shopListResponseList.get(position);
            ((ShopViewHolder) holder).txtShippingMethod.setText(model.getShipping_method_name());
            ((ShopViewHolder) holder).txtOrderNo.setText(model.getOrder_number());
            ((ShopViewHolder) holder).txtOrderedItems.setText(model.getTotal_items_count());
            ((ShopViewHolder) holder).txtAmount.setText(Utility.convertAmtToDecimalFormat(model.getGrand_total()));
            ((ShopViewHolder) holder).txtPaymentStatus.setText(model.getPayment_status_name());
            ((ShopViewHolder) holder).txtDate.setText(model.getOrder_placed_on());
            ((ShopViewHolder) holder).txtOrderStatus.setText(model.getStatus_name());
            ((ShopViewHolder) holder).txtStoreName.setText(model.getClientStoreName());
            ((ShopViewHolder) holder).txtShippingDate.setText(model.getShipping_date() + "  " + model.getShipping_time());
            // Unlike the meal-kit list, only "store_pickup" gets "Pickup Date: "; "pickup" or any
            // other non-null method shows "Delivery Date: ".
            if (model.getShipping_method() != null) {
                ((ShopViewHolder) holder).pickupDateLayout.setVisibility(View.VISIBLE);
                if (model.getShipping_method().equals("store_pickup")) {
                    ((ShopViewHolder) holder).textShippingDate.setText("Pickup Date: ");
                } else {
                    ((ShopViewHolder) holder).textShippingDate.setText("Delivery Date: ");
                }
            } else {
                ((ShopViewHolder) holder).pickupDateLayout.setVisibility(View.GONE);
            }

            // A checked-in customer ("1") sees the check-in status text and never the check-in
            // button. Both views get an explicit visibility on every bind because holders are
            // reused.
            if (model.getCustomer_checked_in().equals("1")) {
                ((ShopViewHolder) holder).txtCheckInStatus.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder).relCheckINPickupContainer.setVisibility(View.GONE);
            } else {
                ((ShopViewHolder) holder).txtCheckInStatus.setVisibility(View.GONE);
                // All three must match for the check-in button to show: curbside "1", method
                // "store_pickup" and status "6". The && chain reads left to right, so the shipping
                // method and status are only read when curbside is "1".
                if (model.getIs_curbside_pickup().equals("1") && model.getShipping_method().equals("store_pickup") && model.getStatus().equals("6")) {
                    ((ShopViewHolder) holder).relCheckINPickupContainer.setVisibility(View.VISIBLE);
                } else {
                    ((ShopViewHolder) holder).relCheckINPickupContainer.setVisibility(View.GONE);
                }
            }

        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {

        // The count includes null loading entries.
        return shopListResponseList.size();
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Inner class so its listeners can call the adapter's reorderInterface. Each id looked up must
     * exist in row_my_order_list, since listeners are attached to three of these views in the
     * constructor.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtShippingMethod, txtOrderNo, txtDate, txtOrderedItems, txtAmount, txtPaymentStatus, txtOrderStatus, txtStoreName, txtCheckInStatus, txtViewOrderDetailsLink;
        RelativeLayout relCheckINPickupContainer, relReorderContainer;
        CustomTextView textShippingDate;
        CustomTextView txtShippingDate;
        RelativeLayout pickupDateLayout;

        public ShopViewHolder(@NonNull final View itemView) {
            super(itemView);

            txtShippingMethod = itemView.findViewById(R.id.txtShippingMethod);
            txtOrderNo = itemView.findViewById(R.id.txtOrderNo);
            txtDate = itemView.findViewById(R.id.txtDate);

            txtOrderedItems = itemView.findViewById(R.id.txtOrderedItems);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtPaymentStatus = itemView.findViewById(R.id.txtPaymentStatus);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            txtStoreName = itemView.findViewById(R.id.txtStoreName);
            txtCheckInStatus = itemView.findViewById(R.id.txtCheckInStatus);
            txtViewOrderDetailsLink = itemView.findViewById(R.id.txtViewOrderDetailsLink);
            relCheckINPickupContainer = itemView.findViewById(R.id.relCheckINPickupContainer);
            relReorderContainer = itemView.findViewById(R.id.relReorderContainer);
            textShippingDate = itemView.findViewById(R.id.textShippingDate);
            txtShippingDate = itemView.findViewById(R.id.txtShippingDate);
            pickupDateLayout = itemView.findViewById(R.id.pickupDateLayout);
            // Set once when the holder is created. The position is read at tap time, so it always
            // matches the row the holder shows now.
            relReorderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reorderInterface.reOrder(getAdapterPosition());
                }
            });

            relCheckINPickupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reorderInterface.curbsideCheckInForPickup(getAdapterPosition());
                }
            });

            // Sends the tapped row's position to the interface, which finds the order by index.
            txtViewOrderDetailsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reorderInterface.ViewOrderDetailsGrocery(getAdapterPosition());
                }
            });

        }

    }


}
