/*
 * Shows one tab's list of cached plans: the PlanRecord entries of RechargeCache.typePlans whose
 * type equals the "type" argument. RechargePlansFragment.buildTabFragments creates one of these
 * for each type name and passes "position" and "type" arguments. Because those names come from the
 * same cache, each tab normally has at least one plan. With an empty cache it shows a no-records
 * toast; any setup exception is printed and reported, and the inflated view is still returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PlanTypeListFragment extends Fragment {

    private static final String TAG = "cgn";
    private String title = "Recharge";
    private View rootView;
    private SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_recharge_service, container, false);

        try {
            // Missing arguments throw here, and the catch leaves the tab showing the empty layout.
            int position = getArguments().getInt("position");
            String type = getArguments().getString("type");


            // The toast appears only when the whole cache is empty, not when this tab's type has
            // no plans.
            if (RechargeCache.typePlans != null && RechargeCache.typePlans.size() > 0) {

                List<PlanRecord> realPlanList = new ArrayList<>();

                RecyclerView planRecyclerView = rootView.findViewById(R.id.services_recycler_list_view);

                for (int i = 0; i < RechargeCache.typePlans.size(); i++) {
                    // Example: cached types [TOPUP, SMS, TOPUP] with type "TOPUP" give a two-item
                    // list in cache order; a record with a null type throws and aborts the list.
                    if (RechargeCache.typePlans.get(i).getType().equals(type)) {
                        realPlanList.add(RechargeCache.typePlans.get(i));
                    }
                }
                PlanAdapter recyclerAdapter = new PlanAdapter(getActivity(), realPlanList, type);
                // The list handed to the adapter is built once here, and this fragment never
                // changes it afterwards.
                planRecyclerView.setHasFixedSize(true);
                planRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                planRecyclerView.setItemAnimator(new DefaultItemAnimator());
                planRecyclerView.setAdapter(recyclerAdapter);

            } else{
                Toast.makeText(getActivity(), getResources().getString(R.string.no_records), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
