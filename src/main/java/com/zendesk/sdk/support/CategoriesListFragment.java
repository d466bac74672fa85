/*
 * Lists all help-center categories and passes the id of the tapped one to the host activity
 * through OnCategoryListFragmentListener. It takes no input. On each onResume, a fresh
 * SafeZendeskCallback is built around CategoriesCallback and the provider is asked for every
 * category, and onPause cancels and drops that wrapper. The result fills a CategoryListAdapter
 * whose CategoryRowView rows show each category's name, and a failure only sets the ERRORED state.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class CategoriesListFragment extends SupportListFragment {

    private static final String LOG_TAG = CategoriesListFragment.class.getSimpleName();

    private OnCategoryListFragmentListener mListener;
    private SafeZendeskCallback<List<Category>> mCategoriesCallback;

    /**
     * Row view that inflates row_category into itself once and afterwards only swaps the title
     * text, so recycled rows are rebound without inflating again.
     */
    private static class CategoryRowView extends RelativeLayout implements ListRowView {

        private final Context context;

        private TextView titleView;

        public CategoryRowView(Context context) {
            super(context);
            this.context = context;
            initView();
        }

        public void bindCategory(Category category) {
            // A null category leaves the previous title in place, which on a recycled row is the
            // earlier item's name.
            if (category != null) {
                this.titleView.setText(category.getName());
            }
        }

        private void initView() {
            // Inflated with attachToRoot true, so findViewById searches this view's own new
            // children.
            View layout = LayoutInflater.from(context).inflate(R.layout.row_category, this, true);
            if (layout != null) {
                this.titleView = (TextView)findViewById(R.id.support_category_title);
            }
        }

        @Override
        public void bind(Object object) {
            // A null passes the cast and is ignored; any other non-Category throws
            // ClassCastException.
            bindCategory((Category) object);
        }

        @Override
        public View getView() {
            return this;
        }

    }

    private static class CategoryListAdapter extends ArrayAdapter<Category> {

        public CategoryListAdapter(Context context, List<Category> categories) {
            super(context, R.layout.row_category, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryRowView view;
            // A null or foreign convertView fails instanceof and a new row is built; only a
            // CategoryRowView is reused.
            if (convertView instanceof CategoryRowView) {
                view = (CategoryRowView) convertView;
            } else {
                view = new CategoryRowView(getContext());
            }

            Category category = this.getItem(position);
            view.bindCategory(category);

            return view.getView();
        }
    }

    public static CategoriesListFragment newInstance() {
        CategoriesListFragment fragment = new CategoriesListFragment();

        // An empty bundle is still attached, so getArguments() is non-null even though this
        // fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public CategoriesListFragment() {
        // Required empty public constructor
    }

    private void setupCallback() {
        mCategoriesCallback = SafeZendeskCallback.from(new CategoriesCallback());
    }

    private void teardownCallback() {
        // Depends on onResume having called setupCallback; otherwise the field is null and this
        // throws NullPointerException.
        mCategoriesCallback.cancel();
        mCategoriesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.categories_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // carrying the activity's name.
            mListener = (OnCategoryListFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_list, container, false);

        mProgressView = view.findViewById(R.id.categories_list_fragment_progress);
        mEmptyView = view.findViewById(android.R.id.empty);

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (mListener != null) {
            // The cast lets null through, and the check below skips it; an item of another type
            // would throw ClassCastException.
            Category category = (Category) l.getAdapter().getItem(position);
            if (category != null) {
                // The listener receives only the category id, not the Category itself.
                mListener.onCategorySelected(category.getId());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        teardownCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must come before refreshResources, which passes mCategoriesCallback to the provider.
        setupCallback();
        this.refreshResources();
    }

    @Override
    protected void refreshResources() {
        setLoadingState(LoadingState.LOADING);
        // The provider is asked for every category, with no section or filter.
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getCategories(
                mCategoriesCallback);
    }

    class CategoriesCallback extends ZendeskCallback<List<Category>> {

        @Override
        public void onSuccess(List<Category> categories) {
            onCategoriesLoaded(categories);
        }

        public void onCategoriesLoaded(List<Category> categories) {
            // DISPLAYING is set before the check, so it applies even when the adapter is not
            // installed.
            setLoadingState(LoadingState.DISPLAYING);

            // The view or the activity may be gone by the time the response arrives.
            if (getListView() != null && getActivity() != null) {
                CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), categories);
                setListAdapter(adapter);
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch categories: " + error.getReason() + " status " + error.getStatus());
            setLoadingState(LoadingState.ERRORED);
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the activity to it.
     */
    public interface OnCategoryListFragmentListener {
        void onCategorySelected(Long categoryId);
    }

}
