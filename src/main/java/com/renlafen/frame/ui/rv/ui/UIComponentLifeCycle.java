/*
 * Lifecycle hooks, plus a back-press query; UIComponentGroup stops asking its children at the
 * first one that returns true.
 */
package com.renlafen.frame.ui.rv.ui;

import android.content.Intent;
import android.os.Bundle;

public interface UIComponentLifeCycle{

    void onProcess();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    boolean onBackPress();
}
