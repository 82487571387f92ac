// Stand-in for the old support library's ContextThemeWrapper; not the vendor's code.
// jiaozivideoplayer 6.2.12 checks for it (instanceof) when it looks for a player's screen.
package android.support.v7.view;

import android.content.Context;

public class ContextThemeWrapper extends android.content.ContextWrapper {
    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
