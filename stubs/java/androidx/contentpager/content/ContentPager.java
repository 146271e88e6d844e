// Stand-in for AndroidX ContentPager (androidx.contentpager.content.ContentPager), which the
// registry here does not serve. The app only implements its ContentCallback and keeps an unused
// field of this type, so nothing else is here.
package androidx.contentpager.content;

import android.database.Cursor;

public class ContentPager {

    public interface ContentCallback {
        void onCursorReady(Query query, Cursor cursor);
    }
}
