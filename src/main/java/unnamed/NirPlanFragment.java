package unnamed;

import android.os.Bundle;

/**
 * The roaming (NIR) tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "NIR",
 * the tab's title.
 */
public class NirPlanFragment extends PlanTypeListFragment {

    public NirPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 6);
        args.putString("type", "NIR");
        setArguments(args);
    }
}
