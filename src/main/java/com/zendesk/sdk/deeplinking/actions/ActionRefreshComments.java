/*
 * Action that asks a listener to reload the comments of one request. It responds only to data
 * whose request id equals its own, and it passes the incoming data to the listener's
 * refreshComments callback.
 */
package com.zendesk.sdk.deeplinking.actions;

public class ActionRefreshComments extends Action<ActionRefreshComments.ActionRefreshCommentsListener, ActionRefreshComments.ActionRefreshCommentsData> {
    public ActionRefreshComments(String requestId) {
        super(ActionType.RELOAD_COMMENT_STREAM, new ActionRefreshCommentsData(requestId));
    }

    @Override
    public boolean canHandleData(ActionRefreshCommentsData other) {
        // Matching is exact, case-sensitive string equality on the request id.
        return getActionData().getRequestId().equals(other.getRequestId());
    }

    @Override
    public void execute(ActionRefreshCommentsListener handler, ActionRefreshCommentsData other) {
        // The incoming data is forwarded, not the action's own stored data.
        handler.refreshComments(other);
    }

    public static class ActionRefreshCommentsData implements ActionData {

        private final String requestId;

        public ActionRefreshCommentsData(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public interface ActionRefreshCommentsListener extends ActionHandler {
        void refreshComments(ActionRefreshCommentsData actionRefreshCommentsData);
    }
}
