/*
 * Runs a help-center article search and lists the hits, opening the chosen article through the
 * host activity or a contact screen through a button. newInstance stores the HelpCenterSearch as a
 * Serializable argument, and onCreate reads it back. On each onResume, a fresh SafeZendeskCallback
 * is built around SearchResultsCallback and passed with the search to the provider's
 * searchArticles, and onPause cancels and drops it. Results arrive as SearchArticle items in a
 * SearchArticleListAdapter. A click unwraps the Article before handing it to the listener, which
 * is held from onAttach until onDetach.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.io.Serializable;
import java.util.List;

public class ArticlesSearchResultsFragment extends SupportListFragment {

    private static final String EXTRA_SEARCH = "search";

    private static final String LOG_TAG = ArticlesSearchResultsFragment.class.getSimpleName();

    private HelpCenterSearch mHelpCenterSearch;
    private OnArticleListFragmentListener mListener;
    private SafeZendeskCallback<List<SearchArticle>> mSearchArticlesCallback;

    public ArticlesSearchResultsFragment() {
        // Required empty public constructor
    }

    public static ArticlesSearchResultsFragment newInstance(HelpCenterSearch search) {
        ArticlesSearchResultsFragment fragment = new ArticlesSearchResultsFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SEARCH, search);
        fragment.setArguments(args);

        return fragment;
    }

    @Deprecated
    public static ArticlesSearchResultsFragment newInstance(String query) {
        // Wraps a bare query in a HelpCenterSearch built with only that query set, then takes the
        // same path as the other factory.
        return newInstance(new HelpCenterSearch.Builder().withQuery(query).build());
    }

    private void setupCallback() {
        mSearchArticlesCallback = SafeZendeskCallback.from(new SearchResultsCallback());
    }

    private void teardownCallback() {
        // Needs setupCallback from onResume to have run; a null field here would throw
        // NullPointerException.
        mSearchArticlesCallback.cancel();
        mSearchArticlesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.articles_search_results_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with IllegalStateException rather than with a ClassCastException on
        // the cast below.
        if (!(activity instanceof OnArticleListFragmentListener)) {
            Logger.e(LOG_TAG, "Parent activity must implement OnArticleListFragmentListener()");
            throw new IllegalStateException("Parent activity must implement OnArticleListFragmentListener()");
        }
        this.mListener = (OnArticleListFragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(EXTRA_SEARCH);
            // instanceof also filters out a missing key (null), leaving mHelpCenterSearch null,
            // and refreshResources then passes that null on to the provider.
            if (serializable instanceof HelpCenterSearch) {
                mHelpCenterSearch = (HelpCenterSearch) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_articles_search_results_list,
                container, false);

        mProgressView = view.findViewById(R.id.articles_search_results_list_fragment_progress);
        mEmptyView = view.findViewById(android.R.id.empty);

        View contactButton = view.findViewById(
                R.id.articles_search_results_list_fragment_contact_us);
        // The activity is looked up on each click rather than captured when the view is built.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticlesSearchResultsFragment.this.getActivity(),
                        ContactZendeskActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detach reach the logging branch in onListItemClick instead
        // of a detached activity.
        this.mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Reads the item from the fragment's list adapter rather than from the clicked ListView;
        // an item that is null or not a SearchArticle is only logged.
        Object object = getListAdapter().getItem(position);
        if (object instanceof SearchArticle) {
            if (mListener != null) {
                Article article = ((SearchArticle)object).getArticle();
                mListener.onArticleSelected(article);
            } else {
                Logger.e(LOG_TAG, "Listener is null, will not start article view activity");
            }
        } else {
            Logger.e(LOG_TAG, "List item was not an Article, ignoring click");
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
        // Must precede refreshResources, which hands mSearchArticlesCallback to the provider.
        setupCallback();
        this.refreshResources();
    }

    @Override
    protected void refreshResources() {
        Logger.d(LOG_TAG, "refreshResources()");
        // No guard here: LOADING is set and the request is sent on every resume.
        setLoadingState(LoadingState.LOADING);
        ZendeskConfig.INSTANCE.provider().helpCenterProvider()
                .searchArticles(mHelpCenterSearch, mSearchArticlesCallback);
    }

    /**
     * Inner class so it can update the fragment's state and list from the response.
     */
    class SearchResultsCallback extends ZendeskCallback<List<SearchArticle>> {

        @Override
        public void onSuccess(List<SearchArticle> searchArticles) {
            onSearchResultsLoaded(searchArticles);
        }

        public void onSearchResultsLoaded(List<SearchArticle> searchArticles) {
            // DISPLAYING is set even if the view or activity check below skips the new adapter.
            setLoadingState(LoadingState.DISPLAYING);

            // The view or the activity may be gone by the time the response arrives.
            if (getListView() != null && getActivity() != null) {
                SearchArticleListAdapter adapter = new SearchArticleListAdapter(getActivity(), searchArticles);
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
