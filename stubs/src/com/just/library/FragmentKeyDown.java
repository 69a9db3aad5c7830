// Stand-in for AgentWeb's FragmentKeyDown (library not served): a fragment that takes key presses from its activity.
package com.just.library;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
