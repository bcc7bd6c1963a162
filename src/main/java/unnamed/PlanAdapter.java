package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Plan rows (amount, validity, description). Tapping a plan hands its amount back to the recharge
 * form that opened the plan browser (AppConstants.planCallback) and closes the browser.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.Holder> {
    private final Context context;
    private final List<? extends PlanRecord> plans;
    private final String type;

    public PlanAdapter(Context context, List<? extends PlanRecord> plans, String type) {
        this.context = context;
        this.plans = plans;
        this.type = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PlanRecord plan = plans.get(position);
        holder.amountText.setText(AppConstants.CURRENCY + plan.getAmount());
        holder.validityText.setText(plan.getValidity());
        holder.descriptionText.setText(plan.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.planCallback != null) {
                    AppConstants.planCallback.onResponse(plan.getAmount(), plan.getDescription(), type);
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView amountText;
        final TextView validityText;
        final TextView descriptionText;

        Holder(View view) {
            super(view);
            amountText = view.findViewById(R.id.text_amount);
            validityText = view.findViewById(R.id.text_validity);
            descriptionText = view.findViewById(R.id.text_plan_description);
        }
    }
}
