/*
 * Does the Unity scene's part: launches XiaoluManager as the Unity player would, then for each
 * line of the file named by -Dscene calls the activity's public method named by its first word,
 * with the rest of the line as the String argument of a method that takes one.
 * Run: mvn -q test -Dtest=UnityScene -Dscene=src/test/resources/scene.txt
 */
package com.cs.xiaolu;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityScene {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        XiaoluManager activity = Robolectric.buildActivity(XiaoluManager.class).create().start().resume().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("scene")), StandardCharsets.UTF_8)) {
            String[] call = line.trim().split(" ", 2);
            for (Method method : XiaoluManager.class.getMethods()) {
                if (method.getName().equals(call[0])) {
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(activity, call.length > 1 ? call[1] : "");
                    } else {
                        method.invoke(activity);
                    }
                }
            }
        }
    }
}
