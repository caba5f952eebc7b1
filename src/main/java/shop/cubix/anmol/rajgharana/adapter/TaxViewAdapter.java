/*
 * Lists each tax as its name with its rate, plus the money amount that rate gives on a base amount
 * fixed when the adapter is built. Every row uses that same base amount, so the adapter must be
 * rebuilt if the base changes.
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
import shop.cubix.anmol.rajgharana.bean.TaxBean;

public class TaxViewAdapter extends RecyclerView.Adapter<TaxViewAdapter.TaxViewHolder> {
    ArrayList<TaxBean> taxBeanArrayList;
    Context context;
    Double amount;
    public TaxViewAdapter(Context context, ArrayList<TaxBean> taxBeanArrayList,Double amount) {
        this.context = context;
        this.taxBeanArrayList = taxBeanArrayList;
        this.amount=amount;
    }

    @Override
    public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linar_tax_view, parent, false);
        TaxViewHolder viewHolder = new TaxViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TaxViewHolder holder, int position) {

        holder.txtTaxName.setText(taxBeanArrayList.get(position).getTax_name()+" ("+taxBeanArrayList.get(position).getTax_value()+"%)");
       // The rate is parsed from text on each bind; for example, an amount of 250.0 with tax_value
       // "18" gives 250.0 * 18 / 100 = 45.0. A non-numeric rate makes parseDouble throw
       // NumberFormatException, and a null amount throws on unboxing.
       Double taxAmount= amount * Double.parseDouble(taxBeanArrayList.get(position).getTax_value())/100;
        // Concatenating with "" prints Double.toString, so 45.0 shows as "45.0", and the text is
        // neither rounded nor padded to two decimals.
        holder.txtTaxAmount.setText(""+taxAmount);
    }

    @Override
    public int getItemCount() {
        return taxBeanArrayList.size();
    }
    public class TaxViewHolder extends RecyclerView.ViewHolder {
        TextView txtTaxName, txtTaxAmount;
        public TaxViewHolder(View itemView) {
            super(itemView);
            txtTaxAmount = itemView.findViewById(R.id.txtTaxAmount);
            txtTaxName = itemView.findViewById(R.id.txtTaxName);

        }
    }
}
