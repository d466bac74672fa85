package com.zendesk.sdk.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zendesk.sdk.deeplinking.actions.Action;
import com.zendesk.sdk.deeplinking.actions.ActionData;
import com.zendesk.sdk.deeplinking.actions.ActionHandler;
import com.zendesk.sdk.deeplinking.actions.ActionRefreshComments;
import com.zendesk.sdk.deeplinking.actions.ActionType;
import com.zendesk.sdk.deeplinking.targets.ArticleConfiguration;
import com.zendesk.sdk.deeplinking.targets.DeepLinkingTargetArticle;
import com.zendesk.sdk.deeplinking.targets.DeepLinkingTargetRequest;
import com.zendesk.sdk.deeplinking.targets.RequestConfiguration;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class allows you to open activities based on data in a target supplied via a notification
 * or a deep link.
 */
public enum ZendeskDeepLinking {

    /**
     * Single enum constant, so the handler registry below is shared process-wide through INSTANCE.
     */
    INSTANCE;

    /**
     * Keys are held weakly, so a handler that is garbage-collected drops out with its actions and
     * needs no explicit unregister. WeakHashMap is not synchronized, so register, unregister and
     * refresh must not race across threads.
     */
    private WeakHashMap<ActionHandler, Action[]> mActiveHandlers = new WeakHashMap<>();

    /**
     * True when at least one registered handler has at least one action matching both the type and
     * the data.
     */
    private boolean canHandle(ActionType type, ActionData data) {
        return getCompatibleEntries(type, data).size() > 0;
    }

