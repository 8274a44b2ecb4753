/*
 * Shows one of two order lists, grocery or meal kit, chosen once from the isMealkit extra, and
 * loads it from the server one page at a time. onCreate sets up the adapter and the scroll
 * listener and loads page 1. Each loadPage sends a GetOrdersAsync, and its result goes through
 * pageLoaded, which appends the page, moves pageNo forward and decides whether paging ends.
 * isLoading keeps at most one page request in flight, and isLastPage stops further requests. Row
 * actions reach the server through ReOrderAsync and CheckInAsync, which pick the grocery or meal
 * kit call from the same flag.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.adapter.MealkitOrdersListAdapter;
import com.rsa.rsagroceryshop.adapter.MyOrderListAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestMyOrders;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Lists the member's grocery orders, or with the extra isMealkit its meal kit orders, a page at a
 * time, and carries out the rows' actions through its ReorderInterface. (A class can't implement an
 * interface nested in itself, so an inner instance does.)
 */
public class MyOrderListActivity extends AppCompatActivity {

    /**
     * The adapters call these methods with a row position. In the implementation below, reOrder
     * serves both lists, iMHere and orderView read mealkitOrders, and the other two read
     * groceryOrders.
     */
    public interface ReorderInterface {
        void reOrder(int position);

        void iMHere(int position);

        void orderView(int position);

        void curbsideCheckInForPickup(int position);

        void ViewOrderDetailsGrocery(int position);
    }

