/*
 * Stand-in for the Unity player's activity: the Unity player brings the real one.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
