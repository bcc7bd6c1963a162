/*
 * Shows a vertical list of the cached service records whose type equals the "type" argument.
 * onCreateView filters RechargeCache.services by that type into a new list, hands it to a
 * PlanAdapter and wires up the RecyclerView; with an empty cache it shows a no-records toast
 * instead. Any exception during setup is printed and sent to CrashReporter, and the inflated view
 * is still returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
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

public class PlanListFragment extends BaseFragment {

    private static final String TAG = "cgm";
    private String title = "Recharge";
    private View rootView;
    private SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden here and again in onCreateView, before the layout is inflated.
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
            // If getArguments() returns null, this line throws and all list setup is skipped,
            // leaving the bare layout.
            int position = getArguments().getInt("position");
            String type = getArguments().getString("type");

            // Only an empty cache triggers the toast; a type with no matching record shows an
            // empty list without any message.
            if (RechargeCache.services != null && RechargeCache.services.size() > 0) {

                List<ServiceRecord> realServiceList = new ArrayList<>();

                RecyclerView recyclerView = rootView.findViewById(R.id.services_recycler_list_view);

                for (int i = 0; i < RechargeCache.services.size(); i++) {
                    // A null type argument matches nothing, since String.equals(null) is false; a
                    // record with a null type throws and aborts the whole list.
                    if (RechargeCache.services.get(i).getType().equals(type)) {
                        realServiceList.add(RechargeCache.services.get(i));
                    }
                }
                PlanAdapter recyclerAdapter = new PlanAdapter(getActivity(), realServiceList, type);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(recyclerAdapter);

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
