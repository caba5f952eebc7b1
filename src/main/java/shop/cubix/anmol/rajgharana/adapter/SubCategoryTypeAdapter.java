/*
 * Lists subcategory type names and starts ViewProductActivity for the tapped one. It passes the
 * type id as "catId", the name as "catTitle" and "SubCategoryType" as "prodType", so the product
 * screen asks by type id.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.ViewProductActivity;
import shop.cubix.anmol.rajgharana.bean.SubCategoryTypeBean;

/**
 * Lists the types of one subcategory. Tapping a type opens its products, with "prodType" set to
 * "SubCategoryType" so that ViewProductActivity asks by type id.
 */
public class SubCategoryTypeAdapter extends RecyclerView.Adapter<SubCategoryTypeAdapter.SubCategoryTypeHolder> {
    private Context context;
    private ArrayList<SubCategoryTypeBean> subCategoryTypeBeans;

    public SubCategoryTypeAdapter(Context context, ArrayList<SubCategoryTypeBean> subCategoryTypeBeans) {
        this.context = context;
        this.subCategoryTypeBeans = subCategoryTypeBeans;
    }

    @Override
    public SubCategoryTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_subcategory_type, parent, false);
        return new SubCategoryTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryTypeHolder holder, final int position) {
        // Each row shows only the type's name.
        holder.txtSubCategoryType.setText(subCategoryTypeBeans.get(position).getSubcategory_type());
        // The listener uses the position captured at bind time to read the list again on tap, so
        // it relies on the list not changing while the row is shown.
        holder.txtSubCategoryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras pass the type id and the type name, and prodType tells
                // ViewProductActivity that the id is a subcategory type id.
                context.startActivity(new Intent(context, ViewProductActivity.class)
                        .putExtra("catId", subCategoryTypeBeans.get(position).getSubcategory_type_id())
                        .putExtra("catTitle", subCategoryTypeBeans.get(position).getSubcategory_type())
                        .putExtra("prodType", "SubCategoryType"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return subCategoryTypeBeans.size();
    }

    public class SubCategoryTypeHolder extends RecyclerView.ViewHolder {
        TextView txtSubCategoryType;

        public SubCategoryTypeHolder(View itemView) {
            super(itemView);
            txtSubCategoryType = itemView.findViewById(R.id.txtSubCategoryType);
        }
    }
}