    Context context;
    /**
     * isLoading stays true from the moment a page is asked for until pageLoaded runs. Once
     * isLastPage is true, scrolling no longer asks for pages.
     */
    boolean isMealkit, isLoading, isLastPage;
    /**
     * The next page to fetch. It grows only after a successful page, and newRequest also copies it
     * into the requests for row actions.
     */
    int pageNo = 1;
    RecyclerView recyclerOrders;
    /**
     * Kept as the base adapter type because it holds one of two adapter classes.
     */
    RecyclerView.Adapter adapter;
    /**
     * Only one of these two lists is filled on a given screen, the one that matches isMealkit.
     */
    ArrayList<ResponseMyOrdersList.Data> groceryOrders = new ArrayList<>();
    ArrayList<ResponseMealkitOrdersList.Data> mealkitOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        context = this;
        isMealkit = getIntent().getBooleanExtra("isMealkit", false);
        recyclerOrders = findViewById(R.id.recyclerOrders);
        recyclerOrders.setLayoutManager(new LinearLayoutManager(context));
        // Each adapter gets the live list, so adding rows to it and notifying is enough to update
        // the screen.
        adapter = isMealkit ? new MealkitOrdersListAdapter(context, mealkitOrders, reorderInterface) : new MyOrderListAdapter(context, groceryOrders, reorderInterface);
        recyclerOrders.setAdapter(adapter);
        // The next page is asked for once the last row comes into view.
        recyclerOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because a LinearLayoutManager was set above.
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // For example, with 20 rows loaded, lastVisible 19 equals size - 1 and starts a
                // request. The progress placeholder then makes the size 21, and isLoading blocks a
                // second request meanwhile.
                if (!isLoading && !isLastPage && lastVisible == orders().size() - 1) {
                    isLoading = true;
                    // The load is posted because loadPage inserts a row, and RecyclerView rejects
                    // adapter changes made inside a scroll callback.
                    recyclerView.post(() -> loadPage());
                }
            }
        });
        // Set before the first load, so a scroll event during it can't start a second request.
        isLoading = true;
        loadPage();
    }

    /**
     * Returns the list on show. The wildcard type still lets loadPage add the null placeholder,
     * since null fits any element type.
     */
    private ArrayList<?> orders() {
        return isMealkit ? mealkitOrders : groceryOrders;
    }

    /**
     * Every request carries the store, member, client id, device type, app version and the current
     * pageNo. orderId is null for page loads and names the tapped order for row actions.
     */
    private RequestMyOrders newRequest(String orderId) {
        RequestMyOrders request = new RequestMyOrders();
        request.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        request.setMember_number(PrefUtils.getUser(context).getMemberNumber());
        request.setRsa_client_id(getString(R.string.client_id));
        request.setDevice_type(Utility.device_type);
        request.setVersion(Utility.getAppVersion());
        request.setPage_no(String.valueOf(pageNo));
        request.setOrder_id(orderId);
        return request;
    }

    /**
     * After the first page a null entry shows the progress row until the page arrives.
     */
    private void loadPage() {
        // Page 1 gets no placeholder, so the first load shows no progress row.
        if (pageNo > 1) {
            orders().add(null);
            adapter.notifyItemInserted(orders().size() - 1);
        }
        new GetOrdersAsync(newRequest(null)).execute();
    }

    /**
     * An empty page ends the list.
     */
    private <T> void pageLoaded(ArrayList<T> orders, String status, String message, ArrayList<T> page) {
        // Removes the trailing progress placeholder if one was added. The isEmpty check avoids
        // index -1 when the list is still empty.
        if (!orders.isEmpty() && orders.get(orders.size() - 1) == null) {
            orders.remove(orders.size() - 1);
        }
        isLoading = false;
        // "success" comes first, so the null status that onFailure passes falls into the else
        // branch without a null check.
        if ("success".equalsIgnoreCase(status)) {
            orders.addAll(page);
            // For example, page 2 with 10 orders is appended, keeps isLastPage false and sets
            // pageNo to 3. An empty page 3 sets isLastPage, so reaching the end loads nothing
            // more.
            isLastPage = page.isEmpty();
            pageNo++;
        } else {
            // Any non-success answer or network failure ends paging; the same page is not asked
            // for again.
            isLastPage = true;
            if (!TextUtils.isEmpty(message)) {
                AlertUtil.showInfoDialog(context, message);
            }
        }
        // A full refresh, because the placeholder removal and the appended rows both shift
        // positions.
        adapter.notifyDataSetChanged();
    }

    /**
     * The field is set when the activity object is built, before onCreate runs, so it is ready
     * when onCreate hands it to the adapter.
     */
    final ReorderInterface reorderInterface = new ReorderInterface() {
        @Override
        public void reOrder(int position) {
            // Only the order id differs between the two lists; the request's other fields come
            // from newRequest.
            new ReOrderAsync(newRequest(isMealkit ? mealkitOrders.get(position).getOrder_id() : groceryOrders.get(position).getOrder_id())).execute();
        }

        @Override
        public void curbsideCheckInForPickup(int position) {
            // The position travels with the task so its result can replace this row.
            new CheckInAsync(newRequest(groceryOrders.get(position).getOrder_id()), position).execute();
        }

        @Override
        public void iMHere(int position) {
            new CheckInAsync(newRequest(mealkitOrders.get(position).getOrder_id()), position).execute();
        }

        @Override
        public void orderView(int position) {
            // Reads mealkitOrders, which is filled only on the meal kit screen.
            ResponseMealkitOrdersList.Data order = mealkitOrders.get(position);
            showOrderDetails(order.getOrder_number(), order.getOrder_placed_on(), order.getStatus(), order.getTotal_items_count(), order.getGrand_total());
        }

        @Override
        public void ViewOrderDetailsGrocery(int position) {
            ResponseMyOrdersList.Data order = groceryOrders.get(position);
            // Grocery orders give their status through getStatus_name, while meal kit orders use
            // getStatus.
            showOrderDetails(order.getOrder_number(), order.getOrder_placed_on(), order.getStatus_name(), order.getTotal_items_count(), order.getGrand_total());
        }
    };

    /**
     * Builds one multi-line message, and only the total is run through the amount formatter.
     */
    private void showOrderDetails(String orderNumber, String placedOn, String status, String items, String total) {
        AlertUtil.showInfoDialog(context, "Order #" + orderNumber + "\nPlaced on: " + placedOn + "\nStatus: " + status
                + "\nItems: " + items + "\nTotal: " + Utility.convertAmtToDecimalFormat(total));
    }

    /**
     * The grocery and meal kit calls answer different types; their tasks take either as an Object.
     */
    private static Result<Object> either(Result<?> result) {
        // Copies either the error or the value into a Result<Object>. onSuccess later casts the
        // value back, choosing the type by isMealkit.
        return result.getError() != null ? Result.failure(result.getError()) : Result.success(result.getValue());
    }

    private void showFailure(RetrofitError error) {
        // A null message from showError means no dialog.
        String errorMessage = Utility.showError(error, context);
        if (errorMessage != null) {
            AlertUtil.showInfoDialog(context, errorMessage);
        }
    }

    public class GetOrdersAsync extends BaseRestAsyncTask<Void, Object> {
        RequestMyOrders request;

        public GetOrdersAsync(RequestMyOrders request) {
            this.request = request;
        }

        @Override
        protected Result<Object> doInBackground(Void... voids) {
            // The call chosen here must match the cast in onSuccess, and both read isMealkit.
            return either(isMealkit ? PetesFreshApiService.getInstance().AogGetMealkitOrders(request) : PetesFreshApiService.getInstance().GetMyOrders(request));
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A null status clears the placeholder and ends paging before the error is shown. The
            // null page is never read in that branch.
            pageLoaded(orders(), null, null, null);
            showFailure(error);
        }

        @Override
        public void onSuccess(Object response) {
            if (isMealkit) {
                ResponseMealkitOrdersList list = (ResponseMealkitOrdersList) response;
                pageLoaded(mealkitOrders, list.getStatus(), list.getMessage(), list.getData());
            } else {
                ResponseMyOrdersList list = (ResponseMyOrdersList) response;
                pageLoaded(groceryOrders, list.getStatus(), list.getMessage(), list.getData());
            }
        }
    }

    /**
     * Puts the order's items back into the cart and shows the server's message.
     */
    public class ReOrderAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        RequestMyOrders request;

        public ReOrderAsync(RequestMyOrders request) {
            this.request = request;
        }

        @Override
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            // Both calls return the same type, so no wrapping through either is needed.
            return isMealkit ? PetesFreshApiService.getInstance().AogMealkitReOrder(request) : PetesFreshApiService.getInstance().ReOrder(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            showFailure(error);
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart response) {
            // The server's message is shown whatever the status is.
            AlertUtil.showInfoDialog(context, response.getMessage());
        }
    }

    /**
     * Tells the server the customer is here and shows the order as the server now has it.
     */
    public class CheckInAsync extends BaseRestAsyncTask<Void, Object> {
        RequestMyOrders request;
        /**
         * Index of the row that the server's answer replaces.
         */
        int position;

        public CheckInAsync(RequestMyOrders request, int position) {
            this.request = request;
            this.position = position;
        }

        @Override
        protected Result<Object> doInBackground(Void... voids) {
            return either(isMealkit ? PetesFreshApiService.getInstance().AogMealkitImHere(request) : PetesFreshApiService.getInstance().CurbsideCheckIn(request));
        }

        @Override
        public void onFailure(RetrofitError error) {
            showFailure(error);
        }

        @Override
        public void onSuccess(Object response) {
            if (isMealkit) {
                ResponseMealkitOrdersList list = (ResponseMealkitOrdersList) response;
                // A non-success answer only shows the message and leaves the row as it was.
                if (!"success".equalsIgnoreCase(list.getStatus())) {
                    AlertUtil.showInfoDialog(context, list.getMessage());
                    return;
                }
                // The first entry of the returned data replaces the row at the position captured
                // when it was tapped.
                mealkitOrders.set(position, list.getData().get(0));
            } else {
                ResponseMyOrdersList list = (ResponseMyOrdersList) response;
                if (!"success".equalsIgnoreCase(list.getStatus())) {
                    AlertUtil.showInfoDialog(context, list.getMessage());
                    return;
                }
                groceryOrders.set(position, list.getData().get(0));
            }
            // Only that row is redrawn.
            adapter.notifyItemChanged(position);
        }
    }
}
