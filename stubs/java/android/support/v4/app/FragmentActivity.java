// Stand-in for the old support library's FragmentActivity; not the vendor's code. Glide 3.7 names
// it in its with(...) overloads and instanceof checks; nothing in the app is an instance of it. It
// is an Activity, as in the support library, so Glide's classes pass the bytecode verifier.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
