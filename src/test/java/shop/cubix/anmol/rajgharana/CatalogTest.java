/*
 * Drives the catalogue screens under Robolectric against the test shop server: the main screen's
 * category grid and cart settings, subcategories and their types, product lists with wish marks,
 * the product detail with quantity and prices, add to cart and buy now. Each test opens an
 * activity, waits for server data to reach a view, clicks rows or buttons, then checks shown
 * texts, the next started activity and its extras, toasts or the shop server's stored JSON. The
 * cart map and the cart settings are static fields of MainActivity, so a cart filled on the detail
 * screen is what a later main screen reads.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shop.cubix.anmol.rajgharana.others.Converter;
import shopserver.ShopServer;

public class CatalogTest extends AppTestBase {

    /**
     * Reads a view's text as a String; the view must be a TextView or the cast throws.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns only once the image pager has an adapter, which these tests take as the sign that
     * the product detail has arrived and been shown.
     */
    static ViewProductDetailActivity openDetail(String productId) {
        ViewProductDetailActivity detail = open(ViewProductDetailActivity.class,
                new Intent().putExtra("productId", productId)).get();
        waitFor(() -> detail.eventPager.getAdapter() != null);
        return detail;
    }

    @Test
    public void mainScreenKeepsTheCartSettingsAndATapOpensTheCategory() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        RecyclerView categories = waitForRows(main, R.id.recTopCategory);
        // The main screen keeps the shop's cart settings in static fields: discount type "0",
        // discount "10", shipping "50", minimum order "1000" and two tax entries.
        assertEquals("0", MainActivity.disType);
        assertEquals("10", MainActivity.disAmount);
        assertEquals("50", MainActivity.shipping_amount);
        assertEquals("1000", MainActivity.minAmount);
        assertEquals(2, MainActivity.taxBeanArrayList.size());

        // The second category card (index 1) must start ViewCategoryActivity for category id "2",
        // titled "Jewellery".
        row(categories, 1, R.id.crdFrontViewG).performClick();
        ViewCategoryActivity category = follow(main, ViewCategoryActivity.class);
        assertEquals("2", category.category_id);
        assertEquals("Jewellery", category.getSupportActionBar().getTitle());
    }

    @Test
    public void categoryListsSubcategoriesWithTheirTypes() {
        ViewCategoryActivity category = open(ViewCategoryActivity.class,
                new Intent().putExtra("catId", "1").putExtra("catTitle", "Sarees")).get();
        RecyclerView subcategories = waitForRows(category, R.id.recViewSubCategory);
        // "Silk Sarees" is the first of three subcategories and carries two types, read straight
        // from the nested list's children.
        assertEquals(3, subcategories.getAdapter().getItemCount());
        assertEquals("Silk Sarees", text(row(subcategories, 0, R.id.txtSubCategory)));
        RecyclerView types = (RecyclerView) row(subcategories, 0, R.id.recSubCategoryType);
        assertEquals(2, types.getAdapter().getItemCount());
        assertEquals("Kanjeevaram", text(types.getChildAt(1)));

        // a subcategory with types opens nothing itself; its types open their products
        row(subcategories, 0, R.id.lnrSubCategoryType).performClick();
        // A null next activity shows that clicking a subcategory with types started nothing.
        assertNull(shadowOf(category).getNextStartedActivity());
        // Clicking the second type starts the product list with id "112" and prodType
        // "SubCategoryType".
        types.getChildAt(1).performClick();
        ViewProductActivity byType = follow(category, ViewProductActivity.class);
        assertEquals("112", byType.id);
        assertEquals("SubCategoryType", byType.prodType);

        // a subcategory without types opens its products
        row(subcategories, 1, R.id.lnrSubCategoryType).performClick();
        // The second subcategory has no types, so its click starts the product list with the
        // subcategory id "12" and prodType "SubCategory".
        ViewProductActivity bySubcategory = follow(category, ViewProductActivity.class);
        assertEquals("12", bySubcategory.id);
        assertEquals("SubCategory", bySubcategory.prodType);
    }

    @Test
    public void productsOfASubcategoryAndOfATypeOpenTheirDetail() {
        // Subcategory "12" has two products; the second is Yellow Cotton Saree at ₹500, with no
        // space after the rupee sign, unlike the detail screen's first prices.
        ViewProductActivity products = open(ViewProductActivity.class, new Intent().putExtra("catId", "12")
                .putExtra("catTitle", "Cotton Sarees").putExtra("prodType", "SubCategory")).get();
        RecyclerView list = waitForRows(products, R.id.recylerViewProduct);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Yellow Cotton Saree", text(row(list, 1, R.id.txtProductName)));
        assertEquals("₹500", text(row(list, 1, R.id.txtProductPrice)));
        // The empty-list image stays hidden while the list has rows.
        assertEquals(View.GONE, products.findViewById(R.id.imgVi).getVisibility());
        row(list, 1, R.id.crdProduct).performClick();
        // The card click passes product id "104" as the productId extra, the same extra openDetail
        // sends.
        assertEquals("104", shadowOf(products).getNextStartedActivity().getStringExtra("productId"));

        // The same screen with a type id and prodType "SubCategoryType" lists the single product
        // of type "111".
        ViewProductActivity byType = open(ViewProductActivity.class, new Intent().putExtra("catId", "111")
                .putExtra("catTitle", "Banarasi").putExtra("prodType", "SubCategoryType")).get();
        RecyclerView typeList = waitForRows(byType, R.id.recylerViewProduct);
        assertEquals(1, typeList.getAdapter().getItemCount());
        assertEquals("Red Banarasi Saree", text(row(typeList, 0, R.id.txtProductName)));
    }

    @Test
    public void subcategoryWithoutProductsShowsTheEmptyImage() {
        ViewProductActivity products = open(ViewProductActivity.class, new Intent().putExtra("catId", "13")
                .putExtra("catTitle", "Linen Sarees").putExtra("prodType", "SubCategory")).get();
        // Subcategory "13" has no products: the test waits for the empty image to show, then
        // expects the list hidden.
        waitFor(() -> products.findViewById(R.id.imgVi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, products.findViewById(R.id.recylerViewProduct).getVisibility());
    }

    @Test
    public void wishButtonRecordsTheProductLocallyAndOnTheServer() {
        // The wish is recorded for this stored user, so the server entry's user_id is "2".
        storeUser("2", "Ravi Shah", "9876500002", "ravi@example.com", "4 CG Road");
        ViewProductActivity products = open(ViewProductActivity.class, new Intent().putExtra("catId", "12")
                .putExtra("catTitle", "Cotton Sarees").putExtra("prodType", "SubCategory")).get();
        RecyclerView list = waitForRows(products, R.id.recylerViewProduct);
        View wish = row(list, 0, R.id.txtWish);
        // Row 0 is product "103" and starts unwished.
        assertFalse(wish.isSelected());

        wish.performClick();
        // The mark turns on at once; the toast and the server entry come later, hence the wait
        // before reading the server's wishlist.
        assertTrue(wish.isSelected());
        waitFor(() -> "Product added to your wish list".equals(toast()));
        JsonObject recorded = ShopServer.data().getAsJsonArray("wishlist").get(0).getAsJsonObject();
        assertEquals("2", recorded.get("user_id").getAsString());
        assertEquals("103", recorded.get("product_id").getAsString());

        // the list shows it wished when it is opened again
        ViewProductActivity again = open(ViewProductActivity.class, products.getIntent()).get();
        // A new screen from the same intent shows row 0 already wished.
        assertTrue(row(waitForRows(again, R.id.recylerViewProduct), 0, R.id.txtWish).isSelected());
    }

    @Test
    public void detailShowsThePricesAndTheQuantityStaysAtLeastOne() {
        ViewProductDetailActivity detail = openDetail("101");
        assertEquals("Red Banarasi Saree", text(detail.findViewById(R.id.txtViewTitle)));
        // The first prices are for one item and have a space after the rupee sign; recomputed
        // prices below have none.
        assertEquals("₹ 2400", text(detail.findViewById(R.id.txtViewActPrice)));
        assertEquals("₹ 3000", text(detail.findViewById(R.id.txtViewCutPrice)));
        // The pager holds this product's three gallery images.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.eventPager)).getAdapter().getCount());

        detail.findViewById(R.id.btnQtyPlus).performClick();
        detail.findViewById(R.id.btnQtyPlus).performClick();
        // Two plus clicks give quantity 3, so the prices become 3 × 2400 = 7200 and 3 × 3000 =
        // 9000.
        assertEquals("3", text(detail.findViewById(R.id.txtQuantity)));
        assertEquals("₹7200", text(detail.findViewById(R.id.txtViewActPrice)));
        assertEquals("₹9000", text(detail.findViewById(R.id.txtViewCutPrice)));

        detail.findViewById(R.id.btnQtyMinus).performClick();
        detail.findViewById(R.id.btnQtyMinus).performClick();
        detail.findViewById(R.id.btnQtyMinus).performClick();
        // Minus takes 3 to 2 to 1; the third click leaves it at 1, resets the price to 2400 and
        // shows the "Quantity Must Be 1" toast.
        assertEquals("1", text(detail.findViewById(R.id.txtQuantity)));
        assertEquals("₹2400", text(detail.findViewById(R.id.txtViewActPrice)));
        assertEquals("Quantity Must Be 1", toast());
    }

    @Test
    public void quantityCanChangeBeforeTheDetailArrivesAndPricesMayCarryPaise() {
        // Product index 0 (id "101") is given a price with paise before the screen opens, so the
        // fetched detail carries 2400.50.
        ShopServer.data().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("price", "2400.50");
        ViewProductDetailActivity detail = open(ViewProductDetailActivity.class,
                new Intent().putExtra("productId", "101")).get();
        // This click comes before the detail arrives; the quantity still moves to 2 and is kept
        // once the data lands.
        detail.findViewById(R.id.btnQtyPlus).performClick();
        assertEquals("2", text(detail.findViewById(R.id.txtQuantity)));

        waitFor(() -> detail.eventPager.getAdapter() != null);
        detail.findViewById(R.id.btnQtyPlus).performClick();
        // The next click makes quantity 3: 3 × 2400.50 = 7201.50 keeps two decimals while 3 × 3000
        // = 9000 shows none.
        assertEquals("₹7201.50", text(detail.findViewById(R.id.txtViewActPrice)));
        assertEquals("₹9000", text(detail.findViewById(R.id.txtViewCutPrice)));
    }

    @Test
    public void offlineProductListStopsLoading() {
        // Makes the app's connectivity check answer false for this test.
        ShadowConnectionUtillity.offline = true;
        ViewProductActivity products = open(ViewProductActivity.class, new Intent().putExtra("catId", "12")
                .putExtra("catTitle", "Cotton Sarees").putExtra("prodType", "SubCategory")).get();
        waitFor(() -> "No Internet available".equals(toast()));
        // Once offline is reported, the wait dialog must be dismissed and the loading view
        // shm_loadproduct hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, products.findViewById(R.id.shm_loadproduct).getVisibility());
    }

    @Test
    public void productWithoutGalleryShowsItsMainImage() {
        ViewProductDetailActivity detail = openDetail("102");
        // Product "102" has no gallery, so the pager falls back to a single page.
        assertEquals(1, detail.eventPager.getAdapter().getCount());
    }

    @Test
    public void addToCartFillsTheCartAndTheBadgeCountsIt() {
        ViewProductDetailActivity detail = openDetail("101");
        detail.findViewById(R.id.btnQtyPlus).performClick();
        // Add to cart stores quantity 2 and the unit price 2400, not the total, then finishes the
        // detail screen.
        detail.findViewById(R.id.btnAddToCar).performClick();
        assertEquals("2", MainActivity.cartItemMap.get("101").getQuantity());
        assertEquals("2400", MainActivity.cartItemMap.get("101").getPrice());
        assertTrue(detail.isFinishing());

        // A fresh main screen builds its cart icon from the static cart map.
        MainActivity main = open(MainActivity.class, new Intent()).get();
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        Bitmap badge = ((BitmapDrawable) bar.getMenu().findItem(R.id.action_cart).getIcon()).getBitmap();
        // The badge is compared pixel for pixel with the icon drawn for count 1 and for count 0:
        // one product at quantity 2 counts as one.
        Bitmap one = ((BitmapDrawable) Converter.convertLayoutToImage(main, 1, R.drawable.ic_shopping_basket)).getBitmap();
        Bitmap none = ((BitmapDrawable) Converter.convertLayoutToImage(main, 0, R.drawable.ic_shopping_basket)).getBitmap();
        assertTrue(badge.sameAs(one));
        assertFalse(badge.sameAs(none));

        // With a non-empty cart the cart menu item opens CartDetailActivity.
        shadowOf(main).clickMenuItem(R.id.action_cart);
        follow(main, CartDetailActivity.class);
    }

    @Test
    public void buyNowOpensTheCartOverTheDetail() {
        ViewProductDetailActivity detail = openDetail("103");
        detail.findViewById(R.id.btnQtyPlus).performClick();
        // Buy now fills the cart like add to cart but leaves the detail screen open under the cart
        // screen.
        detail.findViewById(R.id.btnBuyNow).performClick();
        assertEquals("2", MainActivity.cartItemMap.get("103").getQuantity());
        assertFalse(detail.isFinishing());
        follow(detail, CartDetailActivity.class);
    }

    @Test
    public void cartIconWithAnEmptyCartSaysSo() {
        MainActivity main = open(MainActivity.class, new Intent()).get();
        // With an empty cart the cart item only shows a toast and starts no activity.
        shadowOf(main).clickMenuItem(R.id.action_cart);
        assertEquals("Please Add Some Item in a Cart", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
