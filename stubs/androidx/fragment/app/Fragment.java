/* Stand-in for androidx.fragment's Fragment (androidx is not served here): a piece of a screen that a FragmentManager attaches. */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only the create, view and destroy callbacks run here; androidx also calls onAttach, onStart,
 * onResume, onPause and onStop.
 */
public class Fragment {
    FragmentManager manager;
    View view;
    private FragmentManager childManager;

    public final Activity getActivity() {
        return manager == null ? null : manager.host;
    }

    public final Activity requireActivity() {
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return manager.host;
    }

    public Context getContext() {
        return getActivity();
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(requireActivity());
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Children go first, then this fragment's view, then the fragment itself.
    void performDestroy() {
        if (childManager != null) {
            childManager.dispatchDestroy();
        }
        if (view != null) {
            onDestroyView();
            view = null;
        }
        onDestroy();
        manager = null;
    }
}
