/*
 * The start command's host: Robolectric stands in for an Android device. It starts the stand-in
 * shop server, signs the data file's member in as login would, launches an activity (MainActivity,
 * or -Dactivity=Name with -Dextras=key=value,key:int=1,key:bool=true), lets the looper and the
 * server calls finish, prints the texts on the screen and saves a screenshot in target/.
 * Run by: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=...]
 */
package com.rsa.rsagroceryshop.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer();
        String url = server.start(Integer.getInteger("port", 0));
        Host.signIn(RuntimeEnvironment.getApplication(), url);
        String name = System.getProperty("activity", "MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.rsa.rsagroceryshop." + name));
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) {
                continue;
            }
            String[] keyValue = extra.split("=", 2);
            if (keyValue[0].endsWith(":int")) {
                intent.putExtra(keyValue[0].replace(":int", ""), Integer.parseInt(keyValue[1]));
            } else if (keyValue[0].endsWith(":bool")) {
                intent.putExtra(keyValue[0].replace(":bool", ""), Boolean.parseBoolean(keyValue[1]));
            } else {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        Host.settle();
        System.out.println("=== " + name + " ===");
        if (activity instanceof TabActivity) {
            TabHost tabHost = ((TabActivity) activity).getTabHost();
            Field tabSpecs = ShadowTabHost.class.getDeclaredField("tabSpecs");
            tabSpecs.setAccessible(true);
            for (TabHost.TabSpec spec : (List<TabHost.TabSpec>) tabSpecs.get(shadowOf(tabHost))) {
                System.out.println("Tab " + Host.screenText(shadowOf(spec).getIndicatorAsView()).trim()
                        + " runs " + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
            }
        }
        System.out.print(Host.screenText(activity.getWindow().getDecorView()));
        String dialogs = Host.dialogText();
        if (!dialogs.isEmpty()) {
            System.out.print("--- dialog ---\n" + dialogs);
        }
        if (!server.devices.isEmpty()) {
            System.out.println("Server recorded the device: " + server.devices);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