    /**
     * Each matching action is posted to the main looper, so execution happens later on the UI
     * thread and never inside the caller's stack. A handler collected before the post runs is
     * still reached, because the entry holds a strong reference to it.
     */
    private void execute(ActionType type, ActionData data) {
        for (final Map.Entry<ActionHandler, Action[]> entry : getCompatibleEntries(type, data)) {

            for (final Action action : entry.getValue()) {

                // A new Handler is made per action. One handler with two matching actions results
                // in two posts, run in the order they were added.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        action.execute(entry.getKey(), data);
                    }
                });
            }
        }
    }

    /**
     * Builds fresh entries that hold only the matching actions, copying the key into a strong
     * entry. Handlers with no match are left out entirely, so an empty list means nothing can
     * handle the data.
     */
    private List<Map.Entry<ActionHandler, Action[]>> getCompatibleEntries(ActionType type, ActionData data) {
        List<Map.Entry<ActionHandler, Action[]>> entries = new ArrayList<>();

        for (Map.Entry<ActionHandler, Action[]> entry : mActiveHandlers.entrySet()) {
            List<Action> actions = new ArrayList<>();

            for (Action action : entry.getValue()) {
                // Type is checked before canHandleData, so an action only sees data of the type it
                // registered for. Its cast of the raw Data generic relies on this order.
                if (action.getActionType() == type && action.canHandleData(data)) {
                    actions.add(action);
                }
            }

            if (actions.size() > 0) {
                entries.add(new AbstractMap.SimpleEntry<ActionHandler, Action[]>(entry.getKey(), (Action[]) actions.toArray(new Action[actions.size()])));
            }
        }

        return entries;
    }

    /**
     * Get an Intent you can use to open an activity that displays an Article.
     *
     * @param context            the context from which you're referring. Can be your Activity
     * @param article            the Article you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     *
     * @return an initialised Intent that you can start using context.startActivity(Intent)
     */
    public Intent getArticleIntent(Context context,
                                   Article article,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity) {
        // The article overloads differ only in whether an Article or a SimpleArticle is stored.
        // The target later prefers the full Article when both paths are possible.
        ArticleConfiguration articleConfiguration = new ArticleConfiguration(article, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetArticle deepLinkingTarget = new DeepLinkingTargetArticle();
        // Uses the SDK's current configuration and returns null when ZendeskConfig is not
        // initialised.
        return deepLinkingTarget.getIntent(context, articleConfiguration);
    }

    /**
     * Get an Intent you can use to open an activity that displays an Article.
     *
     * @param context            the context from which you're referring. Can be your Activity
     * @param zendeskUrl         the url to your zendesk instance
     * @param applicationId      the Android application id
     * @param oauthClientId      a valid OAuth Client Id
     * @param article            the Article you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     *
     * @return an initialised Intent that you can start using context.startActivity(Intent)
     */
    public Intent getArticleIntent(Context context,
                                   Article article,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity,
                                   String zendeskUrl,
                                   String applicationId,
                                   String oauthClientId) {
        ArticleConfiguration articleConfiguration = new ArticleConfiguration(article, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetArticle deepLinkingTarget = new DeepLinkingTargetArticle();
        // Uses the explicit URL, application id and client id instead of the current SDK
        // configuration. It can return null when no user token is stored.
        return deepLinkingTarget.getIntent(context, articleConfiguration, zendeskUrl, applicationId, oauthClientId);
    }

    /**
     * Get an Intent you can use to open an activity that displays an Article.
     *
     * @param context            the context from which you're referring. Can be your Activity.
     * @param article            the SimpleArticle you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     * @return an Intent that you can start using context.startActivity(Intent)
     */
    public Intent getArticleIntent(Context context,
                                   SimpleArticle article,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity) {
        ArticleConfiguration articleConfiguration = new ArticleConfiguration(article, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetArticle deepLinkingTarget = new DeepLinkingTargetArticle();
        return deepLinkingTarget.getIntent(context, articleConfiguration);
    }

    /**
     * Get an Intent you can use to open an activity that displays an Article.
     *
     * @param context            the context from which you're referring. Can be your Activity.
     * @param zendeskUrl         the url to your zendesk instance
     * @param applicationId      the Android application id
     * @param oauthClientId      a valid OAuth Client Id
     * @param article            the SimpleArticle you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     * @return an Intent that you can start using context.startActivity(Intent)
     */
    public Intent getArticleIntent(Context context,
                                   SimpleArticle article,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity,
                                   String zendeskUrl,
                                   String applicationId,
                                   String oauthClientId) {
        ArticleConfiguration articleConfiguration = new ArticleConfiguration(article, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetArticle deepLinkingTarget = new DeepLinkingTargetArticle();
        return deepLinkingTarget.getIntent(context, articleConfiguration, zendeskUrl, applicationId, oauthClientId);
    }

    /**
     * Get an Intent you can use to open an activity that displays a Request.
     *
     * @param context            the context from which you're referring. Can be your Activity
     * @param requestId          the requestId you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     *
     * @return an Intent that you can start using context.startActivity(Intent)
     */
    public Intent getRequestIntent(Context context,
                                   String requestId,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity) {
        RequestConfiguration requestConfiguration = new RequestConfiguration(requestId, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetRequest deepLinkingTarget = new DeepLinkingTargetRequest();
        return deepLinkingTarget.getIntent(context, requestConfiguration);
    }

    /**
     * Get an Intent you can use to open an activity that displays a Request.
     *
     * @param context            the context from which you're referring. Can be your Activity
     * @param zendeskUrl         the url to your zendesk instance
     * @param applicationId      the Android application id
     * @param oauthClientId      a valid OAuth Client Id
     * @param requestId          the requestId you'd like to show in your activity.
     * @param locale             the locale applied to the web widget
     * @param backStackActivities  the navigation stack that should be created before the application
     *                           can navigate forward.
     * @param fallbackActivity   the activity that is going to be opened in case sdk initialisation fails.
     *                           null will lead to simply nothing being opened.
     *
     * @return an Intent that you can start using context.startActivity(Intent)
     */
    public Intent getRequestIntent(Context context,
                                   String requestId,
                                   String locale,
                                   ArrayList<Intent> backStackActivities,
                                   Intent fallbackActivity,
                                   String zendeskUrl,
                                   String applicationId,
                                   String oauthClientId) {
        RequestConfiguration requestConfiguration = new RequestConfiguration(requestId, locale, backStackActivities, fallbackActivity);
        DeepLinkingTargetRequest deepLinkingTarget = new DeepLinkingTargetRequest();
        return deepLinkingTarget.getIntent(context, requestConfiguration, zendeskUrl, applicationId, oauthClientId);
    }

    /**
     * Initiate a reload of comments on registered ActionHandlers.
     *
     * @param requestId the requestId you'd like to initiate a reload on.
     *
     * @return true if the attempt was successful.
     */
    public boolean refreshComments(String requestId) {
        // The data carries only the request id. Actions registered with the same id are the ones
        // that match.
        ActionRefreshComments.ActionRefreshCommentsData actionData = new ActionRefreshComments.ActionRefreshCommentsData(requestId);
        // A false result means no action ran. A true result means work was posted, not that it has
        // already run.
        boolean canHandle = canHandle(ActionType.RELOAD_COMMENT_STREAM, actionData);
        if (canHandle) {
            execute(ActionType.RELOAD_COMMENT_STREAM, actionData);
        }

        return canHandle;
    }

    /**
     * Register your ActionHandler so that you can receive the action.
     * The link between action and handler will be removed automatically when the action handler
     * is garbage-collected. You can also remove the link via unregisterAction(ActionHandler).
     *
     * @param actionHandler the ActionHandler that can process the various actions.
     * @param actions the actions you're interested in receiving.
     */
    public void registerAction(ActionHandler actionHandler, Action... actions) {
        // Re-registering the same handler replaces its previous actions instead of adding to them.
        mActiveHandlers.put(actionHandler, actions);
    }

    /**
     * Remove previously registered actions for this handler.
     *
     * @param actionHandler the ActionHandler that will be removed.
     */
    public void unregisterAction(ActionHandler actionHandler) {
        mActiveHandlers.remove(actionHandler);
    }
}
