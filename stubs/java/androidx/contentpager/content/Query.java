// Stand-in for AndroidX ContentPager's Query (androidx.contentpager.content.Query), which the
// registry here does not serve: the content URI and the row offset of one paged query.
package androidx.contentpager.content;

import android.net.Uri;

public final class Query {

    private final Uri uri;
    private final int offset;

    public Query(Uri uri, int offset) {
        this.uri = uri;
        this.offset = offset;
    }

    public Uri getUri() {
        return uri;
    }

    public int getOffset() {
        return offset;
    }
}
