/*
 * Shows one meal-kit product, lets the user pick its custom options, keeps a running price and
 * sends the chosen item to the meal-kit cart, either as a new item or as an update to a saved cart
 * item. initializeUI reads the intent extras and starts the details request. Its success handler
 * builds one row per dropdown, checkbox or radio option and seeds the shared selection list and
 * price totals. Option taps and dropdown picks change that list and the three price fields
 * together. The add button checks required options before posting, and results go back to the
 * caller through setResult.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsa.rsagroceryshop.adapter.MealKitSimilarProductListAdapter;
import com.rsa.rsagroceryshop.adapter.MealkitSpinnerAdapter;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealKitAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealkitProductsDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.models.SimilarProductsList;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.GuestUserDialog;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.RetrofitError;

/**
 * Meal-kit product page. It implements View.OnClickListener so the back arrow, the cart icon and
 * the add button all go through one onClick. A page can open another instance of itself for a
 * similar product with request code 20, and it gets that child's changed-products list back in
 * onActivityResult.
 */
public class MealKitProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    /**
     * Together with isEdit, this flag decides how setDetails seeds each option. When both are
     * false, the server's default values are pre-selected. Otherwise the saved selections are
     * looked up and restored.
     */
    boolean isUpdatedAllowSubstitute;
    /**
     * productId comes from the intent and keys both the details request and the add request.
     * mainCategoryId is sent only as category_ids in the details request. It is null on pages
     * opened for a similar product, because that intent does not carry it.
     */
    String productId, mainCategoryId;
    RelativeLayout relShoppingCart, relAddToCartContainer, relAddToCartBottom;
    ImageView imgBack, imgProduct;
    TextView txtToolbarTitle, txtExtraAmount, txtTotalItems, txtProductMainTitle, txtActualProductAmount, txtProductAmount,
            txtProductDept, lblDescription, txtDescription, txtProductDetailMore, txtProductDetailMoreMore,
            txtProductDetailMoreMoreMore, txtProductUPC, txtAgeRestrictedDetails;
    /**
     * linDynamicOptions holds every generated option row, so lookups by view id during dropdown
     * and radio picks search only inside it.
     */
    LinearLayout linDetailsContainer, linDynamicOptions;
    boolean isWishList;
    RecyclerView similarProductList;
    EditText edtNotes;
    SimilarProductInterface similarProductInterface;
    /**
     * Set by setOnKeyboardVisibilityListener and passed once to setKeyboardListener in
     * initializeUI, which keeps its own reference from that moment on.
     */
    OnKeyboardVisibilityListener onKeyboardVisibilityListener;
    View viewDescriptionDivider;
    /**
     * Per-product record of cart and wishlist changes made on this page or on similar-product
     * pages it opened. It comes in through the intent and goes back out in the result, so a chain
     * of similar-product pages builds up one list.
     */
    ArrayList<SimilarProductsList> changedProductDetailsList;
    /**
     * Similar products behind similarProductList. onActivityResult looks entries up here by
     * product id, and RemoveCartAsync looks them up by row position.
     */
    ArrayList<ResponseSimilarProductList.Data> similarProductArrayList;
    /**
     * Adapter for similarProductArrayList. Rows are redrawn one at a time with notifyItemChanged
     * after a removal or a child page's changes.
     */
    MealKitSimilarProductListAdapter similarProductListAdapter;
    /**
     * Current option choices, with one RequestMealKitAddToCart per chosen value. setDetails
     * creates or restores the list, option taps and dropdown picks edit it, checkValidation reads
     * it and AddToCartAsync sends it as JSON. It stays null until the details response has been
     * handled.
     */
    ArrayList<RequestMealKitAddToCart> requestMealKitAddToCartArrayList;
    /**
     * Options of the loaded product, assigned right after setDetails. checkValidation treats null
     * or empty as nothing to check.
     */
    ArrayList<ResponseMealKitEditProductDetails.Custom_options> custom_optionsArrayList;
    /**
     * True when this page was opened from another page's similar list. It makes onBackPressed
     * answer with result code 20 instead of 2.
     */
    boolean fromSimilarItem;
    /**
     * Row index sent by the caller, or -1 when none is sent. The edit result echoes it back so the
     * caller knows which cart row changed.
     */
    int position;
    /**
     * Running price shown in txtProductAmount. It is recomputed as isAddOptionPrice0Total plus
     * isAddOptionPrice1Total after each option change. For example, a 10.00 base with a 1.50
     * adding option gives 11.50.
     */
    double itemTotal = 0.00;
    /**
     * The price part that options whose is_add_option_price is not "1" replace rather than add to.
     * It starts at the base price. A priced non-adding choice overwrites it: a Large choice at
     * 14.00 makes it 14.00 instead of the 10.00 base.
     */
    double isAddOptionPrice0Total = 0.00;
    /**
     * Sum of the prices of the selected options whose is_add_option_price is "1". Each selection
     * adds its price and each deselection subtracts it. AddToCartAsync sends this sum as
     * option_price.
     */
    double isAddOptionPrice1Total = 0.00;
    /**
     * Base price taken from price1. It is kept so that clearing a non-adding choice can reset
     * isAddOptionPrice0Total to it.
     */
    double actualItemPrice = 0.00;
    /**
     * Id of the saved cart item being edited. It is read from the intent only in edit mode and is
     * then sent with both the details request and the save request.
     */
    String mealItemId;
    /**
     * Edit mode, read from the intent. The page loads a saved cart item, shows SAVE instead of
     * add, calls the update endpoints and returns to the caller with result code 1090 instead of
     * adding a new cart item.
     */
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealkit_product_details);
        initializeUI();
    }

    private void initializeUI() {
        // Stored once so the inner task classes, dialogs and listeners can use the activity as
        // their Context.
        context = MealKitProductDetailsActivity.this;
        mainCategoryId = getIntent().getStringExtra("mainCategoryId");
        productId = getIntent().getStringExtra("productId");
        position = getIntent().getIntExtra("position", -1);
        // A changed list sent by a parent page is taken over, so this page keeps adding to the
        // same records and hands them back on exit.
        if (getIntent().getStringArrayListExtra("changedProductDetailsList") != null) {
            changedProductDetailsList = (ArrayList<SimilarProductsList>) getIntent().getSerializableExtra("changedProductDetailsList");
        }
        // When no list arrives, an empty one is made, so storeDataForHandleLocallyList,
        // onBackPressed and the child intent each get a non-null list.
        if (changedProductDetailsList == null) {
            changedProductDetailsList = new ArrayList<>();
        }
        fromSimilarItem = getIntent().getBooleanExtra("FromSimilarItem", false);
        // isEdit and mealItemId must be read before GetMealKitProductDetailsAsync is created
        // below, because its constructor copies mealItemId into the request and picks the endpoint
        // by isEdit.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            mealItemId = getIntent().getStringExtra("mealItemId");
        }
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtTotalItems = findViewById(R.id.txtTotalItems);
        // The badge starts from the process-wide meal-kit item count in Utility. The add, remove
        // and cart-refresh tasks change that count and redraw the badge.
        Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        edtNotes = findViewById(R.id.edtNotes);
        viewDescriptionDivider = findViewById(R.id.viewDescriptionDivider);
        txtExtraAmount = findViewById(R.id.txtExtraAmount);
        txtExtraAmount.setVisibility(View.GONE);
        imgProduct = findViewById(R.id.imgProduct);
        linDynamicOptions = findViewById(R.id.linDynamicOptions);
        similarProductList = findViewById(R.id.similarProductList);
        txtProductMainTitle = findViewById(R.id.txtProductMainTitle);
        txtActualProductAmount = findViewById(R.id.txtActualProductAmount);
        txtProductAmount = findViewById(R.id.txtProductAmount);
        txtProductUPC = findViewById(R.id.txtProductUPC);
        txtProductDept = findViewById(R.id.txtProductDept);
        lblDescription = findViewById(R.id.lblDescription);
        txtDescription = findViewById(R.id.txtDescription);
        txtProductDetailMore = findViewById(R.id.txtProductDetailMore);
        txtProductDetailMoreMore = findViewById(R.id.txtProductDetailMoreMore);
        txtProductDetailMoreMoreMore = findViewById(R.id.txtProductDetailMoreMoreMore);
        txtAgeRestrictedDetails = findViewById(R.id.txtAgeRestrictedDetails);
        txtAgeRestrictedDetails.setVisibility(View.GONE);
        // The bottom add bar and the detail container start hidden and are shown at the end of
        // setDetails, so the page shows no product fields until the data has loaded.
        relAddToCartBottom = findViewById(R.id.relAddToCartBottom);
        relAddToCartBottom.setVisibility(View.GONE);
        linDetailsContainer = findViewById(R.id.linDetailsContainer);
        linDetailsContainer.setVisibility(View.GONE);
        relShoppingCart = findViewById(R.id.relShoppingCart);
        relShoppingCart.setOnClickListener(this);
        // Guests get no cart icon. Signed-in users get it through Utility.HideVisibleCartIcon with
        // false.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            Utility.HideVisibleCartIcon(false, relShoppingCart);
        } else {
            relShoppingCart.setVisibility(View.GONE);
        }
        relAddToCartContainer = findViewById(R.id.relAddToCartContainer);
        relAddToCartContainer.setOnClickListener(this);
        ImageView imgBasket = findViewById(R.id.imgBasket);
        TextView txtAddToCart = findViewById(R.id.txtAddToCart);

        // In edit mode the add button becomes a SAVE button with an edit icon. The cart icon is
        // hidden with INVISIBLE, which keeps its space in the toolbar. The padding values are read
        // from dimension resources in pixels.
        if (isEdit) {
            relShoppingCart.setVisibility(View.INVISIBLE);
            imgBasket.setImageResource(R.mipmap.ic_mycart_edit);
            txtAddToCart.setText("SAVE");
            txtAddToCart.setPadding(getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._5sdp), getResources().getDimensionPixelSize(R.dimen._10sdp), getResources().getDimensionPixelSize(R.dimen._5sdp));
        }
        // Tapping a similar product starts another instance of this activity with request code 20
        // and passes on the shared changed list. The child answers with result code 20 from
        // onBackPressed, which onActivityResult handles here. The add and remove callbacks have
        // empty bodies.
        setSimilarProductInterface(new SimilarProductInterface() {
            @Override
            public void onSimilarProductDetail(int position, String product_id) {
                Intent intent = new Intent(context, MealKitProductDetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("productId", product_id);
                intent.putExtra("FromSimilarItem", true);
                intent.putExtra("changedProductDetailsList", changedProductDetailsList);
                startActivityForResult(intent, 20);
            }

            @Override
            public void AddToCart(int position, int qty) {
            }

            @Override
            public void RemoveToCart(int position, int qty) {
            }
        });
        // Starts the product load. Most of the page depends on its success handler, which calls
        // setDetails and then stores custom_optionsArrayList.
        new GetMealKitProductDetailsAsync().execute();
        // When the soft keyboard opens, for example while typing a note in edtNotes, the bottom
        // add bar is hidden so it does not sit over the input. It comes back when the keyboard
        // closes.
        setOnKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    relAddToCartBottom.setVisibility(View.GONE);
                } else {
                    relAddToCartBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        // The listener has to be set first, because setKeyboardListener captures the value passed
        // here. A later call to setOnKeyboardVisibilityListener would not reach the layout
        // listener.
        setKeyboardListener(onKeyboardVisibilityListener);
        // The store-change flag in Utility is used up here: it is cleared before the cart is
        // fetched again, so later pages do not fetch it again unless something sets the flag anew.
        if (Utility.isChangeStoreFORMEALKIT) {
            Utility.isChangeStoreFORMEALKIT = false;
            new GetMyCartListAsync().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Goes through onBackPressed so the changed-products result is set before the page
                // finishes.
                onBackPressed();
                break;
            case R.id.relAddToCartContainer:
                 // Guests get the login prompt. Signed-in users must pass checkValidation before
                 // AddToCartAsync is created, because its constructor builds the whole request
                 // from the current selections, totals and note.
                 if (PrefUtils.getPrefIsGuestUser(context)) {
                        GuestUserLoginDialog();
                   } else {
                        if (checkValidation()) {
                                new AddToCartAsync(productId).execute();
                                    }
                          }
              break;

            case R.id.relShoppingCart:
                // Opens the meal-kit cart on top of this page without finishing it.
                Intent mCartActivity = new Intent(context, MealkitMyCartActivity.class);
                startActivity(mCartActivity);
                break;

        }
    }

    /**
     * Shows the login-required dialog under the tag login_required. The user can dismiss it.
     */
    private void GuestUserLoginDialog() {
        GuestUserDialog signUpBottomDialogFragment = GuestUserDialog.newInstance(context);
        signUpBottomDialogFragment.setCancelable(true);
        signUpBottomDialogFragment.show(getSupportFragmentManager(), "login_required");
    }

    /**
     * Returns true when the add may go ahead, and nothing is checked while no options are loaded.
     * Otherwise each option whose is_required is "1" needs a selection entry matching a probe that
     * holds its option id. The first one missing stops the check with a prompt. A title that
     * already holds choose or select is used as it is: "Choose your protein" gives "Please Choose
     * your protein", while "Size" gives "Please select Size".
     */
    private boolean checkValidation() {
        if (custom_optionsArrayList == null) {
            return true;
        }
        if (custom_optionsArrayList.size() == 0) {
            return true;
        }
        // With no selections at all, only the first option is checked here. If it is required, its
        // prompt shows at once, which is the same result the loop below would reach for it.
        if (requestMealKitAddToCartArrayList.size() == 0) {
            if (custom_optionsArrayList.get(0).getIs_required().equals("1")) {
                String lblTitle = custom_optionsArrayList.get(0).getTitle();
                if (lblTitle.toLowerCase().contains("choose")||lblTitle.toLowerCase().contains("select")) {
                    AlertUtil.showInfoDialog(context, "Please " + lblTitle);
                } else {
                    AlertUtil.showInfoDialog(context, "Please select " + lblTitle);
                }
                return false;
            }
        }
        for (int i = 0; i < custom_optionsArrayList.size(); i++) {
            if (custom_optionsArrayList.get(i).getIs_required().equals("1")) {
                // The probe holds only the option id, so whether a chosen value of this option is
                // found depends on how RequestMealKitAddToCart.equals compares against that one
                // field.
                RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                requestMealKitAddToCart.setOption_id(custom_optionsArrayList.get(i).getId());
                if (requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart) == -1) {
                    String lblTitle = custom_optionsArrayList.get(i).getTitle();
                    if (lblTitle.toLowerCase().contains("choose")||lblTitle.toLowerCase().contains("select")) {
                        AlertUtil.showInfoDialog(context, "Please " + lblTitle);
                    } else {
                        AlertUtil.showInfoDialog(context, "Please select " + lblTitle);
                    }

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posts the current selection as one meal-kit item. In edit mode it goes to the update
     * endpoint with meal_item_id, otherwise to the add endpoint. The request is built in the
     * constructor, so it holds the selections, totals and note as they were at the tap.
     */
    public class AddToCartAsync extends BaseRestAsyncTask<Void, ResponseAddToProductInCart> {
        Dialog progressbarfull;
        RequestMealItemAddToCart requestAddToCart;

        public AddToCartAsync(String productId) {
            requestAddToCart = new RequestMealItemAddToCart();
            // Store and member ids come from the profile held by PrefUtils. onClick sends guests
            // to the login prompt instead of creating this task.
            requestAddToCart.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestAddToCart.setDevice_type(Utility.device_type);
            requestAddToCart.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestAddToCart.setProduct_id(productId);
            // Each request adds a single unit, because the quantity is fixed at "1".
            requestAddToCart.setQty("1");
            requestAddToCart.setRsa_client_id(getString(R.string.client_id));
            RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
            requestMealKitAddToCart.setIs_add_option_price("0");
            // The probe carries only is_add_option_price "0". lastIndexOf picks the most recently
            // added non-adding selection, and its price is sent as display_option_item_price. With
            // no such selection, or one without a price, the field is left unset.
            int mIndex = requestMealKitAddToCartArrayList.lastIndexOf(requestMealKitAddToCart);
            if (mIndex != -1 && !TextUtils.isEmpty(requestMealKitAddToCartArrayList.get(mIndex).getPrice())) {
                requestAddToCart.setDisplay_option_item_price(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(mIndex).getPrice()));
            }
            // The whole selection list goes over as one JSON string built by Gson, with one
            // element per chosen value.
            Gson gson = new Gson();
            String json = gson.toJson(requestMealKitAddToCartArrayList);
            requestAddToCart.setCustom_options_arr(json);
            // option_price is the sum of the adding options only, so 1.50 plus 2.00 gives 3.50.
            // The non-adding price travels separately as display_option_item_price above.
            requestAddToCart.setOption_price(Utility.convertDecimalFormat(String.valueOf(isAddOptionPrice1Total)));
            // Text made only of spaces passes the isEmpty check and is then trimmed to an empty
            // note.
            if (!TextUtils.isEmpty(edtNotes.getText().toString())) {
                requestAddToCart.setItem_note(edtNotes.getText().toString().trim());
            } else {
                requestAddToCart.setItem_note("");
            }
            requestAddToCart.setVersion(Utility.getAppVersion());
            // meal_item_id is set only in edit mode, and it is what links the save to the existing
            // cart item.
            if (isEdit) {
                requestAddToCart.setMeal_item_id(mealItemId);
            }
        }

        /**
         * Shows a full-screen loader that cannot be cancelled, with a transparent background and
         * no dimming. requestWindowFeature has to come before setContentView, because Android
         * rejects window features requested after content has been added.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                // dismiss is wrapped because it can throw when the dialog's window is no longer
                // attached, for instance after the activity went away. Setting the field to null
                // makes the check above skip any second dismiss.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseAddToProductInCart mAddToProductInCart) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }
            if (mAddToProductInCart.getStatus().equalsIgnoreCase("success")) {
                // A saved edit goes back to the caller with result code 1090. It carries the
                // echoed position, the selections as JSON and the formatted total, so the caller
                // can update that one cart row.
                if (isEdit) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("customerSelectedList", new Gson().toJson(requestMealKitAddToCartArrayList));
                    mIntent.putExtra("itemTotal", Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                    setResult(1090, mIntent);
                    finish();
                } else {
                    // A new add raises the shared item count by one and stores the returned cart
                    // id in preferences. It then shows a dialog whose OK closes this page and
                    // opens the cart. The message reuses the toolbar title, for example "Chicken
                    // Bowl successfully added into cart.", and falls back to a generic text when
                    // the title is empty.
                    Utility.TOTAL_MEALKIT_CART_ITEMS = Utility.TOTAL_MEALKIT_CART_ITEMS + 1;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    PrefUtils.setPrefMealKitCartId(context, mAddToProductInCart.getCart_id());
                    showAddItemInfoDialogWithFinishActivity(context, !TextUtils.isEmpty(txtToolbarTitle.getText().toString()) ? txtToolbarTitle.getText().toString() + " successfully added into cart." : "Item is added successfully.");
                }
            } else {
                if (!TextUtils.isEmpty(mAddToProductInCart.getMessage())) {
                    AlertUtil.showInfoDialog(context, mAddToProductInCart.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseAddToProductInCart> doInBackground(Void... voids) {
            // The endpoint follows isEdit, which matches the meal_item_id set in the constructor.
            if (isEdit) {
                return PetesFreshApiService.getInstance().AogUpdateMealKitItem(requestAddToCart);
            } else {
                return PetesFreshApiService.getInstance().AogMealkitAddToCart(requestAddToCart);
            }
        }
    }

    /**
     * Removes one product from the cart and records the change. type 1 means this page's product.
     * type 2 means the similar product at position, whose row is redrawn. On success the shared
     * count drops by one and the product is recorded as out of the cart with quantity 0.
     */
    public class RemoveCartAsync extends BaseRestAsyncTask<Void, ResponseAddToWishList> {

        Dialog progressbarfull;
        RequestAddToWishList requestProductsDetails;
        int position, type;


        /**
         * Builds the remove request for product_id. position and type are kept for onSuccess,
         * which uses them to choose which local state to update.
         */
        public RemoveCartAsync(int position, String product_id, int type) {
            this.position = position;
            this.type = type;
            requestProductsDetails = new RequestAddToWishList();
            requestProductsDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestProductsDetails.setRsa_client_id(getString(R.string.client_id));
            requestProductsDetails.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestProductsDetails.setProduct_id(product_id);
            requestProductsDetails.setDevice_type(Utility.device_type);
            requestProductsDetails.setVersion(Utility.getAppVersion());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseAddToWishList mResponseAddToWishList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }
            if (mResponseAddToWishList.getStatus().equalsIgnoreCase("success")) {
                Utility.TOTAL_MEALKIT_CART_ITEMS = Utility.TOTAL_MEALKIT_CART_ITEMS - 1;
                Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                if (type == 1) {
                    // Type 1 marks this page's product as out of the cart and keeps its current
                    // wishlist flag.
                    storeDataForHandleLocallyList(productId, false, 0, isWishList);
                } else if (type == 2) {
                    // Type 2 sets the similar item's in_cart to "0", redraws only that row and
                    // carries over its wishlist state, which is true when in_wishlist is "1".
                    similarProductArrayList.get(position).setIn_cart("0");
                    similarProductListAdapter.notifyItemChanged(position);
                    storeDataForHandleLocallyList(similarProductArrayList.get(position).getProduct_id(), false, 0, similarProductArrayList.get(position).getIn_wishlist().equals("1"));
                }
            } else {
                if (!TextUtils.isEmpty(mResponseAddToWishList.getMessage())) {
                    AlertUtil.showInfoDialog(context, mResponseAddToWishList.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseAddToWishList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().aogRemoveFromCart(requestProductsDetails);
        }
    }

    /**
     * Inserts or updates the cart and wishlist state of one product in changedProductDetailsList.
     * The entry is found with indexOf on a probe holding only the product id. A match is updated
     * in place, otherwise a new entry is added, so repeated changes to one product land on one
     * record. The quantity is stored as text, so 0 becomes "0".
     */
    private void storeDataForHandleLocallyList(String productId, boolean addToCart, int qty, boolean isWishList) {
        SimilarProductsList productKey = new SimilarProductsList();
        productKey.setProductId(productId);
        int index = changedProductDetailsList.indexOf(productKey);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(productId);
            changedProductDetailsList.get(index).setAddToCart(addToCart);
            changedProductDetailsList.get(index).setQty(String.valueOf(qty));
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList = new SimilarProductsList();
            similarProductsList.setProductId(productId);
            similarProductsList.setAddToCart(addToCart);
            similarProductsList.setQty(String.valueOf(qty));
            similarProductsList.setWishList(isWishList);
            changedProductDetailsList.add(similarProductsList);

        }
    }

    /**
     * Same insert-or-update as storeDataForHandleLocallyList, but it changes only the wishlist
     * flag. A new entry made here gets no cart state or quantity.
     */
    private void storeDataForHandleWishList(String productId, boolean isWishList) {
        SimilarProductsList productKey = new SimilarProductsList();
        productKey.setProductId(productId);
        int index = changedProductDetailsList.indexOf(productKey);
        if (index != -1) {
            changedProductDetailsList.get(index).setProductId(productId);
            changedProductDetailsList.get(index).setWishList(isWishList);
        } else {
            SimilarProductsList similarProductsList = new SimilarProductsList();
            similarProductsList.setProductId(productId);
            similarProductsList.setWishList(isWishList);
            changedProductDetailsList.add(similarProductsList);
        }
    }


    /**
     * Loads the product page. In edit mode it sends meal_item_id to the cart-item endpoint, and
     * setDetails then reads the saved note and custom_options_arr from that response. Otherwise
     * the plain product endpoint is used.
     */
    public class GetMealKitProductDetailsAsync extends BaseRestAsyncTask<Void, ResponseMealKitEditProductDetails> {

        Dialog progressbarfull;
        RequestMealkitProductsDetails requestProductsDetails;

        /**
         * Created in initializeUI after productId, mainCategoryId, isEdit and mealItemId have been
         * read from the intent, and it copies them into the request here.
         */
        public GetMealKitProductDetailsAsync() {
            requestProductsDetails = new RequestMealkitProductsDetails();
            requestProductsDetails.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestProductsDetails.setRsa_client_id(getString(R.string.client_id));
            requestProductsDetails.setProduct_id(productId);
            if (isEdit) {
                requestProductsDetails.setMeal_item_id(mealItemId);
            }
            requestProductsDetails.setCategory_ids(mainCategoryId);
            requestProductsDetails.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestProductsDetails.setDevice_type(Utility.device_type);
            requestProductsDetails.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking loader as in AddToCartAsync, shown until the product data or an error
            // arrives.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(ResponseMealKitEditProductDetails mResponseProductDetail) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ere) {
                    ere.printStackTrace();
                }
            }

            // A success without data leaves the page hidden and leaves custom_optionsArrayList
            // unset, so validation then has nothing to check.
            if (mResponseProductDetail.getStatus().equalsIgnoreCase("success")) {
                if (mResponseProductDetail.getData() != null) {
                    // setDetails runs before custom_optionsArrayList is assigned, and both read
                    // the same response data object.
                    setDetails(mResponseProductDetail.getData());
                    custom_optionsArrayList = mResponseProductDetail.getData().getCustom_options();
                }
            } else {
                if (!TextUtils.isEmpty(mResponseProductDetail.getMessage())) {
                    AlertUtil.showInfoDialog(context, mResponseProductDetail.getMessage());
                }
            }
        }

        @Override
        protected Result<ResponseMealKitEditProductDetails> doInBackground(Void... voids) {
            if (isEdit) {
                return PetesFreshApiService.getInstance().AogGetMealKitCartProductDetails(requestProductsDetails);
            } else {
                return PetesFreshApiService.getInstance().AogGetMealProductDetails(requestProductsDetails);
            }
        }
    }

    /**
     * Fills the page from the response and builds the option rows. It sets the three price fields
     * from price1 and then creates or restores the selection list. Next, in position order, it
     * adds a dropdown row per dropdown option, or a title plus one row per value for checkbox and
     * radio options, applying defaults or saved choices to the totals. Other option types add no
     * row. The detail container and bottom bar are shown last.
     */
    private void setDetails(ResponseMealKitEditProductDetails.Data data) {
        // The image is bound only when image_medium is non-null and non-empty, so otherwise the
        // layout's own image stays.
        if (data.getImage_medium() != null && !data.getImage_medium().equalsIgnoreCase("")) {
            Utility.bindImage(context, data.getImage_medium(), imgProduct);
        }
        txtProductDetailMore.setVisibility(View.GONE);
        txtProductDetailMoreMore.setVisibility(View.GONE);
        txtProductDetailMoreMoreMore.setVisibility(View.GONE);
        // The name fills both the page title and the toolbar. The toolbar text is reused later in
        // the added-to-cart message.
        txtProductMainTitle.setText(data.getName());
        txtToolbarTitle.setText(data.getName());
        // Every character except digits and dots is stripped from price1, so "$1,234.50" becomes
        // "1234.50". That text is formatted by Utility.convertDecimalFormat and parsed, and the
        // same base seeds isAddOptionPrice0Total, itemTotal and actualItemPrice.
        isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(data.getPrice1().replaceAll("[^\\d.]", "")));
        itemTotal = (Double.parseDouble(Utility.convertDecimalFormat(data.getPrice1().replaceAll("[^\\d.]", ""))));
        actualItemPrice = (Double.parseDouble(Utility.convertDecimalFormat(data.getPrice1().replaceAll("[^\\d.]", ""))));
        // txtActualProductAmount keeps showing the base price, while txtProductAmount is rewritten
        // on every total change below.
        txtActualProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
        // price2 to price4 are optional extra text lines. Each is shown only when non-empty, after
        // all three were set to GONE above.
        if (!TextUtils.isEmpty(data.getPrice2())) {
            txtProductDetailMore.setVisibility(View.VISIBLE);
            txtProductDetailMore.setText(data.getPrice2());
        }
        if (!TextUtils.isEmpty(data.getPrice3())) {
            txtProductDetailMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMore.setText(data.getPrice3());
        }
        if (!TextUtils.isEmpty(data.getPrice4())) {
            txtProductDetailMoreMoreMore.setVisibility(View.VISIBLE);
            txtProductDetailMoreMoreMore.setText(data.getPrice4());
        }
        if (!TextUtils.isEmpty(data.getMark_as_age_restricted_department_message())) {
            txtAgeRestrictedDetails.setVisibility(View.VISIBLE);
            txtAgeRestrictedDetails.setText(data.getMark_as_age_restricted_department_message());
        }
        // like_code is preferred as the UPC text, with sku as the fallback.
        if (!TextUtils.isEmpty(data.getLike_code())) {
            txtProductUPC.setText("UPC: " + data.getLike_code());
        } else {
            txtProductUPC.setText("UPC: " + data.getSku());
        }
        txtProductDept.setVisibility(View.GONE);

        // The description is HTML and is rendered through Html.fromHtml. With no description, the
        // label, the text and the divider are all hidden.
        if (!TextUtils.isEmpty(data.getDescription())) {
            lblDescription.setVisibility(View.VISIBLE);
            txtDescription.setVisibility(View.VISIBLE);
            viewDescriptionDivider.setVisibility(View.VISIBLE);
            txtDescription.setText(Html.fromHtml(data.getDescription()));
        } else {
            lblDescription.setVisibility(View.GONE);
            txtDescription.setVisibility(View.GONE);
            viewDescriptionDivider.setVisibility(View.GONE);
        }
        relAddToCartContainer.setVisibility(View.VISIBLE);
        // A new add starts with an empty selection list that the default values below fill in. An
        // edit restores the note and the saved selections.
        if (!isEdit) {
            requestMealKitAddToCartArrayList = new ArrayList<>();
        } else {
            edtNotes.setText(data.getItem_note());
            // Going through Gson to JSON and back turns whatever getCustom_options_arr holds into
            // an ArrayList of RequestMealKitAddToCart. Later lookups and the outgoing JSON then
            // work on a single type.
            Gson gson = new Gson();
            String json = gson.toJson(data.getCustom_options_arr());
            Type type = new TypeToken<ArrayList<RequestMealKitAddToCart>>() {
            }.getType();
            requestMealKitAddToCartArrayList = gson.fromJson(json, type);
        }
        // Options are sorted in place by position, so rows are added in that order, and the sorted
        // list belongs to the response object.
        if (data.getCustom_options() != null && data.getCustom_options().size() > 0) {
            linDynamicOptions.setVisibility(View.VISIBLE);
            final ArrayList<ResponseMealKitEditProductDetails.Custom_options> custom_optionsArrayList = data.getCustom_options();
            Collections.sort(custom_optionsArrayList, new Comparator<ResponseMealKitEditProductDetails.Custom_options>() {
                public int compare(ResponseMealKitEditProductDetails.Custom_options obj1, ResponseMealKitEditProductDetails.Custom_options obj2) {
                    return obj1.getPosition().compareTo(obj2.getPosition());
                }
            });
            for (int i = 0; i < custom_optionsArrayList.size(); i++) {
                final ResponseMealKitEditProductDetails.Custom_options custom_options = custom_optionsArrayList.get(i);
                // Dropdown option: one row whose tap opens displayDropDownDialog.
                if (custom_options.getType().equalsIgnoreCase("dropdown")) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.row_mealkit_spinner, null);
                    CustomTextView lblSpinner = rowView.findViewById(R.id.lblSpinner);

                    lblSpinner.setText(custom_options.getTitle());
                    final CustomTextView txtSpinnerName = rowView.findViewById(R.id.txtSpinnerName);
                    // The value label gets the option id as its view id, so displayDropDownDialog
                    // can find it inside linDynamicOptions. Integer.parseInt throws
                    // NumberFormatException when the id is not a decimal integer.
                    txtSpinnerName.setId(Integer.parseInt(custom_options.getId()));
                    final ArrayList<ResponseMealKitEditProductDetails.Values> values = new ArrayList<>();
                    final ArrayList<ResponseMealKitEditProductDetails.Values> valuesList = custom_options.getValues();
                    // Optional dropdowns get a leading placeholder with id -1 and the text Select
                    // Option, which lets the user clear the choice. Required ones offer only real
                    // values. The dialog shows the combined list, while defaults are searched in
                    // valuesList, which has no placeholder.
                    if (!custom_options.getIs_required().equals("1")) {
                        ResponseMealKitEditProductDetails responseMealKitEditProductDetails = new ResponseMealKitEditProductDetails();
                        ResponseMealKitEditProductDetails.Values setValues = responseMealKitEditProductDetails.new Values();
                        setValues.setId("-1");
                        setValues.setValue("Select Option");
                        values.add(setValues);
                    }
                    values.addAll(valuesList);
                    // For a new item, the value matching a probe with is_default "1" is
                    // pre-selected, shown, added to the selection list and counted in the totals.
                    // With a 10.00 base, a default adding value of 1.50 gives 11.50. A default
                    // non-adding value of 12.00 gives 12.00.
                    if (!isEdit && !isUpdatedAllowSubstitute) {
                        ResponseMealKitEditProductDetails responseMealKitEditProductDetails = new ResponseMealKitEditProductDetails();
                        ResponseMealKitEditProductDetails.Values setValues = responseMealKitEditProductDetails.new Values();
                        setValues.setIs_default("1");
                        int index = valuesList.indexOf(setValues);
                        if (index != -1) {
                            // The label reads as the value, then " - ", then the amount from
                            // Utility.convertAmtToDecimalFormat, but only for a positive price.
                            // Zero or empty prices show just the value.
                            if (!TextUtils.isEmpty(valuesList.get(index).getPrice()) && Double.parseDouble(valuesList.get(index).getPrice()) > 0) {
                                txtSpinnerName.setText(valuesList.get(index).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(index).getPrice()));
                            } else {
                                txtSpinnerName.setText(valuesList.get(index).getValue());
                            }
                            RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                            requestMealKitAddToCart.setId(valuesList.get(index).getId());
                            requestMealKitAddToCart.setOption_id(valuesList.get(index).getOption_id());
                            requestMealKitAddToCart.setLabel(custom_options.getTitle());
                            requestMealKitAddToCart.setValue(valuesList.get(index).getValue());
                            requestMealKitAddToCart.setPrice(valuesList.get(index).getPrice());
                            requestMealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());
                            requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                            if (custom_options.getIs_add_option_price().equals("1")) {
                                isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(index).getPrice().replaceAll("[^\\d.]", "")));
                            } else {
                                isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(index).getPrice().replaceAll("[^\\d.]", "")));
                            }
                            itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                        }
                    } else {
                        // In edit or substitute mode, the saved choice for this option is found by
                        // option id and shown. Its price goes into the totals the same way, except
                        // that an empty non-adding price leaves the base as it is.
                        RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                        requestMealKitAddToCart.setOption_id(custom_options.getId());
                        int index = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                        if (index != -1) {
                            if (!TextUtils.isEmpty(requestMealKitAddToCartArrayList.get(index).getPrice()) && Double.parseDouble(requestMealKitAddToCartArrayList.get(index).getPrice()) > 0) {
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(index).getValue() + " - " + Utility.convertAmtToDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice()));
                            } else {
                                txtSpinnerName.setText(requestMealKitAddToCartArrayList.get(index).getValue());
                            }
                            if (custom_options.getIs_add_option_price().equals("1")) {
                                isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice().replaceAll("[^\\d.]", "")));
                            } else if (!TextUtils.isEmpty(requestMealKitAddToCartArrayList.get(index).getPrice())) {
                                isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(index).getPrice().replaceAll("[^\\d.]", "")));
                            }
                            itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                            txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                        }

                    }
                    // Tapping the row opens the pick dialog with this option's adding flag, its
                    // title and the value list that includes any placeholder.
                    RelativeLayout relSpinnerContainer = rowView.findViewById(R.id.relSpinnerContainer);
                    relSpinnerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayDropDownDialog(custom_options.getIs_add_option_price(), custom_options.getTitle(), values);
                        }
                    });
                    linDynamicOptions.addView(rowView);
                } else if (custom_options.getType().equalsIgnoreCase("checkbox")) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView lblTitle = rowView.findViewById(R.id.lblTitle);
                    lblTitle.setText(custom_options.getTitle());
                    linDynamicOptions.addView(rowView);
                    final ArrayList<ResponseMealKitEditProductDetails.Values> valuesList = custom_options.getValues();
                    Collections.sort(valuesList, new Comparator<ResponseMealKitEditProductDetails.Values>() {
                        public int compare(ResponseMealKitEditProductDetails.Values obj1, ResponseMealKitEditProductDetails.Values obj2) {
                            return obj1.getPosition().compareTo(obj2.getPosition());
                        }
                    });
                    for (int j = 0; j < valuesList.size(); j++) {
                        final ResponseMealKitEditProductDetails.Values checkBoxValues = valuesList.get(j);
                        final LayoutInflater inflaterCheckbox = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowCheckboxView = inflaterCheckbox.inflate(R.layout.row_mealkit_checkbox_list, null);
                        final ImageView imgCheckbox = rowCheckboxView.findViewById(R.id.imgCheckbox);
                        // For a new item, values with is_default "1" start ticked, are added to
                        // the selection list and update the totals, while the others start
                        // unticked. The ticked state is kept on the Values object, and the click
                        // handler reads it from there.
                        if (!isEdit && !isUpdatedAllowSubstitute) {
                            if (valuesList.get(j).getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                checkBoxValues.setSelected(true);
                                RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                requestMealKitAddToCart.setId(checkBoxValues.getId());
                                requestMealKitAddToCart.setOption_id(checkBoxValues.getOption_id());
                                requestMealKitAddToCart.setLabel(custom_options.getTitle());
                                requestMealKitAddToCart.setValue(checkBoxValues.getValue());
                                requestMealKitAddToCart.setPrice(checkBoxValues.getPrice());
                                requestMealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());
                                requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                }
                                itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                            } else {
                                checkBoxValues.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }
                        } else {
                            // In edit mode a value starts ticked when the saved list has an entry
                            // matching its value id, and that saved price is added to the totals.
                            RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                            requestMealKitAddToCart.setId(checkBoxValues.getId());
                            int indexCheckbox = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                            if (indexCheckbox != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                checkBoxValues.setSelected(true);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indexCheckbox).getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indexCheckbox).getPrice().replaceAll("[^\\d.]", "")));
                                }
                                itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                            } else {
                                checkBoxValues.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                            }

                        }
                        CustomTextView txtCheckboxName = rowCheckboxView.findViewById(R.id.txtCheckboxName);
                        txtCheckboxName.setId(Integer.parseInt(custom_options.getId()));
                        // Values with a positive price show it after the value text. Empty or zero
                        // prices show only the value.
                        if (!TextUtils.isEmpty(valuesList.get(j).getPrice()) && Double.parseDouble(valuesList.get(j).getPrice()) > 0) {
                            txtCheckboxName.setText(valuesList.get(j).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(j).getPrice()));
                        } else {
                            txtCheckboxName.setText(valuesList.get(j).getValue());
                        }

                        RelativeLayout relMealkitCheckbox = rowCheckboxView.findViewById(R.id.relMealkitCheckbox);
                        // Toggle handler. Ticking builds a full entry and adds its price, or for a
                        // non-adding option makes its price the new base. Unticking removes the
                        // entry matched by value id. With a 10.00 base, ticking an adding value of
                        // 2.00 gives 12.00, and unticking it gives 10.00 again.
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkBoxValues.isSelected()) {
                                    checkBoxValues.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_check_category);
                                    RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                    requestMealKitAddToCart.setId(checkBoxValues.getId());
                                    requestMealKitAddToCart.setOption_id(checkBoxValues.getOption_id());
                                    requestMealKitAddToCart.setLabel(custom_options.getTitle());
                                    requestMealKitAddToCart.setValue(checkBoxValues.getValue());
                                    requestMealKitAddToCart.setPrice(checkBoxValues.getPrice());
                                    requestMealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());
                                    requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                    } else {
                                        isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                    }
                                    itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                } else {
                                    imgCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
                                    checkBoxValues.setSelected(false);
                                    RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                    requestMealKitAddToCart.setId(checkBoxValues.getId());
                                    int removeIndex = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                                    if (removeIndex != -1) {
                                        requestMealKitAddToCartArrayList.remove(removeIndex);
                                    }
                                    // Unticking takes back an adding price, and a non-adding
                                    // one gives the base price back.
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        isAddOptionPrice1Total = isAddOptionPrice1Total - Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                    } else {
                                        isAddOptionPrice0Total = actualItemPrice;
                                    }
                                    itemTotal = (isAddOptionPrice0Total + isAddOptionPrice1Total);
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                }
                            }
                        });
                        linDynamicOptions.addView(rowCheckboxView);
                    }
                } else if (custom_options.getType().equalsIgnoreCase("radio")) {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.row_mealkit_checkbox_title, null);
                    CustomTextView lblTitle = rowView.findViewById(R.id.lblTitle);
                    lblTitle.setText(custom_options.getTitle());
                    linDynamicOptions.addView(rowView);
                    final ArrayList<ResponseMealKitEditProductDetails.Values> valuesList = custom_options.getValues();
                    Collections.sort(valuesList, new Comparator<ResponseMealKitEditProductDetails.Values>() {
                        public int compare(ResponseMealKitEditProductDetails.Values obj1, ResponseMealKitEditProductDetails.Values obj2) {
                            return obj1.getPosition().compareTo(obj2.getPosition());
                        }
                    });
                    for (int j = 0; j < valuesList.size(); j++) {
                        final ResponseMealKitEditProductDetails.Values checkBoxValues = valuesList.get(j);
                        final LayoutInflater inflaterCheckbox = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowCheckboxView = inflaterCheckbox.inflate(R.layout.row_mealkit_checkbox_list, null);
                        final ImageView imgCheckbox = rowCheckboxView.findViewById(R.id.imgCheckbox);
                        // Radio images are tinted with the add_to_cart_bg colour, which the
                        // checkbox images are not.
                        imgCheckbox.setColorFilter(getResources().getColor(R.color.add_to_cart_bg));
                        imgCheckbox.setId(Integer.parseInt(checkBoxValues.getId()));
                        if (!isEdit && !isUpdatedAllowSubstitute) {
                            if (valuesList.get(j).getIs_default().equals("1")) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                checkBoxValues.setSelected(true);
                                RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                requestMealKitAddToCart.setId(checkBoxValues.getId());
                                requestMealKitAddToCart.setOption_id(checkBoxValues.getOption_id());
                                requestMealKitAddToCart.setLabel(custom_options.getTitle());
                                requestMealKitAddToCart.setValue(checkBoxValues.getValue());
                                requestMealKitAddToCart.setPrice(checkBoxValues.getPrice());
                                requestMealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());
                                requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                }
                                itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                            } else {
                                checkBoxValues.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        } else {
                            RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                            requestMealKitAddToCart.setId(checkBoxValues.getId());
                            int indexCheckbox = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                            if (indexCheckbox != -1) {
                                imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                checkBoxValues.setSelected(true);
                                if (custom_options.getIs_add_option_price().equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indexCheckbox).getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(indexCheckbox).getPrice().replaceAll("[^\\d.]", "")));
                                }
                                itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                            } else {
                                checkBoxValues.setSelected(false);
                                imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                            }
                        }
                        // The same label rule as for checkboxes: the price is shown only when it
                        // is positive.
                        CustomTextView txtCheckboxName = rowCheckboxView.findViewById(R.id.txtCheckboxName);
                        if (!TextUtils.isEmpty(valuesList.get(j).getPrice()) && Double.parseDouble(valuesList.get(j).getPrice()) > 0) {
                            txtCheckboxName.setText(valuesList.get(j).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(j).getPrice()));
                        } else {
                            txtCheckboxName.setText(valuesList.get(j).getValue());
                        }

                        RelativeLayout relMealkitCheckbox = rowCheckboxView.findViewById(R.id.relMealkitCheckbox);
                        relMealkitCheckbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing a new value first clears each selected value of this
                                // option: its image is reset, its entry is removed and any adding
                                // price is subtracted. Then the tapped value is added. Going from
                                // a 1.00 choice to a 2.00 choice on an adding option is -1.00 then
                                // +2.00, a net +1.00. A non-adding radio just overwrites the base
                                // with the new price.
                                if (!checkBoxValues.isSelected()) {
                                    for (int k = 0; k < valuesList.size(); k++) {
                                        if (valuesList.get(k).isSelected()) {
                                            // The previously filled image is found by the value id
                                            // it was given when its row was built, searching
                                            // within linDynamicOptions.
                                            ImageView imgCheckboxSelected = linDynamicOptions.findViewById(Integer.parseInt(valuesList.get(k).getId()));
                                            imgCheckboxSelected.setImageResource(R.mipmap.ic_unfillupradio);
                                            valuesList.get(k).setSelected(false);
                                            RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                            requestMealKitAddToCart.setId(valuesList.get(k).getId());
                                            int removeIndex = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                                            if (removeIndex != -1) {
                                                requestMealKitAddToCartArrayList.remove(removeIndex);
                                            }
                                            if (custom_options.getIs_add_option_price().equals("1")) {
                                                isAddOptionPrice1Total = isAddOptionPrice1Total - Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(k).getPrice().replaceAll("[^\\d.]", "")));
                                            }
                                        }
                                    }
                                    checkBoxValues.setSelected(true);
                                    imgCheckbox.setImageResource(R.mipmap.ic_fillupradio);
                                    RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                    requestMealKitAddToCart.setId(checkBoxValues.getId());
                                    requestMealKitAddToCart.setOption_id(checkBoxValues.getOption_id());
                                    requestMealKitAddToCart.setLabel(custom_options.getTitle());
                                    requestMealKitAddToCart.setValue(checkBoxValues.getValue());
                                    requestMealKitAddToCart.setPrice(checkBoxValues.getPrice());
                                    requestMealKitAddToCart.setIs_add_option_price(custom_options.getIs_add_option_price());
                                    requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                    } else {
                                        isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                    }

                                    itemTotal = (isAddOptionPrice1Total + isAddOptionPrice0Total);
                                    txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));

                                } else {
                                    // Tapping the value that is already selected deselects it only
                                    // when the option's price adds to the total. A non-adding
                                    // radio stays selected.
                                    if (custom_options.getIs_add_option_price().equals("1")) {
                                        imgCheckbox.setImageResource(R.mipmap.ic_unfillupradio);
                                        checkBoxValues.setSelected(false);
                                        RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                        requestMealKitAddToCart.setId(checkBoxValues.getId());
                                        int removeIndex = requestMealKitAddToCartArrayList.indexOf(requestMealKitAddToCart);
                                        if (removeIndex != -1) {
                                            requestMealKitAddToCartArrayList.remove(removeIndex);
                                        }
                                        if (custom_options.getIs_add_option_price().equals("1")) {
                                            isAddOptionPrice1Total = isAddOptionPrice1Total - Double.parseDouble(Utility.convertDecimalFormat(checkBoxValues.getPrice().replaceAll("[^\\d.]", "")));
                                        }
                                        itemTotal = (isAddOptionPrice0Total + isAddOptionPrice1Total);
                                        txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                    }
                                }
                            }
                        });
                        linDynamicOptions.addView(rowCheckboxView);
                    }
                }
            }
        } else {
            // No options: the option area is hidden, and the selection list stays as created
            // above.
            linDynamicOptions.setVisibility(View.GONE);
        }

        // Shown only now, after every row exists and the selection list is set, so the add button
        // works on a filled list.
        linDetailsContainer.setVisibility(View.VISIBLE);
        relAddToCartBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the values of one dropdown option in a dialog and applies the pick. The dialog closes
     * only through Cancel or a row tap. A pick updates the row's label, replaces this option's
     * earlier choice in the selection list and recomputes the totals.
     */
    public void displayDropDownDialog(final String is_add_option_price, String title, final ArrayList<ResponseMealKitEditProductDetails.Values> valuesList) {
        // The dialog dims what lies behind it to 0.2, keeps its layout when the keyboard shows,
        // and ignores back and outside taps.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_mealkit_option_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(title);
        ListView listView = dialog.findViewById(R.id.listView);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // valuesList is the list built in setDetails, so it includes the Select Option placeholder
        // for optional options.
        MealkitSpinnerAdapter adapter = new MealkitSpinnerAdapter(context, valuesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                // The last entry is always a real value of this option, never the "Select Option" placeholder
                final String optionId = valuesList.get(valuesList.size() - 1).getOption_id();
                // Finds the label through the option id given to it as a view id in setDetails.
                TextView txtSpinnerName = linDynamicOptions.findViewById(Integer.parseInt(optionId));
                // The placeholder shows Select Option again. Real values show their price the same
                // way setDetails does.
                if (valuesList.get(position).getId().equals("-1")) {
                    txtSpinnerName.setText(valuesList.get(position).getValue());
                } else {
                    if (!TextUtils.isEmpty(valuesList.get(position).getPrice()) && Double.parseDouble(valuesList.get(position).getPrice()) > 0) {
                        txtSpinnerName.setText(valuesList.get(position).getValue() + " - " + Utility.convertAmtToDecimalFormat(valuesList.get(position).getPrice()));
                    } else {
                        txtSpinnerName.setText(valuesList.get(position).getValue());
                    }
                }
                // The selection list and the totals are changed on the UI thread, which also
                // handles the checkbox, radio and add-to-cart taps that use them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onItemClick already runs on the UI thread, so runOnUiThread runs this at
                        // once, and the list and totals are updated before the tap handler
                        // returns.
                        RequestMealKitAddToCart previousChoice = new RequestMealKitAddToCart();
                        previousChoice.setOption_id(optionId);
                        int removeIndex = requestMealKitAddToCartArrayList.indexOf(previousChoice);
                        if (removeIndex != -1) {
                            // The previous choice for this option is found by option_id, and its
                            // adding price is taken off first, or a non-adding one gives the base
                            // price back, so swapping or clearing choices never counts both.
                            if (is_add_option_price.equals("1")) {
                                isAddOptionPrice1Total = isAddOptionPrice1Total - Double.parseDouble(Utility.convertDecimalFormat(requestMealKitAddToCartArrayList.get(removeIndex).getPrice().replaceAll("[^\\d.]", "")));
                            } else {
                                isAddOptionPrice0Total = actualItemPrice;
                            }
                            // Picking the placeholder only removes the old entry: an adding choice
                            // of 1.50 on a 10.00 base goes back to 10.00. A real value replaces
                            // it: swapping 1.50 for 2.00 gives 12.00.
                            if (valuesList.get(position).getId().equals("-1")) {
                                requestMealKitAddToCartArrayList.remove(removeIndex);
                            } else {
                                requestMealKitAddToCartArrayList.remove(removeIndex);
                                RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                requestMealKitAddToCart.setId(valuesList.get(position).getId());
                                requestMealKitAddToCart.setOption_id(valuesList.get(position).getOption_id());
                                requestMealKitAddToCart.setLabel(title);
                                requestMealKitAddToCart.setValue(valuesList.get(position).getValue());
                                requestMealKitAddToCart.setPrice(valuesList.get(position).getPrice());
                                requestMealKitAddToCart.setIs_add_option_price(is_add_option_price);
                                requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                if (is_add_option_price.equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    // A zero-priced or unpriced non-adding choice leaves the
                                    // base untouched; only a positive price replaces it.
                                    if (!TextUtils.isEmpty(valuesList.get(position).getPrice()) && Double.parseDouble(valuesList.get(position).getPrice()) > 0) {
                                        isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice().replaceAll("[^\\d.]", "")));
                                    }
                                }

                            }
                        } else {
                            // With no earlier choice, a real value is added as a new entry, and a
                            // placeholder pick changes nothing.
                            if (!valuesList.get(position).getId().equals("-1")) {
                                RequestMealKitAddToCart requestMealKitAddToCart = new RequestMealKitAddToCart();
                                requestMealKitAddToCart.setId(valuesList.get(position).getId());
                                requestMealKitAddToCart.setOption_id(valuesList.get(position).getOption_id());
                                requestMealKitAddToCart.setLabel(title);
                                requestMealKitAddToCart.setValue(valuesList.get(position).getValue());
                                requestMealKitAddToCart.setPrice(valuesList.get(position).getPrice());
                                requestMealKitAddToCart.setIs_add_option_price(is_add_option_price);
                                requestMealKitAddToCartArrayList.add(requestMealKitAddToCart);
                                if (is_add_option_price.equals("1")) {
                                    isAddOptionPrice1Total = isAddOptionPrice1Total + Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice().replaceAll("[^\\d.]", "")));
                                } else {
                                    if (!TextUtils.isEmpty(valuesList.get(position).getPrice()) && Double.parseDouble(valuesList.get(position).getPrice()) > 0) {
                                        isAddOptionPrice0Total = Double.parseDouble(Utility.convertDecimalFormat(valuesList.get(position).getPrice().replaceAll("[^\\d.]", "")));
                                    }
                                }

                            }
                        }

                        // This nested post also runs at once on the UI thread, so the total is
                        // rebuilt from both parts after the list change. A 14.00 non-adding part
                        // plus a 3.50 adding part shows $17.50.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                itemTotal = isAddOptionPrice0Total + isAddOptionPrice1Total;
                                txtProductAmount.setText("$" + Utility.convertDecimalFormat(String.valueOf(itemTotal)));
                                Log.v("TAG", "itemTotal =>" + itemTotal);
                            }
                        });
                    }
                });


            }
        });
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing, because a dialog cannot be attached to a window that is closing.
        if ((!dialog.isShowing()) && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the meal-kit cart again without a loader, to correct the shared item count and the
     * stored cart id after a store change. A failure is only logged, so the badge keeps its old
     * value.
     */
    public class GetMyCartListAsync extends BaseRestAsyncTask<Void, ResponseMealKitGetCart> {
        RequestMyCart requestGetProductList;
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        public GetMyCartListAsync() {
            requestGetProductList = new RequestMyCart();
            requestGetProductList.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            requestGetProductList.setMember_number(PrefUtils.getUser(context).getMemberNumber());
            requestGetProductList.setRsa_client_id(getString(R.string.client_id));
            requestGetProductList.setDevice_type(Utility.device_type);
            requestGetProductList.setVersion(Utility.getAppVersion());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseMealKitGetCart mResponseMyCart) {
            // The count is the number of cart items, and the cart id is taken from the first item.
            // An empty cart resets the count and the badge to 0.
            if (mResponseMyCart.getStatus().equalsIgnoreCase("success")) {
                if (mResponseMyCart.getData() != null && mResponseMyCart.getData().getItems().size() > 0) {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = mResponseMyCart.getData().getItems().size();
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    PrefUtils.setPrefMealKitCartId(context, mResponseMyCart.getData().getItems().get(0).getMeal_cart_id());
                } else {
                    Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
                    Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                }
            }
        }

        @Override
        protected Result<ResponseMealKitGetCart> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().AogGetMealkitCart(requestGetProductList);
        }
    }


    /**
     * Stores the callback for similar-product rows. initializeUI sets it before the details load
     * starts.
     */
    public void setSimilarProductInterface(SimilarProductInterface similarProductInterface) {
        this.similarProductInterface = similarProductInterface;
    }

    /**
     * Callbacks for the similar-products list: opening one product's page, and add or remove
     * actions with a row position and quantity.
     */
    public interface SimilarProductInterface {
        void onSimilarProductDetail(int position, String product_id);

        void AddToCart(int position, int qty);

        void RemoveToCart(int position, int qty);
    }

    /**
     * Every back exit returns the changed list. A page opened from a similar item answers with
     * result code 20 and the shared cart count, which its parent page handles in onActivityResult.
     * Other callers get result code 2.
     */
    @Override
    public void onBackPressed() {

        if (fromSimilarItem) {
            Intent mResultIntent = new Intent();
            mResultIntent.putExtra("changedProductDetailsList", changedProductDetailsList);
            mResultIntent.putExtra("totalItemInCart", Utility.TOTAL_MEALKIT_CART_ITEMS);
            setResult(20, mResultIntent);
            finish();
        } else {
            Intent mResultIntent = new Intent();
            mResultIntent.putExtra("changedProductDetailsList", changedProductDetailsList);
            setResult(2, mResultIntent);
            finish();
        }
    }

    /**
     * Handles the return from a child page opened for a similar product. It takes over the child's
     * changed list and redraws the badge. It then copies each recorded wishlist, cart and quantity
     * state onto the matching similar product, redrawing only those rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == 20) {
                    changedProductDetailsList = (ArrayList<SimilarProductsList>) data.getSerializableExtra("changedProductDetailsList");
                    // -1 means the child sent no count. Otherwise the badge is redrawn from
                    // Utility's shared count, which the child changed directly.
                    int totalItemInCart = data.getIntExtra("totalItemInCart", -1);
                    if (totalItemInCart != -1) {
                        Utility.setCount(txtTotalItems, Utility.TOTAL_MEALKIT_CART_ITEMS);
                    }

                    for (int i = 0; i < changedProductDetailsList.size(); i++) {
                        ResponseSimilarProductList responseSimilarProductList = new ResponseSimilarProductList();
                        ResponseSimilarProductList.Data similarProductKey = responseSimilarProductList.new Data();
                        similarProductKey.setProduct_id(changedProductDetailsList.get(i).getProductId());
                        // Similar products are matched by a probe that holds only the product id.
                        // Records with no match in this page's list are skipped.
                        int index = similarProductArrayList.indexOf(similarProductKey);
                        if (index != -1) {
                            if (changedProductDetailsList.get(i).isWishList()) {
                                similarProductArrayList.get(index).setIn_wishlist("1");
                            } else {
                                similarProductArrayList.get(index).setIn_wishlist("0");
                            }
                            if (changedProductDetailsList.get(i).isAddToCart()) {
                                similarProductArrayList.get(index).setIn_cart("1");
                            } else {
                                similarProductArrayList.get(index).setIn_cart("0");
                            }
                            // The quantity is copied as text, so a removed product shows quantity
                            // "0".
                            similarProductArrayList.get(index).setQuantity(changedProductDetailsList.get(i).getQty());
                            similarProductListAdapter.notifyItemChanged(index);

                        }
                    }


                }
                break;
        }
    }


    /**
     * Receives true when the soft keyboard appears and false when it goes away.
     */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        onKeyboardVisibilityListener = listener;
    }

    /**
     * Detects the soft keyboard from layout passes of the first child of the content view. The gap
     * between the root height and the visible frame counts as the keyboard once it reaches a dp
     * threshold, and only changes of state reach the listener.
     */
    public final void setKeyboardListener(final MealKitProductDetailsActivity.OnKeyboardVisibilityListener listener) {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The threshold is 100 dp, raised to 148 dp on Lollipop and later.
            private final int DefaultKeyboardDP = 100;

            // Add 48dp on Lollipop and later
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            // One Rect is reused on every layout pass so each pass does not create a new object.
            private final Rect r = new Rect();

            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());

                // Conclude whether the keyboard is shown or not.
                activityRootView.getWindowVisibleDisplayFrame(r);
                // With a 1920 px root and a visible frame from 0 to 1100, the gap is 820 px. At a
                // density of 2.0 the 148 dp threshold is 296 px, so the keyboard counts as shown.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = (heightDiff >= estimatedKeyboardHeight);

                // Repeated layouts in the same state are ignored, so the listener fires once per
                // open and once per close. The first layout with no keyboard is also ignored,
                // because wasOpened starts false.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * Shows a success message that cannot be cancelled. OK closes it, finishes the page and opens
     * the cart. The context must be an Activity, because it is cast for finish and isFinishing.
     */
    public void showAddItemInfoDialogWithFinishActivity(final Context context, String message) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The bounce animation is set on the window attributes before they are read into wmlp and
        // applied again with the 0.2 dim.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is finished before the cart is started from this activity, so back from
                // the cart does not return to this page.
                dialog.dismiss();
                ((Activity) context).finish();
                Intent mCartActivity = new Intent(context, MealkitMyCartActivity.class);
                startActivity(mCartActivity);
            }
        });

        // The same guard as in displayDropDownDialog: nothing is shown while already showing or
        // when the activity is finishing.
        if ((!dialog.isShowing()) && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
