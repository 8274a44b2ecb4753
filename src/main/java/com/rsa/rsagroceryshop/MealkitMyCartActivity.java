/*
 * Loads the member's meal kit cart once, when the screen is created, and shows each cart line as
 * plain text in a list. cartItems holds the server's line objects and cartAdapter holds only their
 * rendered strings, so both lists share positions and showCart must run after any change to
 * cartItems. Tapping a row sends that position and the line's ids to
 * MealKitProductDetailsActivity. When that screen returns, the position comes back with the
 * result, and the edited total and options are written into the same cartItems entry before the
 * list is redrawn.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Lists the meal kit cart. A line opens the details screen in edit mode, and its result 1090
 * updates that line.
 */
public class MealkitMyCartActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before the cart task is created, because the task's
     * constructor reads the stored user through it.
     */
    Context context;
    /**
     * Replaced whole by the server's list on a successful load, so it starts empty and row
     * positions always index the current list.
     */
    ArrayList<ResponseMealKitGetCart.Items> cartItems = new ArrayList<>();
    ArrayAdapter<String> cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_my_cart);
        context = this;
        ListView listCart = findViewById(R.id.listCart);
        // The rows are strings only, so the adapter starts empty and showCart rebuilds it from
        // cartItems.
        cartAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listCart.setAdapter(cartAdapter);
        // position indexes cartItems directly, because showCart adds exactly one string per item,
        // in the same order.
        listCart.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(context, MealKitProductDetailsActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("mealItemId", cartItems.get(position).getMeal_item_id());
            intent.putExtra("productId", cartItems.get(position).getProduct_id());
            // The position goes out and comes back in the result, so onActivityResult can find
            // this row again without matching ids.
            intent.putExtra("position", position);
            startActivityForResult(intent, 1090);
        });
        new GetMyCartListAsync().execute();
    }

    /**
     * Builds each row as the item name, then one "label: value" line per chosen option, then the
     * formatted item total. For example, an item "Pasta" with one option Size = Large gives
     * "Pasta\nSize: Large\n" followed by the formatted total.
     */
    private void showCart() {
        // Clearing first keeps a redraw after an edit from adding the rows a second time.
        cartAdapter.clear();
        for (ResponseMealKitGetCart.Items item : cartItems) {
            StringBuilder line = new StringBuilder(item.getName());
            for (RequestMealKitAddToCart option : item.getCustom_options_arr()) {
                line.append("\n").append(option.getLabel()).append(": ").append(option.getValue());
            }
            cartAdapter.add(line.append("\n").append(Utility.convertAmtToDecimalFormat(item.getItem_total())).toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the result code, not the request code. Only the returned total
        // and options are applied; the name and ids stay as loaded.
        if (resultCode == 1090) {
            ResponseMealKitGetCart.Items item = cartItems.get(data.getIntExtra("position", -1));
            item.setItem_total(data.getStringExtra("itemTotal"));
            // customerSelectedList arrives as a JSON array text. The TypeToken keeps the element
            // type, so Gson builds RequestMealKitAddToCart objects instead of generic maps.
            item.setCustom_options_arr(new Gson().fromJson(data.getStringExtra("customerSelectedList"),
                    new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
                    }.getType()));
            showCart();
        }
    }

    /**
     * The request is built in the constructor on the calling thread, where the stored user and the
     * string resources are read. doInBackground only sends it.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {
        RequestMyCart requestMyCart = new RequestMyCart();

        public GetMyCartListAsync() {
            requestMyCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestMyCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestMyCart.setRsa_client_id(getString(R.string.client_id));
            requestMyCart.setDevice_type(Utility.device_type);
            requestMyCart.setVersion(Utility.getAppVersion());
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestMyCart);
        }

        @Override
        public void onFailure(RetrofitError error) {
            // showError can return null, and then no dialog is shown.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart mResponseMyCart) {
            // The status is compared with "success" ignoring case. Any other status shows the
            // server's message and leaves the current list unchanged.
            if (mResponseMyCart.getStatus().equalsIgnoreCase("success")) {
                cartItems = mResponseMyCart.getData().getItems();
                showCart();
            } else {
                AlertUtil.showInfoDialog(context, mResponseMyCart.getMessage());
            }
        }
    }
}
