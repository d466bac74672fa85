/*
 * Shows the articles of one help-center section as a list and reports the tapped article to the
 * host activity. The section id goes from newInstance through the arguments bundle into mSectionId
 * in onCreate. On each onResume, a fresh ArticlesCallback is wrapped in a SafeZendeskCallback and
 * passed to the help-center provider's getArticles, and onPause cancels and drops that wrapper. A
 * successful response fills an ArticleListAdapter whose ArticleRowView rows show each article's
 * name, while an error sets the ERRORED state. The host activity must implement
 * OnArticleListFragmentListener, which onAttach enforces.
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
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

public class ArticlesListFragment extends SupportListFragment {

    private static final String EXTRA_SECTION_ID = "sectionId";

    private static final String LOG_TAG = ArticlesListFragment.class.getSimpleName();

    private Long mSectionId;
    private OnArticleListFragmentListener mListener;
    private SafeZendeskCallback<List<Article>> mArticlesCallback;

    /**
     * Row view for one article: the constructor inflates row_article into itself and keeps the
     * title TextView, so bind and bindArticle only replace text on a recycled row.
     */
    private static class ArticleRowView extends RelativeLayout implements ListRowView {

        private final Context context;

        private TextView titleView;

        public ArticleRowView(Context context) {
            super(context);
            this.context = context;
            initView();
        }

        private void initView() {
            // attachToRoot is true, so the row layout becomes this view's children and
            // findViewById below searches them; if the result were null, titleView would stay
            // null.
            View layout = LayoutInflater.from(context).inflate(R.layout.row_article, this, true);
            if (layout != null) {
                this.titleView = (TextView)findViewById(R.id.support_article_title);
            }
        }

        public void bindArticle(Article article) {
            // A null article changes nothing, so the row keeps whatever title it showed before,
            // which on a recycled row is the earlier item's.
            if (article != null) {
                this.titleView.setText(article.getName());
            }
        }

        @Override
        public void bind(Object object) {
            // The cast lets null through to bindArticle, where it is ignored, but any non-Article
            // object throws ClassCastException.
            bindArticle((Article) object);
        }

        @Override
        public View getView() {
            return this;
        }
    }

    private static class ArticleListAdapter extends ArrayAdapter<Article> {

        public ArticleListAdapter(Context context, List<Article> articles) {
            // getView below builds ArticleRowView instances itself and does not inflate rows from
            // the layout id given to ArrayAdapter.
            super(context, R.layout.row_section, articles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleRowView view;
            // instanceof is false for a null convertView as well as for a view of another type, so
            // both get a newly built row; only an ArticleRowView is reused.
            if (convertView instanceof ArticleRowView) {
                view = (ArticleRowView) convertView;
            } else {
                view = new ArticleRowView(getContext());
            }

            Article article = this.getItem(position);
            view.bindArticle(article);

            return view.getView();
        }

    }

    public ArticlesListFragment() {
        // Required empty public constructor
    }

    /**
     * sectionId must not be null: putLong takes a primitive long, so unboxing null throws
     * NullPointerException here.
     */
    public static ArticlesListFragment newInstance(Long sectionId) {
        ArticlesListFragment fragment = new ArticlesListFragment();

        Bundle args = new Bundle();
        args.putLong(EXTRA_SECTION_ID, sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupCallback() {
        // A new wrapper is made on each resume because teardownCallback cancels and discards the
        // previous one.
        mArticlesCallback = SafeZendeskCallback.from(new ArticlesCallback());
    }

    private void teardownCallback() {
        // Relies on onResume having run setupCallback first; with the field null, this line would
        // throw NullPointerException.
        mArticlesCallback.cancel();
        mArticlesCallback = null;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.articles_list_fragment_error_message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnArticleListFragmentListener)activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so the crash says which interface the
            // host lacks.
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleListFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the key, mSectionId stays null and refreshResources only logs instead of
        // loading.
        if (getArguments() != null && getArguments().containsKey(EXTRA_SECTION_ID)) {
            mSectionId = getArguments().getLong(EXTRA_SECTION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_list, container, false);

        mProgressView = view.findViewById(R.id.articles_list_fragment_progress);
        mEmptyView = view.findViewById(android.R.id.empty);

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (mListener != null) {
            // instanceof also rejects null, so a missing item reaches the error log rather than
            // the listener.
            Object object = l.getAdapter().getItem(position);
            if (object instanceof Article) {
                Article article = (Article) object;
                mListener.onArticleSelected(article);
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
        // Order matters: refreshResources passes mArticlesCallback to the provider, so the wrapper
        // must exist before the request is made.
        setupCallback();
        this.refreshResources();
    }

    @Override
    protected void refreshResources() {
        if (mSectionId != null) {
            // LOADING is set only when a request is actually sent; with a null section the state
            // is left as it was.
            setLoadingState(LoadingState.LOADING);
            ZendeskConfig.INSTANCE.provider().helpCenterProvider().getArticles(
                    mSectionId, mArticlesCallback);
        } else {
            Logger.e(LOG_TAG, "refreshResources called for null section id");
        }
    }

    /**
     * Non-static inner class so it can reach the fragment's setLoadingState, getListView and
     * getActivity when the response arrives.
     */
    class ArticlesCallback extends ZendeskCallback<List<Article>> {
        @Override
        public void onSuccess(List<Article> articles) {
            onArticlesLoaded(articles);
        }

        public void onArticlesLoaded(List<Article> articles) {
            // The state becomes DISPLAYING even when the guard below then skips installing the
            // adapter.
            setLoadingState(LoadingState.DISPLAYING);

            ListView listView = getListView();

            // The view or the activity may be gone by the time the response arrives.
            if (listView != null && getActivity() != null) {
                ArticleListAdapter adapter = new ArticleListAdapter(getActivity(), articles);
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
