/*
 * Drives one Robolectric run. start takes its first component from the start property: a service
 * runs alone, while an activity follows once the manifest's service binders are registered. Each
 * pass of the activity loop launches an activity with launch, lets the main looper run with idle,
 * then prints and draws the screen with show, whose collect walks the view tree for texts. The
 * next intent comes from the application's record of started activities, but one recorded by the
 * activity itself wins. The state shared between steps is Robolectric's main looper and the
 * shadows of the application and its activities.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: boots the app under Robolectric as Android would (the manifest's
 * Application, then the launcher activity, or -Dstart=<component class>), follows each activity
 * that the app starts in turn, prints each screen (its class and the texts it shows) and saves a
 * PNG of it under target/screens/. It asserts nothing. Run: mvn -B test -Pstart [-Dstart=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BinderListsShadow.class)
public class AppHost {
    /**
     * Default for the start property when no component is named on the command line.
     */
    private static final String LAUNCHER = "com.common.SplashCommonActivity";

    /** Before the Application is created, so that its start already reaches the content stand-in. */
    @BeforeClass
    public static void contentServer() throws Exception {
        System.out.println("content stand-in at " + contentserver.ContentServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String start = System.getProperty("start", LAUNCHER);
        Class<?> first;
        // The start property may name any class; one that can't be loaded ends the test after a
        // message, without failing it.
        try {
            first = Class.forName(start);
        } catch (ClassNotFoundException e) {
            System.out.println(start + " is not in the build yet (see README: files left out)");
            return;
        }
        // A service is created and sent one start command (flags 0, start id 1), then the looper
        // runs for about two seconds, and no activities follow.
        if (Service.class.isAssignableFrom(first)) {
            Robolectric.buildService(first.asSubclass(Service.class)).create().startCommand(0, 1);
            System.out.println("service " + start + " started");
            idle(2);
            return;
        }
        // Binders are registered before the first activity, so its bindService calls already find
        // them.
        bindServices(app);
        Intent next = new Intent(app, first);
        int step = 0;
        // At most 8 screens are followed, so two activities that start each other can't loop
        // forever. The loop also ends when nothing new is started or launch returns null.
        while (next != null && step < 8) {
            step++;
            Activity activity = launch(next);
            if (activity == null) {
                break;
            }
            idle(6);
            show(activity, step);
            // The application's record is read first and the activity's second, so an intent the
            // activity started replaces one started through the application context.
            next = shadowOf(app).getNextStartedActivity();
            Intent fromActivity = shadowOf(activity).getNextStartedActivity();
            if (fromActivity != null) {
                next = fromActivity;
            }
            if (next != null) {
                System.out.println("  starts: " + next);
            }
        }
    }

    /** As Android does when the app binds one of its services: creates it and hands on its binder. */
    private static void bindServices(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            // A manifest without services gives null here, which is treated as an empty array.
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                try {
                    Class<? extends Service> cls = Class.forName(service.name).asSubclass(Service.class);
                    Intent intent = new Intent(app, cls);
                    // Only create() runs, then onBind is called directly with the same intent, and
                    // a null binder is not registered.
                    IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                    if (binder != null) {
                        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
                    }
                } catch (Throwable e) {
                    System.out.println("  (service " + service.name + " not bound: " + e + ")");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity launch(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so no class can be loaded for it and the chain
        // stops.
        if (component == null) {
            System.out.println("  (an intent for another app: " + intent + ")");
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out before show draws them.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("  " + component.getClassName() + " is not in the build yet");
            return null;
        }
    }

    private static void idle(int seconds) {
        // Each of seconds*10 rounds advances the looper clock by 100 ms, so idle(6) runs 60
        // rounds: six seconds of posted work in about 1.2 s of real time. The 20 ms sleep lets
        // threads outside the looper run between rounds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + step + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("  | " + text);
        }
        // A view not yet laid out has width or height 0, and createBitmap needs at least 1 for
        // each, so the bitmap is then 1 pixel in that direction.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names begin with the step, as in 2-MainActivity.png, so screens sort in launch order.
        // The same step and class in a later run overwrites the file.
        File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and since buttons and edit fields extend TextView, their texts
        // count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in child order, depth first, so a group's texts come before those
        // of the groups after it.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
