// Stand-in for the support backend, used by the tests and the example:
// the help center's categories, sections and articles from data.json, looked up per locale.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class HelpCenter {

    private final JsonArray categories;
    private final JsonArray sections;
    private final JsonArray articles;

    /** @param data the "help_center" object of data.json */
    HelpCenter(JsonObject data) {
        categories = data.getAsJsonArray("categories");
        sections = data.getAsJsonArray("sections");
        articles = data.getAsJsonArray("articles");
    }

    JsonArray categories(String locale) {
        JsonArray answer = new JsonArray();
        for (JsonObject category : inLocale(categories, locale)) {
            answer.add(Json.pick(category, "id", "name"));
        }
        return answer;
    }

    JsonArray sections(String locale, long categoryId) {
        JsonArray answer = new JsonArray();
        for (JsonObject section : inLocale(sections, locale)) {
            if (section.get("category_id").getAsLong() == categoryId) {
                answer.add(Json.pick(section, "id", "name"));
            }
        }
        return answer;
    }

    JsonArray articles(String locale, long sectionId) {
        JsonArray answer = new JsonArray();
        for (JsonObject article : inLocale(articles, locale)) {
            if (article.get("section_id").getAsLong() == sectionId) {
                answer.add(view(article));
            }
        }
        return answer;
    }

    /** The article, or null when there is none with that id in that locale. */
    JsonObject article(String locale, long id) {
        for (JsonObject article : inLocale(articles, locale)) {
            if (article.get("id").getAsLong() == id) {
                return view(article);
            }
        }
        return null;
    }

    /** Articles whose name or body contains the query, in any case, each wrapped as {"article": ...}. */
    JsonArray search(String locale, String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        JsonArray answer = new JsonArray();
        for (JsonObject article : inLocale(articles, locale)) {
            String text = (Json.string(article, "name") + "\n" + Json.string(article, "body")).toLowerCase(Locale.ROOT);
            if (text.contains(needle)) {
                answer.add(wrap(article));
            }
        }
        return answer;
    }

    /** Articles carrying at least one of the labels (compared in any case), each wrapped as {"article": ...}. */
    JsonArray labelled(String locale, List<String> labels) {
        JsonArray answer = new JsonArray();
        for (JsonObject article : inLocale(articles, locale)) {
            if (hasAnyLabel(article, labels)) {
                answer.add(wrap(article));
            }
        }
        return answer;
    }

    private static boolean hasAnyLabel(JsonObject article, List<String> labels) {
        for (JsonElement label : article.getAsJsonArray("labels")) {
            for (String wanted : labels) {
                if (label.getAsString().equalsIgnoreCase(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject view(JsonObject article) {
        return Json.pick(article, "id", "name", "body");
    }

    private static JsonObject wrap(JsonObject article) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("article", view(article));
        return wrapper;
    }

    /**
     * The items of a locale: an item's locale matches a requested one like "de-DE" when it equals it
     * in any case, or equals its language part ("de").
     */
    private static List<JsonObject> inLocale(JsonArray items, String locale) {
        String language = locale.split("[-_]")[0];
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement item : items) {
            String itemLocale = item.getAsJsonObject().get("locale").getAsString();
            if (itemLocale.equalsIgnoreCase(locale) || itemLocale.equalsIgnoreCase(language)) {
                matching.add(item.getAsJsonObject());
            }
        }
        return matching;
    }
}
