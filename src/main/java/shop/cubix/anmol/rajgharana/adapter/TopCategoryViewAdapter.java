/*
 * Shows top-level categories as tappable cards, each with a name and an image loaded by Picasso.
 * The image URL is SplashActivity.catImg followed by the category's image field. Tapping a card
 * opens ViewCategoryActivity with the category id and name as extras.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import shop.cubix.anmol.rajgharana.R;
import shop.cubix.anmol.rajgharana.SplashActivity;
import shop.cubix.anmol.rajgharana.ViewCategoryActivity;
import shop.cubix.anmol.rajgharana.bean.CategoryBean;

public class TopCategoryViewAdapter extends RecyclerView.Adapter<TopCategoryViewAdapter.TopCategoryViewHolder> {
    private List<CategoryBean> categoryBeans;
    private Context context;

    public TopCategoryViewAdapter(List<CategoryBean> categoryBeans, Context context) {
        this.categoryBeans = categoryBeans;
        this.context = context;
    }

    @Override
    public TopCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_frontgridlayout, parent,false);
        TopCategoryViewHolder holder = new TopCategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TopCategoryViewHolder holder, final int position) {
        holder.txtCategoryTitle.setText(categoryBeans.get(position).getCategory_name());

        // The URL is plain string concatenation, so catImg must already end where the file name
        // begins. Picasso loads asynchronously into the recycled ImageView and replaces any
        // earlier request made for that same view.
        Picasso.with(context).load(SplashActivity.catImg+categoryBeans.get(position).getImage()).into(holder.imgCategory);
        holder.crdTopCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewCategoryActivity.class);
                // The position captured at bind time picks the category, so the extras come from
                // the entry that was bound into this card.
                intent.putExtra("catId",categoryBeans.get(position).getCategory_id());
                intent.putExtra("catTitle",categoryBeans.get(position).getCategory_name());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
                // Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

 
    @Override
    public int getItemCount() {
        return categoryBeans.size();
    }

    public static class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this is the LinearLayout with id crdFrontViewG, and it is the view
         * that receives the click.
         */
        LinearLayout crdTopCate;
        TextView txtCategoryTitle;
        ImageView imgCategory;
        CardView crdBack;

        public TopCategoryViewHolder(View itemView) {
            super(itemView);
            crdTopCate = itemView.findViewById(R.id.crdFrontViewG);
            txtCategoryTitle = itemView.findViewById(R.id.txtTitleG);
            imgCategory = itemView.findViewById(R.id.imgFrG);
            crdBack = itemView.findViewById(R.id.crdBack);
        }
    }
}
