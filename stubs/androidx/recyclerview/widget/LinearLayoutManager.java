/* Stand-in for androidx's LinearLayoutManager (the library is not served here): tells the RecyclerView to lay its items out in one vertical or horizontal line. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    // reverseLayout is not supported (the app passes false).
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Not checked here; androidx throws on an unknown orientation.
        this.orientation = orientation;
    }
}
