/*
 * Lists help-center articles that carry given labels and reports the tapped article to the host
 * activity. The labels go as one string argument from newInstance to onCreate, where they become
 * the label names of a ListArticleQuery. On each onResume, a fresh LabelArticlesCallback is
 * wrapped in a SafeZendeskCallback and passed with the query to the provider's listArticles, and
 * onPause cancels and drops the wrapper. Results arrive as SearchArticle items shown through
 * SearchArticleListAdapter, and a click unwraps the Article for the listener.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.util.List;

public class LabeledArticlesListFragment extends SupportListFragment {

    private static final String EXTRA_LABELS = "labels";

    private static final String LOG_TAG = LabeledArticlesListFragment.class.getSimpleName();

    private ListArticleQuery mQuery;
    private OnArticleListFragmentListener mListener;
    private SafeZendeskCallback<List<SearchArticle>> mLabelArticlesCallback;

    public LabeledArticlesListFragment() {
        // Required empty public constructor
    }

    public static LabeledArticlesListFragment newInstance(String labels) {
        LabeledArticlesListFragment fragment = new LabeledArticlesListFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_LABELS, labels);
        fragment.setArguments(args);

        return fragment;
    }

    public static LabeledArticlesListFragment newInstance(String[] labels) {
        // Joins the array into one string with StringUtils.toCsvString, then follows the
        // single-string path, so both factories store the same argument form.
        return newInstance(StringUtils.toCsvString(labels));
    }


    private void setupCallback() {
        mLabelArticlesCallback = SafeZendeskCallback.from(new LabelArticlesCallback());
    }

    private void teardownCallback() {
        // Relies on the setupCallback call in onResume; with a null field this throws
        // NullPointerException.
        mLabelArticlesCallback.cancel();
        mLabelArticlesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        // Shares its layout and error text with the section article list.
        return getString(R.string.articles_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not an OnArticleListFragmentListener fails here with a
            // ClassCastException naming the activity.
            mListener = (OnArticleListFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getString yields null when the key is absent, yet a query is still built, so mQuery
            // is null only when there is no arguments bundle at all.
            String labelsString = getArguments().getString(EXTRA_LABELS);
            mQuery = new ListArticleQuery();
            mQuery.setLabelNames(labelsString);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_list, container, false);

        mProgressView = view.findViewById(R.id.articles_list_fragment_progress);
        mEmptyView = view.findViewById(android.R.id.empty);

        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (mListener != null) {
            Object object = listView.getAdapter().getItem(position);
            // instanceof rejects null and any non-SearchArticle item, which are only logged.
            if (object instanceof SearchArticle) {
                SearchArticle article = (SearchArticle) object;
                mListener.onArticleSelected(article.getArticle());
            } else {
                Logger.e(LOG_TAG, "Adapter object was not a type of article or was null");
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
        // Must run before refreshResources, which passes mLabelArticlesCallback to the provider.
        setupCallback();
        this.refreshResources();
    }

    @Override
    protected void refreshResources() {
        // This guard only catches a missing arguments bundle, since onCreate otherwise always
        // builds a query.
        if (mQuery != null) {
            setLoadingState(LoadingState.LOADING);
            ZendeskConfig.INSTANCE.provider().helpCenterProvider().listArticles(
                    mQuery, mLabelArticlesCallback);
        } else {
            Logger.e(LOG_TAG, "refreshResources called for null labels");
        }
    }

    class LabelArticlesCallback extends ZendeskCallback<List<SearchArticle>> {

        @Override
        public void onSuccess(List<SearchArticle> searchArticles) {
            onLabeledArticlesLoaded(searchArticles);
        }

        public void onLabeledArticlesLoaded(List<SearchArticle> articles) {
            // DISPLAYING is set even if the check below skips installing the adapter.
            setLoadingState(LoadingState.DISPLAYING);

            // The view or the activity may be gone by the time the response arrives.
            if (getListView() != null && getActivity() != null) {
                SearchArticleListAdapter adapter = new SearchArticleListAdapter(getActivity(), articles);
                setListAdapter(adapter);
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            Logger.w(LOG_TAG, "Failed to fetch articles: " + error.getReason() + " status " + error.getStatus());
            setLoadingState(LoadingState.ERRORED);
        }

    }

}
