/*
 * Shows products as cards with price, market price and image, and opens ViewProductDetailActivity
 * with the product id when a card is tapped. The wish button's state comes from the local wish
 * table. Tapping it when the product is not yet stored adds the local row, marks the button and
 * asks the hosting ViewProductActivity to record the wish on the server.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.SplashActivity;
import shop.cubix.anmol.rajgharana.ViewProductActivity;
import shop.cubix.anmol.rajgharana.ViewProductDetailActivity;
import shop.cubix.anmol.rajgharana.bean.ProductBean;
import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;

/**
 * Shows products as cards. Tapping a card opens its detail; the wish button is selected while the
 * product is in the local wish table, and a tap on an unselected one records it there and on the
 * server. The context must be a ViewProductActivity.
 */
public class ProdctViewAdapter extends RecyclerView.Adapter<ProdctViewAdapter.ProductViewHolder> {
    private List<ProductBean> productBeans;
    private Context context;
    /**
     * One helper and one writable database, opened in the constructor and shared by every bind and
     * tap for as long as the adapter lives.
     */
    private OnlineShopingOpenHelper ooh;
    private SQLiteDatabase db;

    public ProdctViewAdapter(List<ProductBean> productBeans, Context context) {
        this.productBeans = productBeans;
        this.context = context;
        this.ooh = new OnlineShopingOpenHelper(context);
        this.db = ooh.getWritableDatabase();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // Final so both listeners read this product, not a later one bound to the same reused
        // holder.
        final ProductBean productBean = productBeans.get(position);
        holder.txtProductName.setText(productBean.getProduct_name());
        holder.txtProductPrice.setText(context.getString(R.string.rs) + productBean.getPrice());
        // Both prices get the rupee-sign string before the value.
        holder.txtProductMarketPrice.setText(context.getString(R.string.rs) + productBean.getMarket_price());
        Picasso.with(context).load(SplashActivity.catImg + productBean.getProduct_image()).into(holder.imgProduct);

        // getWish is true while the product is not yet in the wish table
        holder.txtWish.setSelected(!ooh.getWish(db, productBean.getProduct_id()));
        holder.txtWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs again at tap time, so once the product is stored a further tap
                // does nothing; the button has no path that removes a wish.
                if (ooh.getWish(db, productBean.getProduct_id())) {
                    // The local row is written first, so even if the server call fails the button
                    // stays selected on later binds.
                    ooh.addWish(productBean.getProduct_id(), db);
                    holder.txtWish.setSelected(true);
                    ((ViewProductActivity) context).addWishList(productBean.getProduct_id());
                }
            }
        });

        holder.crdProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets only the product id in "productId".
                context.startActivity(new Intent(context, ViewProductDetailActivity.class)
                        .putExtra("productId", productBean.getProduct_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        CardView crdProduct;
        ImageView imgProduct;
        TextView txtProductName, txtProductPrice, txtProductMarketPrice, txtWish;

        public ProductViewHolder(View itemView) {
            super(itemView);
            crdProduct = itemView.findViewById(R.id.crdProduct);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtProductMarketPrice = itemView.findViewById(R.id.txtProductMarketPrice);
            txtWish = itemView.findViewById(R.id.txtWish);
        }
    }
}
