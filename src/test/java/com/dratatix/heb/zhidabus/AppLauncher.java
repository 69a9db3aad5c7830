package com.dratatix.heb.zhidabus;

import com.dratatix.heb.zhidabus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): Robolectric hosts the app; this starts the backend stand-in, the Application and
 * the launcher, then prints the home screen's texts and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity home = Launch.home();
        Launch.until(() -> Launch.backend().last("statAppAccess") != null);
        File png = new File("target/screenshots/launch.png");
        Launch.screenshot(home, png);
        System.out.println("== " + home.getClass().getSimpleName() + " shows:");
        for (String text : Launch.texts(home.getWindow().getDecorView())) System.out.println("  " + text);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
