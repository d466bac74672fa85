/*
 * A base list fragment that maps a LoadingState onto the visibility of the list, a progress view
 * and an empty view. A host activity that implements Retryable is told whether a retry action
 * should be offered. Subclasses provide refreshResources to start a load and getErrorMessage for
 * the retry prompt, and they set mProgressView and mEmptyView when they create their views. When
 * the network becomes available, it reloads only if a load has already finished and nothing is
 * listed.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.NetworkAware;
import com.zendesk.sdk.network.Retryable;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.sdk.util.UiUtils;

public abstract class SupportListFragment extends ListFragment implements NetworkAware {

    private static final String LOG_TAG = SupportListFragment.class.getSimpleName();

     /*
    Fragment State
     */
    protected LoadingState mLoadingState;

    //UI
    protected View mProgressView;
    protected View mEmptyView;

    // Parent interface
    private Retryable mRetryable;

    protected abstract void refreshResources();

    /**
     * @return the error message to be displayed when loading errors
     */
    protected abstract String getErrorMessage();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Retryable is optional; if the activity does not implement it, every retry notification
        // in setLoadingState is skipped.
        if (activity instanceof Retryable) {
            mRetryable = (Retryable) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so retry notifications never reach an activity the fragment has left.
        mRetryable = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkAvailable() {
        Logger.d(LOG_TAG, "List adapter null: " + (getListAdapter() == null));

        if(getListAdapter() != null) {
            Logger.d(LOG_TAG, "List adapter count: " + getListAdapter().getCount());
        }

        // Example: mLoadingState null (no state set yet) or LOADING gives false, while DISPLAYING
        // or ERRORED gives true.
        final boolean loadFragment = mLoadingState != null && !LoadingState.LOADING.equals(mLoadingState);

        // A refresh happens only when the adapter is null or empty and loadFragment is true. So
        // ERRORED with no adapter reloads, DISPLAYING with three rows does nothing, and LOADING
        // never starts a second request.
        if((getListAdapter() != null && getListAdapter().getCount() != 0) || !loadFragment) {
            Logger.d(LOG_TAG,"Network is available but we don't need to take any action");
        } else {
            Logger.d(LOG_TAG,"Network is available and we have no data, attempting refresh");
            refreshResources();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkUnavailable() {
    }

    protected void setLoadingState(final LoadingState state) {

        // Returning here also leaves mLoadingState unchanged, which onNetworkAvailable then sees.
        if(getView() == null) {
            Logger.w(LOG_TAG, "Content view was null, nothing to do");
            return;
        }

        if(state == null) {
            Logger.w(LOG_TAG, "LoadingState was null, nothing to do");
            return;
        }
        //Set fragment state
        mLoadingState = state;

        //Hide keyboard
        UiUtils.dismissKeyboard(getActivity());

        //Handle loading state
        final ListView listView = getListView();
        // DISPLAYING and ERRORED give the same view visibility. ERRORED also hands the host a
        // click listener that reruns refreshResources, so a retry goes through the subclass's
        // normal load path.
        switch (state) {
            case LOADING:
                Logger.d(LOG_TAG, "Setting loading state to LOADING");
                UiUtils.setVisibility(listView, View.GONE);
                UiUtils.setVisibility(mProgressView, View.VISIBLE);
                UiUtils.setVisibility(mEmptyView, View.GONE);

                if (mRetryable != null) {
                    mRetryable.onRetryUnavailable();
                }
                break;
            case DISPLAYING:
                Logger.d(LOG_TAG, "Setting loading state to DISPLAYING");
                UiUtils.setVisibility(listView, View.VISIBLE);
                UiUtils.setVisibility(mProgressView, View.GONE);
                UiUtils.setVisibility(mEmptyView, View.GONE);

                if (mRetryable != null) {
                    mRetryable.onRetryUnavailable();
                }
                break;
            case ERRORED:
                Logger.d(LOG_TAG, "Setting loading state to ERRORED");
                UiUtils.setVisibility(listView, View.VISIBLE);
                UiUtils.setVisibility(mProgressView, View.GONE);
                UiUtils.setVisibility(mEmptyView, View.GONE);
                if (mRetryable != null) {
                    mRetryable.onRetryAvailable(getErrorMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshResources();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnArticleListFragmentListener {
        void onArticleSelected(Article article);
    }
}
