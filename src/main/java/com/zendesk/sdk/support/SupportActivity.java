/*
 * Hosts the Help Center lists as fragments in one container and acts as their listener. Category
 * and section taps replace the fragment and add a back-stack entry, and article taps start
 * ViewArticleActivity. Searches push a results fragment under BACK_STACK_SEARCH, so clearing the
 * search can pop those entries together. The activity also shows or hides a shared retry bar for
 * whichever fragment asks and, while resumed, forwards connectivity changes to the current
 * fragment if it is NetworkAware.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.network.NetworkAware;
import com.zendesk.sdk.network.Retryable;
import com.zendesk.util.StringUtils;

/**
 * The start of the Help Center: lists the categories, or the articles that carry the labels of
 * {@link #EXTRA_LABELS}, and leads on to sections, articles and search results.
 */
public class SupportActivity extends Activity implements
        CategoriesListFragment.OnCategoryListFragmentListener,
        SectionsListFragment.OnSectionListFragmentListener,
        SupportListFragment.OnArticleListFragmentListener,
        Retryable, KeyboardSearchListener.Searchable {

    /**
     * A String[] of article labels; when given, the screen lists the articles that carry them.
     */
    public static final String EXTRA_LABELS = "labels";

    private static final String LOG_TAG = SupportActivity.class.getSimpleName();

    private static final String BACK_STACK_SEARCH = "search";

    private View mRetryView;
    private TextView mRetryMessageView;
    private View mRetryButton;

    /**
     * Looks up whichever fragment is in the container when the broadcast arrives; having no active
     * network counts as unavailable, just like a disconnected one.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.support_fragment_container);
            if (fragment instanceof NetworkAware) {
                NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    ((NetworkAware) fragment).onNetworkAvailable();
                } else {
                    ((NetworkAware) fragment).onNetworkUnavailable();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        mRetryView = findViewById(R.id.support_retry);
        mRetryMessageView = (TextView) findViewById(R.id.support_retry_message);
        mRetryButton = findViewById(R.id.support_retry_button);
        new KeyboardSearchListener((TextView) findViewById(R.id.support_search), this);

        // Runs only on a fresh start: after recreation the FragmentManager restores the fragments
        // itself, and adding one here would stack a second.
        if (savedInstanceState == null) {
            String[] labels = getIntent().getStringArrayExtra(EXTRA_LABELS);
            // A null or empty labels array falls back to the category list.
            Fragment fragment = labels != null && labels.length > 0
                    ? LabeledArticlesListFragment.newInstance(labels)
                    : CategoriesListFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.support_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so only a resumed screen reacts to
        // connectivity changes.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void onCategorySelected(Long categoryId) {
        show(SectionsListFragment.newInstance(categoryId), null);
    }

    @Override
    public void onSectionSelected(Long sectionId) {
        show(ArticlesListFragment.newInstance(sectionId), null);
    }

    @Override
    public void onArticleSelected(Article article) {
        Intent intent = new Intent(this, ViewArticleActivity.class);
        intent.putExtra(ViewArticleActivity.EXTRA_ARTICLE, article);
        startActivity(intent);
    }

    @Override
    public void onRetryAvailable(String msg, View.OnClickListener listener) {
        mRetryMessageView.setText(msg);
        // The retry button runs the caller's listener; this screen only shows the bar.
        mRetryButton.setOnClickListener(listener);
        mRetryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetryUnavailable() {
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchRequested(String query) {
        if (!StringUtils.hasLength(query)) {
            Logger.d(LOG_TAG, "Empty query, nothing to search");
            return;
        }
        // Each search adds its own back-stack entry named BACK_STACK_SEARCH, so repeated searches
        // stack up.
        show(ArticlesSearchResultsFragment.newInstance(
                new HelpCenterSearch.Builder().withQuery(query).build()), BACK_STACK_SEARCH);
    }

    /**
     * Goes back to the list that was shown before the first search.
     */
    @Override
    public void onSearchCleared() {
        // With POP_BACK_STACK_INCLUSIVE, the latest entry with this name and the entries of the
        // same name directly beneath it are popped. After categories, sections, search A and
        // search B, this leaves the sections list.
        getFragmentManager().popBackStack(BACK_STACK_SEARCH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Replacing rather than adding keeps one list fragment in the container. addToBackStack lets
     * Back undo the change, and a null name keeps the entry out of popBackStack by name.
     */
    private void show(Fragment fragment, String backStackName) {
        getFragmentManager().beginTransaction()
                .replace(R.id.support_fragment_container, fragment)
                .addToBackStack(backStackName)
                .commit();
    }
}
