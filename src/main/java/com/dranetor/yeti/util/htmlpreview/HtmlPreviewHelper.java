/*
 * Finds links in text and builds their previews. loadPreview runs fetch on an io thread through
 * MainThreadScheduler and hands the result or the error to the view on the main thread. fetch
 * downloads the page with OkHttp and fills each field from regex-matched tags through meta, attr
 * and text, with first choosing the first non-null candidate. release drops the results still
 * pending.
 */
package com.dranetor.yeti.util.htmlpreview;

import android.text.Html;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeLinkEditView;
import com.dranetor.yeti.util.rx.MainThreadScheduler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Link previews: fetches the link's page off the main thread and reads its title, description and
 * image (the page's Open Graph tags first, then its title, meta description and first image).
 */
public class HtmlPreviewHelper {
    /**
     * Case-insensitive http or https followed by URL characters; a space ends the match, so a link
     * followed by more words yields only the link.
     */
    private static final Pattern URL = Pattern.compile("(?i)https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * (?is) makes the match case-insensitive and lets the lazy dot cross line breaks, so a title
     * split over lines is still found.
     */
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern META = Pattern.compile("(?is)<meta\\s[^>]*>");
    private static final Pattern IMG = Pattern.compile("(?is)<img\\s[^>]*>");
    private static final OkHttpClient client = new OkHttpClient();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The first http(s) address in the text, or null.
     */
    public static String extractUrl(String text) {
        Matcher m = URL.matcher(text);
        return m.find() ? m.group() : null;
    }

    public static boolean isValidUrl(String url) {
        return url != null && HttpUrl.parse(url) != null;
    }

    /**
     * Shows progress on the view, then the page's preview, or the error; title and image stand in
     * when the page has none.
     */
    public void loadPreview(final YeLinkEditView view, final String url, final String title, final String image) {
        view.setTag(R.id.preview_item_tag_key, url);
        view.showProgressAsync(url);
        // Any failure, including a status outside 2xx, reaches the error callback.
        disposables.add(Single.fromCallable(() -> fetch(url, title, image))
                .compose(MainThreadScheduler.<CVDHtmlSourceContent>get())
                .subscribe(view::setHtmlBean, e -> view.showErrorAsync(url)));
    }

    public void release() {
        // clear disposes the pending loads but leaves the container open, so loadPreview still
        // works after release.
        disposables.clear();
    }

    static CVDHtmlSourceContent fetch(String url, String title, String image) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String html = response.body().string();
            Matcher tag = TITLE.matcher(html);
            String pageTitle = first(meta(html, "og:title"), tag.find() ? text(tag.group(1)) : null, title);
            String description = first(meta(html, "og:description"), meta(html, "description"));
            Matcher img = IMG.matcher(html);
            String src = first(meta(html, "og:image"), img.find() ? attr(img.group(), "src") : null);
            // A relative image address is read against the page's own (after any redirect).
            HttpUrl imageUrl = src == null ? null : response.request().url().resolve(src);
            return new CVDHtmlSourceContent(url, pageTitle, description,
                    first(imageUrl == null ? null : imageUrl.toString(), image));
        }
    }

    /** The content of the page's meta tag of that name or property. */
    private static String meta(String html, String name) {
        Matcher m = META.matcher(html);
        while (m.find()) {
            // property is checked before name, so a tag with both is matched by its property; the
            // first matching tag wins.
            if (name.equalsIgnoreCase(first(attr(m.group(), "property"), attr(m.group(), "name")))) {
                return attr(m.group(), "content");
            }
        }
        return null;
    }

    private static String attr(String tag, String name) {
        // The whitespace before the name stops src from matching inside data-src, and the
        // backreference makes the value end at the same quote that opened it.
        Matcher m = Pattern.compile("(?is)\\s" + name + "\\s*=\\s*([\"'])(.*?)\\1").matcher(tag);
        return m.find() ? text(m.group(2)) : null;
    }

    private static String text(String html) {
        // fromHtml decodes entities and drops tags, so &amp; becomes &; a blank result becomes
        // null, so that first() passes on to the next candidate.
        String text = Html.fromHtml(html).toString().trim();
        return text.isEmpty() ? null : text;
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
