/*
 * Pairs an action type with its own data. canHandleData compares that data with incoming data, and
 * execute delivers the incoming data to a handler.
 */
package com.zendesk.sdk.deeplinking.actions;

public abstract class Action<Handler extends ActionHandler, Data extends ActionData> {

    private Data mActionData;
    private ActionType mActionType;

    public Action(ActionType actionType, Data actionData) {
        mActionType = actionType;
        mActionData = actionData;
    }

    /**
     * Decides whether this action responds to the incoming data, given that the types already
     * match.
     */
    public abstract boolean canHandleData(Data other);

    public abstract void execute(Handler handler, Data other);

    public Data getActionData() {
        return mActionData;
    }

    public ActionType getActionType() {
        return mActionType;
    }
}
