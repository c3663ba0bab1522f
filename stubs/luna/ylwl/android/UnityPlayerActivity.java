// Stand-in for the activity of Unity's player, which the game's MainActivity extends: a plain
// activity, with no engine running in it.
package luna.ylwl.android;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
