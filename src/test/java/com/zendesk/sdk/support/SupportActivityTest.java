/*
 * Drives SupportActivity's help screens against the backend that BackendRule provides for each
 * test. It checks that taps lead from categories to sections to articles and then to the article
 * screen with the chosen article. Search, labels and a failed load with retry are also covered.
 * awaitRows polls until the row texts of the shown list equal the expected titles in order.
 * rowTexts and tap are package-visible so HelpCenterExample can reuse them.
 */
package com.zendesk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.sdk.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.BackendRule;
import com.zendesk.sdk.network.impl.TestSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Rule
    public final BackendRule sdk = new BackendRule();

    @Test
    public void tapsLeadFromCategoriesToSectionsArticlesAndTheArticleScreen() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();

        // Each awaitRows waits for the next level's rows before the tap picks one.
        tap(awaitRows(activity, "Getting started", "Your account"), 0);
        tap(awaitRows(activity, "Installing the app", "Contacting support"), 0);
        // Index 1 is the second article, which the next assertions expect to have id 302.
        tap(awaitRows(activity, "How to install the app", "System requirements"), 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Long.valueOf(302),
                ((Article) started.getSerializableExtra(ViewArticleActivity.EXTRA_ARTICLE)).getId());
    }

    @Test
    public void searchShowsMatchesAndOffersTheContactScreen() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        awaitRows(activity, "Getting started", "Your account");
        TextView search = (TextView) activity.findViewById(R.id.support_search);

        // A search with empty text leaves the category list in place and adds no back-stack entry.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, "Getting started", "Your account");
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());

        // Text set first, then the search action, so the results replace the list.
        search.setText("install");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, "How to install the app");

        // The contact button in the search results starts ContactZendeskActivity.
        activity.findViewById(R.id.articles_search_results_list_fragment_contact_us).performClick();
        assertEquals(ContactZendeskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsShowTheLabelledArticles() {
        // Given labels, the activity opens straight onto the articles carrying them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra(SupportActivity.EXTRA_LABELS, new String[]{"push", "billing"});
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();

        awaitRows(activity, "Turning on push notifications", "Updating your payment method");
    }

    @Test
    public void loadErrorOffersRetryThatShowsTheListOnceAnswered() {
        // Answering is turned off before setup, so the very first load fails.
        sdk.backend().setAnswering(false);
        final SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.support_retry).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(activity.getString(R.string.categories_list_fragment_error_message),
                ((TextView) activity.findViewById(R.id.support_retry_message)).getText().toString());

        // Answering is turned back on before the retry click, so the retried load succeeds.
        sdk.backend().setAnswering(true);
        activity.findViewById(R.id.support_retry_button).performClick();
        awaitRows(activity, "Getting started", "Your account");
        // After a successful retry the retry panel is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.support_retry).getVisibility());
    }

    /**
     * Waits until the shown list's rows read the titles, and returns the list.
     */
    private static ListView awaitRows(final Activity activity, final String... titles) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                // List equality requires the same count and the same order of titles.
                return Arrays.asList(titles).equals(rowTexts(list(activity)));
            }
        });
        return list(activity);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list, so awaitRows keeps polling until the list has an
        // adapter.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row is either a TextView or a group whose first child holds the title.
            TextView text = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
            texts.add(text.getText().toString());
        }
        return texts;
    }

    static void tap(ListView list, int position) {
        // Clicks without a row view and passes the adapter's id for that position.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }
}
