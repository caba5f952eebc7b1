/*
 * Shows each subcategory as a row with a nested list of its types, built by a fresh
 * SubCategoryTypeAdapter on every bind. A subcategory whose type list is empty is a leaf. Tapping
 * a leaf row opens ViewProductActivity with the subcategory id and name, and "SubCategory" as the
 * product type. Rows that have types do nothing on tap here; their nested list shows the choices
 * instead.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;

import java.util.ArrayList;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.ViewProductActivity;
import shop.cubix.anmol.rajgharana.bean.SubCategoryBean;

public class SubCategoryViewAdapter extends RecyclerView.Adapter<SubCategoryViewAdapter.SubCategoryViewHolder> {
  private ArrayList<SubCategoryBean> subCategoryBean;
    private Context context;
    /**
     * Reassigned on every bind, so it refers to the nested adapter of whichever row was bound most
     * recently, not of any particular row.
     */
    public SubCategoryTypeAdapter scta;

    public SubCategoryViewAdapter(ArrayList<SubCategoryBean> subCategoryBean, Context context) {
        this.subCategoryBean = subCategoryBean;
        this.context = context;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.expandable_subcategory_layout, parent,false);
        SubCategoryViewHolder holder = new SubCategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SubCategoryViewHolder holder, final int position) {
      holder.txtSubCategory.setText(subCategoryBean.get(position).getSubcategory_name());
        // An empty type list marks a leaf subcategory. Its arrow is turned to 270 degrees to show
        // the row has nothing to expand; a recycled holder may come from either kind of row.
        if(subCategoryBean.get(position).getSubCategoryTypeBeans().size()<1){
         holder.imgFaqOpen.setRotation(270);
        } else {
         holder.imgFaqOpen.setRotation(0);
        }



        holder.lnrSubCategoryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The check is repeated at tap time against the list entry at the position captured
              // during this bind; only leaf rows navigate.
              if(subCategoryBean.get(position).getSubCategoryTypeBeans().size()<1) {
                // The subcategory id is sent under the "catId" key, the same key
                // TopCategoryViewAdapter uses for a category id, with "prodType" telling which
                // kind of id it is.
                context.startActivity(new Intent(context, ViewProductActivity.class).putExtra("catId", subCategoryBean.get(position).getSubcategory_id()).putExtra("catTitle", subCategoryBean.get(position).getSubcategory_name())
                        .putExtra("prodType","SubCategory"));

              }

            }
        });

        // A new adapter and layout manager are attached on each bind because the holder may be
        // recycled from another subcategory; this resets the nested list to this row's types, or
        // to an empty list for a leaf.
        scta = new SubCategoryTypeAdapter(context, subCategoryBean.get(position).getSubCategoryTypeBeans());
        holder.recSubCategoryType.setLayoutManager(new LinearLayoutManager(context));
        holder.recSubCategoryType.setAdapter(scta);
        holder.recSubCategoryType.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public int getItemCount() {
        return subCategoryBean.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder{
      TextView txtSubCategory;
      LinearLayout lnrSubCategoryType;
      RecyclerView recSubCategoryType;
        ExpandableLayout expFaq;
        ImageView imgFaqOpen;
        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            lnrSubCategoryType =  itemView.findViewById(R.id.lnrSubCategoryType);
            txtSubCategory =  itemView.findViewById(R.id.txtSubCategory);
            recSubCategoryType =  itemView.findViewById(R.id.recSubCategoryType);
            expFaq =  itemView.findViewById(R.id.expFaq);
            imgFaqOpen =  itemView.findViewById(R.id.imgFaqOpen);

        }
    }
}
