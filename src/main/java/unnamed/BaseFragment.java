package unnamed;

import android.support.v4.app.Fragment;

/**
 * The screens' base fragment.
 */
public class BaseFragment extends Fragment {
}
