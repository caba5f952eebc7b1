/*
 * Binds payment heads to rows, with the name, an optional percent rate and the amount text.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.bean.HeadAmountBean;

/**
 * One row per payment head of an order: the name, its rate in percent where it has one, and the
 * amount as given.
 */
public class HeadAmountViewAdapter extends RecyclerView.Adapter<HeadAmountViewAdapter.HeadAmountHolder> {
    private ArrayList<HeadAmountBean> headAmountBeans;
    private Context context;

    public HeadAmountViewAdapter(ArrayList<HeadAmountBean> headAmountBeans, Context context) {
        this.headAmountBeans = headAmountBeans;
        this.context = context;
    }

    @Override
    public HeadAmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linar_tax_view, parent, false);
        return new HeadAmountHolder(view);
    }

    @Override
    public void onBindViewHolder(HeadAmountHolder holder, int position) {
        HeadAmountBean headAmountBean = headAmountBeans.get(position);
        String value = headAmountBean.getValue();
        // For name "GST" and value "18" the row reads "GST (18%)"; with an empty value it reads
        // just "GST"; a null value would throw.
        holder.txtHeadName.setText(headAmountBean.getName() + (value.isEmpty() ? "" : " (" + value + "%)"));
        // Shown as the bean holds it, with no currency sign added.
        holder.txtHeadAmount.setText(headAmountBean.getAmount());
    }

    @Override
    public int getItemCount() {
        return headAmountBeans.size();
    }

    public class HeadAmountHolder extends RecyclerView.ViewHolder {
        TextView txtHeadName, txtHeadAmount;

        public HeadAmountHolder(View itemView) {
            super(itemView);
            // The view ids come from the tax row layout this adapter inflates.
            txtHeadName = itemView.findViewById(R.id.txtTaxName);
            txtHeadAmount = itemView.findViewById(R.id.txtTaxAmount);
        }
    }
}
