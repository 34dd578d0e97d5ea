/*
 * Adds nothing to UnityPlayerNativeActivity, so it offers identical behaviour under a second class
 * name.
 */
package com.pelmebex.hs;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
