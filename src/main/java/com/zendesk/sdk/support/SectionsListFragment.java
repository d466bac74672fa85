/*
 * Shows the Help Center sections of one category as a list and reports the tapped section's id to
 * the host activity. The category id goes from newInstance into the fragment arguments, and
 * onCreate copies it into mCategoryId. Each onResume creates a SafeZendeskCallback wrapping a
 * SectionsCallback and asks the help-center provider for that category's sections. onPause cancels
 * that callback and clears the field. SectionsCallback moves the inherited loading state to
 * DISPLAYING or ERRORED and, on success, installs an adapter whose rows are SectionRowView
 * instances showing each section's name.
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
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class SectionsListFragment extends SupportListFragment {

    /**
     * Bundle key for the category id; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_CATEGORY_ID = "categoryId";

    private static final String LOG_TAG = SectionsListFragment.class.getSimpleName();



    /*
     fields
      */

    //Callback
    private SafeZendeskCallback<List<Section>> mCategoriesCallback;

    //Fragment state
    private Long mCategoryId;


    /*
    Listeners
     */
    private OnSectionListFragmentListener mListener;

    // factory

    /**
     * Makes a new instance of this fragment.
     * @param categoryId Category id which is the parent of this section in the backend
     * @return instance
     */
    public static SectionsListFragment newInstance(Long categoryId) {
        SectionsListFragment fragment = new SectionsListFragment();
        final Bundle bundle = new Bundle();
        // putLong takes a primitive long, so a null categoryId is unboxed here and throws
        // NullPointerException.
        bundle.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);

        return fragment;
    }


    //Fragment lifecycle

    // setup - teardown
    private void setupCallback() {
        // A fresh wrapper is built on every resume because teardownCallback nulls the field on
        // pause.
        mCategoriesCallback = SafeZendeskCallback.from(new SectionsCallback());
    }

    private void teardownCallback() {
        // Expects setupCallback to have run, which onResume guarantees before any onPause; the
        // cancelled wrapper is then dropped so it is not reused.
        mCategoriesCallback.cancel();
        mCategoriesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.sections_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The base class onAttach has already captured the activity as Retryable if it
            // implements that. Here the listener is mandatory, and a failed cast is rethrown with
            // a message naming the required interface.
            mListener = (OnSectionListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSectionListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, mCategoryId stays null and that null is what refreshResources
        // passes to getSections.
        if(getArguments() != null && getArguments().containsKey(ARG_CATEGORY_ID)) {
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View result = inflater
                .inflate(R.layout.fragment_sections_list, container, false);
        // Both views are fields of the base class, whose setLoadingState switches their visibility
        // together with the list.
        mProgressView = result.findViewById(R.id.sections_list_fragment_progress);
        mEmptyView = result.findViewById(android.R.id.empty);

        return result;
    }

    @Override
    public void onListItemClick(final ListView listView, final View view, final int position,
                                final long id) {
        super.onListItemClick(listView, view, position, id);

        if (null != mListener) {
            // Items are Section objects because handleSections installs a SectionsListAdapter
            // built from the fetched list.
            final Section section = (Section) listView.getAdapter().getItem(position);
            if (section != null) {
                mListener.onSectionSelected(section.getId());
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

        // The callback must exist before refreshResources, since getSections is handed
        // mCategoriesCallback.
        setupCallback();
        refreshResources();
    }


    /*
    Contracts
     */
    @Override
    protected void refreshResources() {

        // Hides the list, shows the progress view and tells a Retryable host that retry is
        // unavailable while the request runs.
        setLoadingState(LoadingState.LOADING);

        //Actually load
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getSections(mCategoryId, mCategoriesCallback);


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSectionListFragmentListener {
        void onSectionSelected(Long sectionId);
    }


    /*
    Adapter, view holder, etc.
     */

    private static class SectionsListAdapter extends ArrayAdapter<Section> {
        public SectionsListAdapter(Context context, List<Section> sections) {
            // The layout id satisfies the ArrayAdapter constructor, but getView below builds every
            // row itself.
            super(context, R.layout.row_section, sections);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRowView rowView;
            // A recycled row is reused only when it is a SectionRowView; any other convertView, or
            // null, gets a new row.
            if (convertView instanceof SectionRowView) {
                rowView = (SectionRowView) convertView;
            } else {
                rowView = new SectionRowView(getContext());
            }

            rowView.setSection(getItem(position));

            return rowView.getView();
        }
    }

    private static class SectionRowView extends RelativeLayout implements ListRowView {


        private final Context context;
        private TextView titleView;

        public SectionRowView(Context context) {
            super(context);

            this.context = context;
            inflateLayout();
        }

        private void inflateLayout() {
            final LayoutInflater inflater = LayoutInflater.from(this.context);

            View view;
            // Inflating with this as root attaches row_section to this RelativeLayout and returns
            // this, so the title lookup searches inside the row.
            if ((view = inflater.inflate(R.layout.row_section, this)) != null) {
                this.titleView = (TextView) view.findViewById(R.id.support_section_title);
            }
        }

        public void setSection(Section section) {
            // A null section leaves the title text as it was.
            if (section != null) {
                this.titleView.setText(section.getName());
            }
        }

        @Override
        public void bind(Object item) {
            setSection((Section) item);
        }

        @Override
        public View getView() {
            return this;
        }
    }


    /**
     * An inner class rather than static, so it can call the fragment's setLoadingState,
     * getListView and getActivity.
     */
    class SectionsCallback extends ZendeskCallback<List<Section>> {

        @Override
        public void onSuccess(final List<Section> sections) {
            handleSections(sections);
        }

        public void handleSections(List<Section> sections) {

            // setLoadingState itself returns early when the fragment has no view, so this is
            // harmless after the view is gone.
            setLoadingState(LoadingState.DISPLAYING);

            // Guards against a response that arrives after the view was destroyed or the fragment
            // detached, when no adapter can be built or shown.
            if (getListView() != null && getActivity() != null) {

                setListAdapter(new SectionsListAdapter(getActivity(), sections));

            }
        }

        @Override
        public void onError(final ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch sections: " + error.getReason() + " status " + error.getStatus());
            // ERRORED lets a Retryable host offer a retry that calls refreshResources again.
            setLoadingState(LoadingState.ERRORED);

        }
    }
}
