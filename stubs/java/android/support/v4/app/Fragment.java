// Stand-in for the old support library's Fragment; not the vendor's code. Glide 3.7 names it in
// its with(...) overloads and instanceof checks; the app has no support-library screens, so an
// empty type lets those resolve (nothing is ever an instance of it).
package android.support.v4.app;

public class Fragment {
}
