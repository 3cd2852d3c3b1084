/*
 * Lists subscription plans as rows with a duration label, a dollar price and a checkbox. Tapping a
 * row reports its index to the ParentSubscribe screen through setSelected. ButterKnife binds each
 * row's views in the holder constructor. Selection is drawn by walking the parent's current
 * children and checking only the one whose child index equals the tapped position.
 */
package es.solnobex.kidsitt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.entities.SubscriptionPlan;
import es.solnobex.kidsitt.ui.parent_settings.ParentSubscribe;
import es.solnobex.kidsitt.utils.Validator;

import java.util.List;

public class parent_subscription_plans_adapter extends RecyclerView.Adapter<parent_subscription_plans_adapter.ViewHolder> {
    List<SubscriptionPlan> plans;
    ParentSubscribe parentSubscribe;
    Context context;

    public parent_subscription_plans_adapter(Context context, List<SubscriptionPlan> plans, ParentSubscribe parentSubscribe) {
        this.plans = plans;
        this.parentSubscribe = parentSubscribe;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_subscription_plans_element, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // A months value of 9999 gets the special_request label instead of a month count. Any
        // other value is inserted into the subscription_x_months string.
        if(this.plans.get(i).getMonths() == 9999){
            holder.tvXMonth.setText(R.string.special_request);
        }
        else{
            holder.tvXMonth.setText(Validator.composeString(holder.llXMonth.getContext().getString(R.string.subscription_x_months),this.plans.get(i).getMonths() + ""));
        }
        // The price is formatted with two decimals in the default locale, so 4.5 becomes 4.50, or
        // 4,50 where the locale uses a decimal comma. The result is then placed into the
        // dolar_price string.
        holder.tvXPrice.setText(Validator.composeString(holder.llXMonth.getContext().getString(R.string.dolar_price),String.format("%.2f", this.plans.get(i).getPrice())));
        holder.llXMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every child currently attached to the parent and checks only the one
                // whose child index equals the bound position i. For example, tapping position 2
                // checks the third attached child. Every child needs an sw_x_month view for this
                // lookup.
                for (int plan = 0; plan < ((ViewGroup)holder.llXMonth.getParent()).getChildCount(); plan++){
                    View llPlan = ((ViewGroup)holder.llXMonth.getParent()).getChildAt(plan);
                    CheckBox swXMonth = llPlan.findViewById(R.id.sw_x_month);
                    swXMonth.setChecked((plan == i));
                }
                // Passes the position captured at bind time, not the holder's current adapter
                // position.
                parentSubscribe.setSelected(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sw_x_month)
        CheckBox swXMonth;
        @BindView(R.id.tv_x_month)
        TextView tvXMonth;
        @BindView(R.id.tv_x_price)
        TextView tvXPrice;

        @BindView(R.id.ll_x_month)
        LinearLayout llXMonth;
        /**
         * Binding in the constructor fills all four annotated fields before onBindViewHolder reads
         * them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
