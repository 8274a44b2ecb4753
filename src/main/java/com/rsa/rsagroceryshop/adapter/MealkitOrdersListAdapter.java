/*
 * Binds meal-kit order records to RecyclerView rows, where a null entry in the list marks a bottom
 * loading row instead of an order. getItemViewType picks the row type from that null check,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills an order row from
 * the record at the same position. Taps on an order row's three buttons are passed, with the row's
 * adapter position, to the reorder interface given to the constructor. The adapter keeps a
 * reference to the caller's list and reads it on every call, and refreshData swaps that reference
 * and redraws all rows.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.MyOrderListActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

public class MealkitOrdersListAdapter extends RecyclerView.Adapter {
    int selectedPos = RecyclerView.NO_POSITION;
    Context context;
    MyOrderListActivity.ReorderInterface reorderInterface;

    /**
     * The two row types only need to differ; getItemViewType returns them and onCreateViewHolder
     * switches on them.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * May hold null entries, each shown as a loading row and counted by getItemCount like an
     * order.
     */
    private ArrayList<ResponseMealkitOrdersList.Data> shopListResponseList;

    public MealkitOrdersListAdapter(Context context, ArrayList<ResponseMealkitOrdersList.Data> orders, MyOrderListActivity.ReorderInterface reorderInterface) {
        super();
        this.context = context;
        shopListResponseList = orders;
        this.reorderInterface = reorderInterface;
    }

    /**
     * Stores the given reference rather than a copy, then rebinds every visible row, so it also
     * works when the caller passes the same list after changing it.
     */
    public void refreshData(ArrayList<ResponseMealkitOrdersList.Data> mShopListResponseList) {
        shopListResponseList = mShopListResponseList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [orderA, orderB, null] this returns 1, 1, 0, so the third row becomes the
        // pagination spinner.
        return shopListResponseList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mealkit_order_list, parent, false);

            vh = new ShopViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottom_pagination, parent, false);

            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView reuses holders only within their view type, so a ShopViewHolder here always
        // sits at a non-null entry and model below is non-null.
        if (holder instanceof ShopViewHolder) {
            ResponseMealkitOrdersList.Data model = shopListResponseList.get(position);
            ((ShopViewHolder) holder).txtShippingMethod.setText(model.getShipping_method_name());
            ((ShopViewHolder) holder).txtOrderNo.setText(model.getOrder_number());
            ((ShopViewHolder) holder).txtOrderedItems.setText(model.getTotal_items_count());
            ((ShopViewHolder) holder).txtAmount.setText(Utility.convertAmtToDecimalFormat(model.getGrand_total()));
            ((ShopViewHolder) holder).txtPaymentStatus.setText(model.getPayment_status());
            ((ShopViewHolder) holder).txtDate.setText(model.getOrder_placed_on());
            ((ShopViewHolder) holder).txtOrderStatus.setText(model.getStatus());
            ((ShopViewHolder) holder).txtStoreName.setText(model.getClientStoreName());

            ((ShopViewHolder) holder).txtShippingDate.setText(model.getShipping_date() + "  " + model.getShipping_time());
            // The null check comes first so equals is never called on null. For "asap" with a
            // mealkit ASAP time of 30 the label reads "ASAP (approx in 30 mins)", and the date
            // text set just above is cleared.
            if (model.getShipping_timing_method() != null && model.getShipping_timing_method().equals("asap")) {
                ((ShopViewHolder) holder).pickupDateLayout.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder).textShippingDate.setText("ASAP (approx in " + model.getMealkit_asap_time() + " mins)");
                ((ShopViewHolder) holder).txtShippingDate.setText("");
            } else {
                // A non-null method shows the date row; "pickup" or "store_pickup" gives "Pickup
                // Date: " and any other value "Delivery Date: ". A null method hides the row.
                if (model.getShipping_method() != null) {
                    ((ShopViewHolder) holder).pickupDateLayout.setVisibility(View.VISIBLE);
                    if (model.getShipping_method().equals("pickup") || model.getShipping_method().equals("store_pickup")) {
                        ((ShopViewHolder) holder).textShippingDate.setText("Pickup Date: ");
                    } else {
                        ((ShopViewHolder) holder).textShippingDate.setText("Delivery Date: ");
                    }

                } else {
                    ((ShopViewHolder) holder).pickupDateLayout.setVisibility(View.GONE);
                }

            }

            // getOrder_status_id() must not be null, since equals is called on it directly. Status
            // "8" gets the cancel background and a red status chip, and every other status gets
            // the default background and a plain status text, also on a recycled row.
            if (model.getOrder_status_id().equals("8")) {
                ((ShopViewHolder) holder).linMealKitOrderContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.mealkit_cancel_backgorund));
                ((ShopViewHolder) holder).txtOrderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                ((ShopViewHolder) holder).txtOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                ((ShopViewHolder) holder).txtOrderStatus.setPadding(context.getResources().getDimensionPixelSize(R.dimen._3sdp),0,context.getResources().getDimensionPixelSize(R.dimen._3sdp),0);
            } else {
                ((ShopViewHolder) holder).linMealKitOrderContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.signup_name_backgorund));
                ((ShopViewHolder) holder).txtOrderStatus.setBackground(null);
                ((ShopViewHolder) holder).txtOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.app_theme));
                ((ShopViewHolder) holder).txtOrderStatus.setPadding(0, 0, 0, 0);
            }

            // Status "7" shows the relimhere button. The GONE branch matters because a recycled
            // row could still show it from an earlier bind.
            if (model.getOrder_status_id().equals("7")) {
                ((ShopViewHolder) holder).relimhere.setVisibility(View.VISIBLE);
            } else {
                ((ShopViewHolder) holder).relimhere.setVisibility(View.GONE);
            }


        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    /**
     * Includes the null loading entries, so a list of five orders plus one null gives six rows.
     */
    @Override
    public int getItemCount() {

        return shopListResponseList.size();
    }


    /**
     * Holds only the spinner from the shared pagination layout; bind just sets it to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Declared as an inner class so its click listeners can reach the adapter's reorderInterface.
     * Every view lookup must find its id in row_mealkit_order_list, because the listeners below
     * are attached right away.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtShippingMethod, txtOrderNo, txtDate, txtOrderedItems, txtAmount, txtPaymentStatus, txtOrderStatus, txtStoreName, txtCheckInStatus;
        RelativeLayout relViewOrder, relReorderContainer, relimhere, pickupDateLayout;
        CustomTextView textShippingDate;
        CustomTextView txtShippingDate;
        LinearLayout linMealKitOrderContainer;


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
            relViewOrder = itemView.findViewById(R.id.relViewOrder);
            relReorderContainer = itemView.findViewById(R.id.relReorderContainer);
            relimhere = itemView.findViewById(R.id.relimhere);
            pickupDateLayout = itemView.findViewById(R.id.pickupDateLayout);
            textShippingDate = itemView.findViewById(R.id.textShippingDate);
            txtShippingDate = itemView.findViewById(R.id.txtShippingDate);
            linMealKitOrderContainer = itemView.findViewById(R.id.linMealKitOrderContainer);
            // Listeners are attached once, when the holder is created, and not on each bind.
            // getAdapterPosition is read at tap time, so a reused holder reports the row it shows
            // now.
            relimhere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reorderInterface.iMHere(getAdapterPosition());
                }
            });

            relReorderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interface gets only the position, not the order record.
                    reorderInterface.reOrder(getAdapterPosition());
                }
            });

            relViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reorderInterface.orderView(getAdapterPosition());
                }
            });

        }

    }


}
