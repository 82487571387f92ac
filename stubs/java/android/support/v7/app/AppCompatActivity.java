// Stand-in for the old support library's AppCompatActivity; not the vendor's code. jiaozivideoplayer
// 6.2.12 looks for it (instanceof) when it finds the window of a player's screen; the app's
// screens are androidx ones, so nothing is an instance of it and the player uses the Activity.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
