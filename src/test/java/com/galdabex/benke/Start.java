/*
 * Runs the app against WebServerStub, waits until App.rows finds rows on the built MainActivity,
 * prints the toolbar title and each row title, then draws the whole window into target/start.png
 * and stops the server.
 */
package com.galdabex.benke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galdabex.benke.stub.WebServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host and the web server stand-in from stubs/:
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, because the rows that App.until waits for depend
        // on the server answering.
        WebServerStub server = WebServerStub.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.until(() -> !App.rows(activity).isEmpty());
        System.out.println("Title: " + activity.toolbar.getTitle());
        for (String title : App.titles(activity)) {
            System.out.println("  " + title);
        }
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view that setup() laid out; the w360dp-h640dp qualifiers at xhdpi
        // (2 px per dp) give a 720 by 1280 px screen.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw call put real pixels into the bitmap.
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
