package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only): the news feed at
 * news.example, /NewsAPI/top-headlines/category/<category>/in.json, from the articles in data.json.
 * An optional q= keeps the articles whose title or description holds it.
 */
public final class NewsApi implements Routes.Area {
    @Override
    public void register(Routes routes, Store store) {
        routes.prefix("NewsAPI/top-headlines/category/", r -> {
            String category = r.rest.replaceAll("/.*$", "");
            Object list = store.refMap("news").get(category);
            if (!(list instanceof List)) {
                return Reply.obj("status", "error", "code", "categoryInvalid", "message", "Unknown category " + category);
            }
            String q = r.str("q").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) list) {
                @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) o;
                String text = (Store.s(a, "title") + " " + Store.s(a, "description")).toLowerCase();
                if (q.isEmpty() || text.contains(q)) out.add(a);
            }
            return Reply.obj("status", "ok", "totalResults", out.size(), "articles", out);
        });
    }
}
