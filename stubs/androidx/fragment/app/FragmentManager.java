/* Stand-in for androidx.fragment's FragmentManager (androidx is not served here): attaches fragments to a host activity and destroys them with it. */
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final Activity host;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(Activity host) {
        this.host = host;
    }

    // Creates the fragment once, then its view (if it has none) inside the container.
    void attach(Fragment fragment, ViewGroup container) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
            fragment.manager = this;
            fragment.onCreate(null);
        }
        if (fragment.view == null) {
            fragment.view = fragment.onCreateView(LayoutInflater.from(host), container, null);
            if (fragment.view != null) {
                container.addView(fragment.view);
                fragment.onViewCreated(fragment.view, null);
            }
        }
    }

    public void dispatchDestroy() {
        List<Fragment> all = new ArrayList<>(fragments);
        fragments.clear();
        for (Fragment fragment : all) {
            fragment.performDestroy();
        }
    }
}
