package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the module on the Android host as the launcher would, lets its main looper run and prints
 * the log: what the module did, and under AndroidNDKHelper what it sent to the game.
 * Run it with: mvn -q test -Dtest=StartModule
 */
@RunWith(RobolectricTestRunner.class)
public class StartModule {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(ModuleCommon.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
