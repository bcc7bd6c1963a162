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
 * One page listing the RechargeCache.services entries whose type equals the "type" argument.
 */
public class PlanListFragment extends du {

    private static final String TAG = "cgm";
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
            // with no matching entries gets an empty adapter instead of the toast.
            if (RechargeCache.services != null && RechargeCache.services.size() > 0) {

                List<ServiceRecord> realServiceList = new ArrayList<>();

                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.services_recycler_list_view);

                for (int i = 0; i < RechargeCache.services.size(); i++) {
                    // Matching is exact, case included.
                    if (RechargeCache.services.get(i).getType().equals(type)) {
                        realServiceList.add(RechargeCache.services.get(i));
                    }
                }
                ServiceAdapter recyclerAdapter = new ServiceAdapter(n(), realServiceList, type);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(n()));
                recyclerView.setItemAnimator(new mx());
                recyclerView.setAdapter(recyclerAdapter);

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
