/*
 * Shows each order with its id, receiver name, date, stage and amount. A "view detail" link
 * toggles a section holding two nested lists: the order's cart items and its payment head amounts.
 * The stage name decides the status colour and whether the cancel control shows. Cancelling is a
 * two-step flow: a yes/no AlertDialog, then a reason dialog whose submit button calls
 * ViewOrderActivity.cancelFinalOrder with the order id and the reason. For that cast to work, the
 * context must be a ViewOrderActivity. The fields cdva, hava and dialog are shared by all rows and
 * overwritten on each bind.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.ViewOrderActivity;
import shop.cubix.anmol.rajgharana.bean.CartItem;
import shop.cubix.anmol.rajgharana.bean.HeadAmountBean;
import shop.cubix.anmol.rajgharana.bean.OrderBean;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewOrderHolder> {
    ArrayList<OrderBean> orderBeans;
    Context context;
    ArrayList<CartItem> arrayList;
    /**
     * Overwritten on each bind, so it holds only the cart adapter of the row bound last; hava
     * behaves the same way for payment details.
     */
    CartDetailViewAdapter cdva;

    ArrayList<HeadAmountBean> amountArrayList;
    HeadAmountViewAdapter hava;
    Typeface htf;
    /**
     * A single dialog shared by every row. Each bind replaces it with a new instance, so
     * viewDialog always shows the one built by the most recent bind.
     */
    Dialog dialog;

    public ViewOrderAdapter(ArrayList<OrderBean> orderBeans, Context context) {
        this.orderBeans = orderBeans;
        this.context = context;
    }

    @Override
    public ViewOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_order_veiw_layout, parent, false);
        ViewOrderHolder viewHolder = new ViewOrderHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewOrderHolder holder, final int position) {
        // Each toString() call throws NullPointerException if that bean field is null.
        holder.orderid.setText(orderBeans.get(position).getOrder_id().toString());
        holder.name.setText(orderBeans.get(position).getName().toString());
        holder.date.setText(orderBeans.get(position).getDate().toString());
        holder.txtOrderStatus.setText(orderBeans.get(position).getStage_name().toString());
        // The currency symbol from resources is prefixed to the raw payment amount text, without
        // any formatting.
        holder.amount.setText(context.getString(R.string.rs) + orderBeans.get(position).getPayment_amount().toString());

        holder.txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.expOrderItem.toggle();
            }
        });

        // Collapsing on every bind resets a recycled holder that may have been left expanded for
        // another order.
        holder.expOrderItem.collapse();
        // Stage names are compared exactly and case-sensitively. Any stage other than "Cancelled"
        // or "Delivered" keeps cancel visible with a yellow-green status. Every branch sets both
        // visibility and colour, so a recycled row never keeps another order's values.
        if (orderBeans.get(position).getStage_name().equals("Cancelled")) {
            holder.btnCancel.setVisibility(View.INVISIBLE);
            holder.txtOrderStatus.setTextColor(Color.rgb(255, 0, 0));
        } else if (orderBeans.get(position).getStage_name().equals("Delivered")) {
            holder.btnCancel.setVisibility(View.INVISIBLE);
            holder.txtOrderStatus.setTextColor(Color.rgb(0, 153, 0));
        } else {
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.txtOrderStatus.setTextColor(Color.rgb(171, 176, 77));
        }

        // New nested adapters per bind make the recycled lists show this order's cart items and
        // head amounts rather than a previous order's.
        cdva = new CartDetailViewAdapter(context, orderBeans.get(position).getCartItemArrayList(), "order");
        holder.recSubOrderItem.setAdapter(cdva);
        holder.recSubOrderItem.setLayoutManager(new LinearLayoutManager(context));
        holder.recSubOrderItem.setItemAnimator(new DefaultItemAnimator());

        hava = new HeadAmountViewAdapter(orderBeans.get(position).getHeadAmountBeans(), context);
        holder.recSubPaymentDetail.setAdapter(hava);
        holder.recSubPaymentDetail.setLayoutManager(new LinearLayoutManager(context));


        holder.lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_order_cancel);
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the Yes button continues to the reason dialog; No shares this
                        // listener and just lets the alert close.
                        if (which == Dialog.BUTTON_POSITIVE) {
                            try {
                                Log.e("ORD1", orderBeans.get(position).getOrder_id());
                                // The order id is taken from the position captured at bind time.
                                viewDialog(holder, orderBeans.get(position).getOrder_id().toString());

                            } catch (Exception e) {
                            }
                        }
                    }
                };
                AlertDialog.Builder ab = new AlertDialog.Builder(context)
                        .setMessage("Do You want to cancel this order")
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setPositiveButton("Yes", listener)
                        .setTitle(R.string.app_name)
                        .setNegativeButton("No", listener);
                ab.show();

            }
        });
    }

    /**
     * Wires the reason dialog's submit button to pass the order id and the typed reason to
     * ViewOrderActivity.cancelFinalOrder, then shows the dialog. Each call sets a new listener,
     * which replaces the one left from an earlier cancel. If the context is not a
     * ViewOrderActivity, the cast throws ClassCastException when submit is tapped.
     */
    public void viewDialog(final ViewOrderHolder holder, final String id) {

        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        final EditText edtReason = dialog.findViewById(R.id.edtReason);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewOrderActivity) context).cancelFinalOrder(id, edtReason.getText().toString());
                // Dismissed only after cancelFinalOrder returns, so an exception thrown there
                // leaves the dialog open.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return orderBeans.size();
    }

    public class ViewOrderHolder extends RecyclerView.ViewHolder {
        TextView orderid, date, name, amount, txtOrderStatus, txtViewDetail;
        ImageView btnCancel;
        LinearLayout lnrBack;
        RecyclerView recSubOrderItem, recSubPaymentDetail;
        ExpandableRelativeLayout expOrderItem;

        public ViewOrderHolder(View itemView) {
            super(itemView);
            orderid = itemView.findViewById(R.id.txtOredrId);
            name = itemView.findViewById(R.id.txtOrderRecieverName);
            date = itemView.findViewById(R.id.txtOrderDate);
            amount = itemView.findViewById(R.id.txtOrderPayableAmount);
            lnrBack = itemView.findViewById(R.id.lnrBack);
            // The cancel control is an ImageView found under the id btnProductRemove.
            btnCancel = itemView.findViewById(R.id.btnProductRemove);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            recSubOrderItem = itemView.findViewById(R.id.recSubOrderItem);
            expOrderItem = itemView.findViewById(R.id.expOrderItem);
            txtViewDetail = itemView.findViewById(R.id.txtViewDetail);
            recSubPaymentDetail = itemView.findViewById(R.id.recSubPaymentDetail);

        }
    }
}
