/*
 * Exercises MealKitProductDetailsActivity, which shows a meal-kit product, builds option rows from
 * the server's data and recomputes the price on each selection. It then either adds the line to
 * the meal-kit cart or, in edit mode, saves it and returns the change to its caller. Each test
 * starts a fresh ShopServer. The helpers find option rows by their visible text, read checkbox and
 * radio state from the drawable each shows, and pick dropdown values through the dialog the
 * dropdown opens. addLineToServerCart seeds the server's cart directly through the API service.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.SimilarProductsList;
import com.rsa.rsagroceryshop.stubs.Host;
import com.rsa.rsagroceryshop.stubs.ShopServer;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MealKitProductDetailsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        Host.signIn(context, server.start(0));
        // These statics keep their values from test to test within one run, so each test starts
        // with an empty badge and no pending store change.
        Utility.TOTAL_MEALKIT_CART_ITEMS = 0;
        Utility.isChangeStoreFORMEALKIT = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MealKitProductDetailsActivity start(Intent intent) throws Exception {
        MealKitProductDetailsActivity activity = Robolectric.buildActivity(MealKitProductDetailsActivity.class, intent).setup().get();
        // Settling lets the product and cart calls made at start-up fill the screen before the
        // test reads it.
        Host.settle();
        return activity;
    }

    private MealKitProductDetailsActivity startAdd(String productId) throws Exception {
        // Add mode is a product id without isEdit.
        return start(new Intent(context, MealKitProductDetailsActivity.class).putExtra("productId", productId).putExtra("mainCategoryId", "5"));
    }

    private static String text(Context activity, int id) {
        return ((TextView) ((MealKitProductDetailsActivity) activity).findViewById(id)).getText().toString();
    }

    /** The option row whose texts start with label. */
    private static View option(MealKitProductDetailsActivity activity, String label) {
        ViewGroup options = activity.findViewById(R.id.linDynamicOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Prefixing a newline on both sides matches the label only where a line of the row
            // begins, so it cannot match the tail of another line; the first such row wins.
            if (("\n" + Host.screenText(options.getChildAt(i))).contains("\n" + label)) {
                return options.getChildAt(i);
            }
        }
        // When no row begins a line with the label, the test fails naming it.
        throw new AssertionError(label);
    }

    /**
     * Gives the resource id of the drawable shown by the row's first child: ic_check_category or
     * ic_uncheck_category for a checkbox, and ic_fillupradio or ic_unfillupradio for a radio, as
     * the tests use it.
     */
    private static int image(View row) {
        // A radio's image takes its value id as view id, so it is found by place.
        return shadowOf(((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the dropdown's dialog, picks the value at position and returns what the dialog showed.
     * Nothing is left to settle: the choice is applied on the UI thread at once.
     */
    private static String chooseInDropdown(MealKitProductDetailsActivity activity, String title, int position) throws Exception {
        // Clicking the dropdown's container opens the dialog that the next line takes as the
        // latest one.
        option(activity, title).findViewById(R.id.relSpinnerContainer).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // In Robolectric a ListView makes no item views until populated, and both the dialog text
        // and the item click need them.
        shadowOf(list).populateItems();
        String shown = Host.dialogText();
        shadowOf(list).performItemClick(position);
        return shown;
    }

    private void addLineToServerCart(String customOptions, String optionPrice, String basePrice) {
        RequestMealItemAddToCart request = new RequestMealItemAddToCart();
        request.setMember_number(Host.MEMBER_NUMBER);
        request.setProduct_id("101");
        request.setCustom_options_arr(customOptions);
        request.setOption_price(optionPrice);
        request.setDisplay_option_item_price(basePrice);
        request.setItem_note("No onions");
        // The test reads this line from the server right after the call returns, so the call has
        // finished by then. The member number is the signed-in one, so the activity's cart calls
        // find the line.
        PetesFreshApiService.getInstance().AogMealkitAddToCart(request);
    }

    @Test
    public void addModeShowsTheProductWithDefaultsPreselected() throws Exception {
        MealKitProductDetailsActivity activity = startAdd("101");

        assertEquals("Chicken Teriyaki Meal Kit", text(activity, R.id.txtProductMainTitle));
        // The product's own price is shown separately from the computed total below.
        assertEquals("$12.99", text(activity, R.id.txtActualProductAmount));
        // Chicken 12.99 replaces the base; Extra sauce adds 0.50; Rice adds 0.
        assertEquals("$13.49", text(activity, R.id.txtProductAmount));
        assertEquals("UPC: 041234567890", text(activity, R.id.txtProductUPC));
        assertEquals("Serves 2", text(activity, R.id.txtProductDetailMore));
        assertEquals("Teriyaki chicken with fresh vegetables.", text(activity, R.id.txtDescription).trim());
        // This product has no age restriction, so its notice is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txtAgeRestrictedDetails).getVisibility());
        // Options appear in the order of their position field.
        assertEquals("Protein\nChicken - $12.99\nExtras\nExtra sauce - $0.50\nSide salad - $2.50\nChoose a side\nRice\nNoodles - $1.00\n",
                Host.screenText(activity.findViewById(R.id.linDynamicOptions)));
        // Defaults arrive selected from the product data: one of the two checkboxes and the first
        // radio.
        assertEquals(R.mipmap.ic_check_category, image(option(activity, "Extra sauce")));
        assertEquals(R.mipmap.ic_uncheck_category, image(option(activity, "Side salad")));
        assertEquals(R.mipmap.ic_fillupradio, image(option(activity, "Rice")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relAddToCartBottom).getVisibility());

        // A second product covers the other branches: a UPC shown as given, an age notice, and no
        // description.
        MealKitProductDetailsActivity chili = startAdd("102");
        assertEquals("UPC: MK-102", text(chili, R.id.txtProductUPC));
        assertEquals("Contains beer: for customers 21 and over.", text(chili, R.id.txtAgeRestrictedDetails));
        assertEquals(View.GONE, chili.findViewById(R.id.txtDescription).getVisibility());
    }

    @Test
    public void eachSelectionChangeRecomputesThePrice() throws Exception {
        MealKitProductDetailsActivity activity = startAdd("101");

        // The dialog lists the option title, each value with its price, and a Cancel row; position
        // 1 is Shrimp.
        assertTrue(chooseInDropdown(activity, "Protein", 1).contains("Protein\nChicken - $12.99\nShrimp - $14.99\nCancel"));
        // The dropdown's label takes its option id (1) as view id.
        assertEquals("Shrimp - $14.99", text(activity, 1));
        // Shrimp replaces the base: 14.99 + 0.50 for the still-checked Extra sauce + 0 for Rice =
        // 15.49.
        assertEquals("$15.49", text(activity, R.id.txtProductAmount));

        option(activity, "Side salad").performClick();
        // Checking Side salad adds 2.50: 15.49 + 2.50 = 17.99.
        assertEquals("$17.99", text(activity, R.id.txtProductAmount));
        option(activity, "Extra sauce").performClick();
        assertEquals(R.mipmap.ic_uncheck_category, image(option(activity, "Extra sauce")));
        // Unchecking Extra sauce flips its image and takes 0.50 off, giving 17.49.
        assertEquals("$17.49", text(activity, R.id.txtProductAmount));

        option(activity, "Noodles").performClick();
        // Radios are exclusive: choosing Noodles unfills Rice and adds 1.00, giving 18.49.
        assertEquals(R.mipmap.ic_unfillupradio, image(option(activity, "Rice")));
        assertEquals("$18.49", text(activity, R.id.txtProductAmount));
        option(activity, "Rice").performClick();
        // Going back to Rice drops the 1.00: 14.99 + 2.50 + 0 = 17.49.
        assertEquals("$17.49", text(activity, R.id.txtProductAmount));
    }

    @Test
    public void nonAddingOptionsGiveTheBasePriceBackAndAnUnpricedOneKeepsIt() throws Exception {
        MealKitProductDetailsActivity chili = startAdd("102");

        chooseInDropdown(chili, "Size", 2);
        // Position 2 of Size replaces the 9.50 base with 15.00.
        assertEquals("$15.00", text(chili, R.id.txtProductAmount));
        chooseInDropdown(chili, "Size", 0);
        // Position 0 is the Select Option placeholder, which restores the base.
        assertEquals("Select Option", text(chili, 5));
        assertEquals("$9.50", text(chili, R.id.txtProductAmount));
        // A value with no price keeps the base.
        chooseInDropdown(chili, "Size", 1);
        assertEquals("Regular", text(chili, 5));
        assertEquals("$9.50", text(chili, R.id.txtProductAmount));
        // Spice level is required, so it is set before adding to the cart.
        chooseInDropdown(chili, "Spice level", 0);
        chili.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();
        // This is the line the add created on the server; its id opens the same line in edit mode.
        String mealItemId = server.mealkitCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject().get("meal_item_id").getAsString();
        MealKitProductDetailsActivity edit = start(new Intent(context, MealKitProductDetailsActivity.class)
                .putExtra("isEdit", true).putExtra("mealItemId", mealItemId).putExtra("productId", "102"));
        // The unpriced choice survives the round trip and still leaves the base price.
        assertEquals("Regular", text(edit, 5));
        assertEquals("$9.50", text(edit, R.id.txtProductAmount));

        // Back on the first screen, the Organic beef checkbox adds 2.00, and unchecking it gives
        // the base back.
        option(chili, "Organic beef").performClick();
        assertEquals("$11.50", text(chili, R.id.txtProductAmount));
        option(chili, "Organic beef").performClick();
        assertEquals("$9.50", text(chili, R.id.txtProductAmount));
    }

    @Test
    public void aRequiredOptionLeftEmptyIsAskedFor() throws Exception {
        MealKitProductDetailsActivity chili = startAdd("102");
        chili.findViewById(R.id.relAddToCartContainer).performClick();
        // A required dropdown left unset blocks the add with a message naming it.
        assertTrue(Host.dialogText().contains("Please select Spice level"));

        MealKitProductDetailsActivity kit = startAdd("101");
        // Rice adds to the price, so tapping it again clears the required side.
        option(kit, "Rice").performClick();
        kit.findViewById(R.id.relAddToCartContainer).performClick();
        assertTrue(Host.dialogText().contains("Please Choose a side"));
        // Neither attempt reached the server's cart.
        assertTrue(server.mealkitCarts.getOrDefault(Host.MEMBER_NUMBER, new JsonArray()).isEmpty());
    }

    @Test
    public void addToCartStoresTheLineRaisesTheBadgeAndOkOpensTheCart() throws Exception {
        MealKitProductDetailsActivity activity = startAdd("101");
        ((EditText) activity.findViewById(R.id.edtNotes)).setText("  Less salt ");
        // The note is typed with surrounding spaces to show that it is trimmed before it is sent.
        activity.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();

        JsonObject line = server.mealkitCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject();
        // 13.49 is the computed total, and the three custom options are Chicken, the checked Extra
        // sauce and Rice.
        assertEquals("13.49", line.get("item_total").getAsString());
        assertEquals("Less salt", line.get("item_note").getAsString());
        assertEquals(3, line.getAsJsonArray("custom_options_arr").size());
        assertEquals(1, Utility.TOTAL_MEALKIT_CART_ITEMS);
        assertEquals("1", text(activity, R.id.txtTotalItems));
        // The cart id comes from the server's reply and is kept in preferences.
        assertEquals("cart-1001", context.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE).getString(PrefUtils.PREF_MEAL_KIT_CART_ID, null));

        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Chicken Teriyaki Meal Kit successfully added into cart.", ((TextView) success.findViewById(R.id.txtDialogMessage)).getText().toString());
        // OK on the success dialog both finishes this screen and opens the cart.
        success.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MealkitMyCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresShowTheServersMessageOrTheNetworkError() throws Exception {
        // For an unknown product id, the server's own message is shown.
        startAdd("999");
        assertTrue(Host.dialogText().contains("This product is no longer available."));

        MealKitProductDetailsActivity activity = startAdd("101");
        // Stopping the server after the screen has loaded makes only the add fail.
        server.stop();
        activity.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();
        assertTrue(Host.dialogText().contains("Unable to reach the server."));
        // A failed add leaves the badge count unchanged.
        assertEquals(0, Utility.TOTAL_MEALKIT_CART_ITEMS);
        // The server is restarted so tearDown has a running server to stop.
        server.start(0);
    }

    @Test
    public void editModeRestoresTheLineAndSaveReturns1090() throws Exception {
        // Seeds a line with Shrimp (14.99, replacing the base) plus Side salad (2.50) and Noodles
        // (1.00), which both add to it.
        addLineToServerCart("[{\"id\":\"12\",\"option_id\":\"1\",\"label\":\"Protein\",\"value\":\"Shrimp\",\"price\":\"14.99\",\"is_add_option_price\":\"0\"},"
                + "{\"id\":\"22\",\"option_id\":\"2\",\"label\":\"Extras\",\"value\":\"Side salad\",\"price\":\"2.50\",\"is_add_option_price\":\"1\"},"
                + "{\"id\":\"32\",\"option_id\":\"3\",\"label\":\"Choose a side\",\"value\":\"Noodles\",\"price\":\"1.00\",\"is_add_option_price\":\"1\"}]", "3.50", "14.99");
        String mealItemId = server.mealkitCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject().get("meal_item_id").getAsString();
        // Edit mode takes the line id and the list position the caller wants echoed back.
        MealKitProductDetailsActivity activity = start(new Intent(context, MealKitProductDetailsActivity.class)
                .putExtra("isEdit", true).putExtra("mealItemId", mealItemId).putExtra("productId", "101").putExtra("position", 4));

        assertEquals("SAVE", text(activity, R.id.txtAddToCart));
        // In edit mode the cart icon is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.relShoppingCart).getVisibility());
        assertEquals("No onions", text(activity, R.id.edtNotes));
        assertEquals("Shrimp - $14.99", text(activity, 1));
        assertEquals(R.mipmap.ic_uncheck_category, image(option(activity, "Extra sauce")));
        assertEquals(R.mipmap.ic_check_category, image(option(activity, "Side salad")));
        assertEquals(R.mipmap.ic_fillupradio, image(option(activity, "Noodles")));
        // The restored total is 14.99 + 2.50 + 1.00 = 18.49.
        assertEquals("$18.49", text(activity, R.id.txtProductAmount));

        // Unchecking Side salad leaves 14.99 + 1.00 = 15.99 before saving.
        option(activity, "Side salad").performClick();
        activity.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();

        ShadowActivity shadow = shadowOf(activity);
        // Saving in edit mode returns result code 1090 with the position from the intent, the new
        // total and the remaining selections.
        assertEquals(1090, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra("position", -1));
        assertEquals("15.99", shadow.getResultIntent().getStringExtra("itemTotal"));
        assertFalse(shadow.getResultIntent().getStringExtra("customerSelectedList").contains("Side salad"));
        JsonObject line = server.mealkitCarts.get(Host.MEMBER_NUMBER).get(0).getAsJsonObject();
        assertEquals("15.99", line.get("item_total").getAsString());
        // The server line is updated in place, now with two options.
        assertEquals(2, line.getAsJsonArray("custom_options_arr").size());
    }

    @Test
    public void aGuestHasNoCartIconAndIsAskedToLogIn() throws Exception {
        PrefUtils.setPrefIsGuestUser(context, true);
        MealKitProductDetailsActivity activity = startAdd("101");
        assertEquals(View.GONE, activity.findViewById(R.id.relShoppingCart).getVisibility());

        activity.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();

        // The add stops at a login-required dialog fragment, found by its tag, and no line is
        // sent.
        DialogFragment login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login_required");
        assertTrue(server.mealkitCarts.getOrDefault(Host.MEMBER_NUMBER, new JsonArray()).isEmpty());
        ((AlertDialog) login.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // That dialog's positive button opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartIconOpensTheCartAndAStoreChangeRefreshesTheCount() throws Exception {
        addLineToServerCart("[]", "0", "");
        addLineToServerCart("[]", "0", "");
        // The store-change flag makes start reload the cart count from the server, and start then
        // clears it.
        Utility.isChangeStoreFORMEALKIT = true;
        MealKitProductDetailsActivity activity = startAdd("101");
        assertEquals(2, Utility.TOTAL_MEALKIT_CART_ITEMS);
        assertEquals("2", text(activity, R.id.txtTotalItems));
        assertFalse(Utility.isChangeStoreFORMEALKIT);

        activity.findViewById(R.id.relShoppingCart).performClick();
        assertEquals(MealkitMyCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The server's cart is emptied and the flag set again, so the next start reloads a count
        // of 0 and hides the badge.
        server.mealkitCarts.get(Host.MEMBER_NUMBER).remove(0);
        server.mealkitCarts.get(Host.MEMBER_NUMBER).remove(0);
        Utility.isChangeStoreFORMEALKIT = true;
        MealKitProductDetailsActivity emptied = startAdd("101");
        assertEquals(0, Utility.TOTAL_MEALKIT_CART_ITEMS);
        assertEquals(View.GONE, emptied.findViewById(R.id.txtTotalItems).getVisibility());
    }

    @Test
    public void removingTheProductLowersTheCountAndBackReturnsTheChange() throws Exception {
        addLineToServerCart("[]", "0", "");
        Utility.TOTAL_MEALKIT_CART_ITEMS = 1;
        MealKitProductDetailsActivity activity = startAdd("101");

        // RemoveCartAsync is an inner class, so it is created on this activity and executed like
        // any AsyncTask.
        activity.new RemoveCartAsync(0, "101", 1).execute();
        Host.settle();

        assertEquals(0, Utility.TOTAL_MEALKIT_CART_ITEMS);
        assertEquals(View.GONE, activity.findViewById(R.id.txtTotalItems).getVisibility());
        assertTrue(server.mealkitCarts.get(Host.MEMBER_NUMBER).isEmpty());
        activity.onBackPressed();
        // Back after a removal returns result code 2 with the changed-product list, where product
        // 101 is no longer in the cart.
        assertEquals(2, shadowOf(activity).getResultCode());
        ArrayList<SimilarProductsList> changed = (ArrayList<SimilarProductsList>) shadowOf(activity).getResultIntent().getSerializableExtra("changedProductDetailsList");
        assertEquals("101", changed.get(0).getProductId());
        assertFalse(changed.get(0).isAddToCart());

        MealKitProductDetailsActivity similar = start(new Intent(context, MealKitProductDetailsActivity.class).putExtra("productId", "101").putExtra("FromSimilarItem", true));
        similar.onBackPressed();
        // When the screen was opened from a similar item, back returns result code 20 instead.
        assertEquals(20, shadowOf(similar).getResultCode());
    }

    @Test
    public void theBottomBarHidesWhileTheKeyboardIsUp() throws Exception {
        MealKitProductDetailsActivity activity = startAdd("101");
        // The layout root is taken from the content frame, while the decor view above it is the
        // one that gets resized.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View decor = root.getRootView();
        int width = decor.getWidth();
        int height = decor.getHeight();

        // The root grows past the visible frame by more than a keyboard's height.
        decor.layout(0, 0, width, height + 2000);
        // Global layout is dispatched by hand after each resize so the screen's listener sees the
        // new size.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.findViewById(R.id.relAddToCartBottom).getVisibility());

        decor.layout(0, 0, width, height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // Going back to the visible frame's height brings the bar back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relAddToCartBottom).getVisibility());
    }

    @Test
    public void theCartListsItsLinesAndALineIsEditedThroughTheDetailsScreen() throws Exception {
        // The server's total leaves out the adding options, so the edit's total visibly replaces it.
        addLineToServerCart("[{\"id\":\"12\",\"option_id\":\"1\",\"label\":\"Protein\",\"value\":\"Shrimp\",\"price\":\"14.99\",\"is_add_option_price\":\"0\"},"
                + "{\"id\":\"32\",\"option_id\":\"3\",\"label\":\"Choose a side\",\"value\":\"Noodles\",\"price\":\"1.00\",\"is_add_option_price\":\"1\"}]", "0", "14.99");
        // The cart screen loads its lines from the server at start-up.
        MealkitMyCartActivity cart = Robolectric.buildActivity(MealkitMyCartActivity.class).setup().get();
        Host.settle();
        ListView list = cart.findViewById(R.id.listCart);
        // The row shows the title, one line per option, and the server's 14.99 total, which leaves
        // out the 1.00 for Noodles.
        assertEquals("Chicken Teriyaki Meal Kit\nProtein: Shrimp\nChoose a side: Noodles\n$14.99", list.getAdapter().getItem(0));

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // Tapping the row starts the details screen for a result, in edit mode.
        ShadowActivity.IntentForResult edit = shadowOf(cart).getNextStartedActivityForResult();
        assertTrue(edit.intent.getBooleanExtra("isEdit", false));
        MealKitProductDetailsActivity details = start(edit.intent);
        // Saving unchanged recomputes 14.99 + 1.00 = 15.99 and returns it.
        details.findViewById(R.id.relAddToCartContainer).performClick();
        Host.settle();
        // The result is handed back to the cart by hand, since Robolectric does not deliver
        // results between the two activities.
        shadowOf(cart).receiveResult(edit.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        // The cart row now shows the edited total.
        assertEquals("Chicken Teriyaki Meal Kit\nProtein: Shrimp\nChoose a side: Noodles\n$15.99", list.getAdapter().getItem(0));
    }
}
