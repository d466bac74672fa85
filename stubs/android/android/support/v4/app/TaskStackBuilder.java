// Stand-in for the support library's TaskStackBuilder; it hands the building on to the framework's
// android.app.TaskStackBuilder, which reads the parents declared in the manifest, and starts the
// stack through Context.startActivities, as the support library does.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

/**
 * Builds a task's back stack of activities and starts it.
 */
public final class TaskStackBuilder {

    private final Context mSourceContext;
    private final android.app.TaskStackBuilder mBuilder;

    private TaskStackBuilder(Context context) {
        mSourceContext = context;
        mBuilder = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mBuilder.addNextIntent(nextIntent);
        return this;
    }

    public TaskStackBuilder addNextIntentWithParentStack(Intent nextIntent) {
        mBuilder.addNextIntentWithParentStack(nextIntent);
        return this;
    }

    public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
        mBuilder.addParentStack(sourceActivityClass);
        return this;
    }

    /**
     * Starts the stack; the framework's intents carry the new-task flags on the first one.
     */
    public void startActivities() {
        mSourceContext.startActivities(mBuilder.getIntents());
    }
}
