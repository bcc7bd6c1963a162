package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab page built by RechargePlansFragment; it lists the RechargeCache.typePlans entries whose
 * type equals its "type" argument.
 */
public class PlanTypeListFragment extends du {

    private static final String TAG = "cgn";
    private String title = "Recharge";
    private View rootView;
    private SessionManager session;

    @Override
    public void a(Bundle savedInstanceState) {
        n().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.a(savedInstanceState);
        session = new SessionManager(n());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        n().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_recharge_service, container, false);

        try {
            int position = j().getInt("position");
            String type = j().getString("type");


            // An empty or null cache shows a toast and leaves the list without an adapter. A type
            // with no plans gets an empty list instead.
            if (RechargeCache.typePlans != null && RechargeCache.typePlans.size() > 0) {

                List<PlanRecord> realPlanList = new ArrayList<>();

                RecyclerView planRecyclerView = (RecyclerView) rootView.findViewById(R.id.services_recycler_list_view);

                for (int i = 0; i < RechargeCache.typePlans.size(); i++) {
                    // Exact match, case included, against the same string used as the tab title.
                    if (RechargeCache.typePlans.get(i).getType().equals(type)) {
                        realPlanList.add(RechargeCache.typePlans.get(i));
                    }
                }
                PlanAdapter recyclerAdapter = new PlanAdapter(n(), realPlanList, type);
                planRecyclerView.setHasFixedSize(true);
                planRecyclerView.setLayoutManager(new LinearLayoutManager(n()));
                planRecyclerView.setItemAnimator(new mx());
                planRecyclerView.setAdapter(recyclerAdapter);

            } else{
                Toast.makeText(n(), o().getString(R.string.no_records), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }

        return rootView;
    }


    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void e() {
        super.e();
    }

}
