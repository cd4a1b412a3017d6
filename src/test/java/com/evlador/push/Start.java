/*
 * Seeds three pushes, all posted as user seed, opens the main screen and waits until the list
 * shows all three before printing and drawing, so the output is the loaded list rather than a
 * first empty frame. Native graphics mode is what makes the saved screenshot hold real pixels.
 */
package com.evlador.push;

import android.graphics.Bitmap;

import com.evlador.push.activitys.MainActivity;
import com.evlador.push.utils.ScreenShot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (mvn test -Dtest=Start): the app on Robolectric against the stub server; prints the rows, saves target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {
    @Test
    public void start() throws Exception {
        server.publish("今天天气不错", "小明", "", "seed");
        server.publish("有人一起吃饭吗", "小红", "", "seed");
        server.publish("噗！", "小刚", "", "seed");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MainScreenTest.rows(main).size() == 3);
        for (String row : MainScreenTest.rows(main)) {
            System.out.println("row: " + row);
        }
        // FileOutputStream creates no folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The whole window's decor view is drawn; PNG is lossless, so the quality of 100 has
            // no effect on the output.
            ScreenShot.getBitmapByView(main.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
