// Stand-in for the game's own activity, which hosts this app's code; the game itself is not rebuilt.
package com.mojang.minecraftpe;

import android.app.Activity;

public class MainActivity extends Activity {
}
