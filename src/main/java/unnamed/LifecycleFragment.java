/*
 * Headless support fragment that ties a RequestManager to its activity's lifecycle. It forwards
 * onStart, onStop and onDestroy to an ActivityFragmentLifecycle and clears the registry's memory
 * on low memory. On attach, it looks up the fragment that RequestManagerRetriever holds for the
 * activity's support fragment manager. If that is another fragment, it joins that fragment's
 * childFragments set, and it leaves that set on detach.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashSet;

public final class LifecycleFragment extends Fragment {
    private RequestManager requestManager;
    private final ActivityFragmentLifecycle lifecycle;
    private final ApiConfig managerTreeNode = new EmptyTreeNode();
    private final HashSet<LifecycleFragment> childFragments = new HashSet<>();
    private LifecycleFragment parentFragment;

    /**
     * Lint is suppressed because fragments normally need a public no-argument constructor for
     * re-creation by the system, which the public constructor below provides.
     */
    @SuppressLint("ValidFragment")
    private LifecycleFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
    public LifecycleFragment() {
        this(new ActivityFragmentLifecycle());
    }

    public final void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    final ActivityFragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    public final RequestManager getRequestManager() {
        return requestManager;
    }

    public final ApiConfig getManagerTreeNode() {
        return managerTreeNode;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        RequestManagerRetriever retriever = RequestManagerRetriever.getInstance();
        // The retriever may return this very fragment, in which case it is not added as its own
        // child.
        parentFragment = retriever.getLifecycleFragment(getActivity().getSupportFragmentManager());
        if (parentFragment != this) {
            parentFragment.childFragments.add(this);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (parentFragment != null) {
            parentFragment.childFragments.remove(this);
            // Clearing the reference makes a repeated onDetach a no-op.
            parentFragment = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Before setRequestManager is called there is nothing to clear.
        if (requestManager != null) {
            requestManager.registry.clearMemory();
        }
    }

    /**
     * Marker implementation of ApiConfig with no members.
     */
    final class EmptyTreeNode implements ApiConfig {}
}
