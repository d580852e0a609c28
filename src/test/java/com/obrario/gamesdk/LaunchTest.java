package com.obrario.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hostgame.GameActivity;
import com.obrario.kw9665sdk.out.KWSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends SdkTestSupport {

    @Test
    public void splashLaunchesTheGameAfterPluginInit() throws Exception {
        GameActivity game = launchGame();
        assertTrue(KW9665Sdk.isImpl);
        assertEquals("onResume", KWSdk.getInstance().lastCall);
        assertTrue(game != null);
    }
}
