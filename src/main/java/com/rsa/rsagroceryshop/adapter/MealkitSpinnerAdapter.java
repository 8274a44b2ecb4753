/*
 * Reuses the platform's simple_list_item_1 row and replaces the text the base class put on it. A
 * price is a string from the server and is parsed only when it isn't empty.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.utils.Utility;

import java.util.ArrayList;

/**
 * The values of one dropdown option: each value, with " - $price" when it costs more than 0.
 */
public class MealkitSpinnerAdapter extends ArrayAdapter<ResponseMealKitEditProductDetails.Values> {

    public MealkitSpinnerAdapter(Context context, ArrayList<ResponseMealKitEditProductDetails.Values> valuesList) {
        super(context, android.R.layout.simple_list_item_1, valuesList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        ResponseMealKitEditProductDetails.Values values = getItem(position);
        // For example, a value "Extra cheese" priced "2.5" shows the value, " - " and the
        // formatted 2.5. A price of "0" or "" shows the value alone.
        if (!TextUtils.isEmpty(values.getPrice()) && Double.parseDouble(values.getPrice()) > 0) {
            view.setText(values.getValue() + " - " + Utility.convertAmtToDecimalFormat(values.getPrice()));
        } else {
            view.setText(values.getValue());
        }
        return view;
    }
}
