/*
 * Binds cart lines from a list of CartItem to rows showing name, quantity, price and image. The
 * mode string decides whether each row gets a remove button. That button hands the product id back
 * to the hosting CartDetailActivity, which owns the cart change.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.CartDetailActivity;
import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.SplashActivity;
import shop.cubix.anmol.rajgharana.bean.CartItem;

/**
 * Lists cart lines. In mode "cart" each row has a remove button, which needs a CartDetailActivity
 * as context; in mode "order" the rows only show the lines.
 */
public class CartDetailViewAdapter extends RecyclerView.Adapter<CartDetailViewAdapter.CartItemHolder> {
    private Context context;
    private ArrayList<CartItem> cartItems;
    private String mode;

    public CartDetailViewAdapter(Context context, ArrayList<CartItem> cartItems, String mode) {
        // The context also inflates rows, loads images and, in "cart" mode, receives remove taps,
        // so it must be a CartDetailActivity there.
        this.context = context;
        this.cartItems = cartItems;
        this.mode = mode;
    }

    @Override
    public CartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_cart_item, parent, false);
        return new CartItemHolder(view);
    }

    @Override
    public void onBindViewHolder(CartItemHolder holder, int position) {
        // Final so the click listener below can read this line's product id.
        final CartItem cartItem = cartItems.get(position);
        holder.txtCartItemName.setText(cartItem.getProductName());
        holder.txtCartItemQty.setText("Qty: " + cartItem.getQuantity());
        holder.txtCartItemPrice.setText(context.getString(R.string.rs) + cartItem.getPrice());
        // The image address is SplashActivity.catImg followed by the item's image name.
        Picasso.with(context).load(SplashActivity.catImg + cartItem.getImage()).into(holder.imgCartItem);
        // Any mode other than "cart" hides the button; a null mode would throw here.
        if (mode.equals("cart")) {
            holder.btnRemoveCartItem.setVisibility(View.VISIBLE);
            holder.btnRemoveCartItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CartDetailActivity) context).removeItemFromCart(cartItem.getProductId());
                }
            });
        } else {
            // Set both ways because rows are reused, so a recycled row must not keep an earlier
            // visibility.
            holder.btnRemoveCartItem.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public class CartItemHolder extends RecyclerView.ViewHolder {
        ImageView imgCartItem;
        TextView txtCartItemName, txtCartItemQty, txtCartItemPrice;
        Button btnRemoveCartItem;

        public CartItemHolder(View itemView) {
            super(itemView);
            imgCartItem = itemView.findViewById(R.id.imgCartItem);
            txtCartItemName = itemView.findViewById(R.id.txtCartItemName);
            txtCartItemQty = itemView.findViewById(R.id.txtCartItemQty);
            txtCartItemPrice = itemView.findViewById(R.id.txtCartItemPrice);
            btnRemoveCartItem = itemView.findViewById(R.id.btnRemoveCartItem);
        }
    }
}
