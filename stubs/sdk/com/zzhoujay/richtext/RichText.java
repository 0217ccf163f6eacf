// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry here): the rich text
// (HTML) is shown in the TextView through android.text.Html. Images are not fetched, so the
// cache folder given to initCacheDir is only remembered. Only the members the app calls.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.io.File;

public final class RichText {

    private static File cacheDir;

    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        return this;
    }
}
