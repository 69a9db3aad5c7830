package com.xw.changba.bus;

import com.dratatix.heb.zhidabus.Launch;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The commuter module's start command (README): Robolectric hosts the app; this starts the backend stand-in, the
 * Application and the module's launcher entry WelcomeActivity, then prints the texts of the screen it opens and
 * writes target/screenshots/commuter.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommuterLauncher {

    @Test
    public void start() throws Exception {
        Activity screen = Commuter.welcome();
        File png = new File("target/screenshots/commuter.png");
        Launch.screenshot(screen, png);
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        for (String text : Launch.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
