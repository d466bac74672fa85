// Stand-in for the support library's ListFragment; it hands everything on to the framework's
// android.app.ListFragment, so hosts use the framework FragmentManager.
package android.support.v4.app;

/**
 * A fragment that shows a list from an adapter.
 */
public class ListFragment extends android.app.ListFragment {
}
