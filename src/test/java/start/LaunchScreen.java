package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.calls.UserCalls;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, run by {@link StartProgram} (not a unit test): the real
 * application from the manifest, the launcher activity started as Android starts it, the main
 * looper run; then each text in the system property start.clicks is clicked in turn (a picture
 * button by its content description, listed as <word>); an item
 * "=value" types the value into the focused text field instead ("=SMS": the code the backend
 * replacement last sent by SMS to the number typed before). After each step it prints the screen in
 * front (activity and windows) with its visible texts, and writes a PNG of it to target/start-N.png.
 */
@RunWith(LaunchScreen.AppProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LaunchScreen {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static Backend backend;
    private String typed = "";

    /** Creates the manifest's content providers before the application, as Android does. */
    public static class AppProcess extends RobolectricTestRunner {
        public AppProcess(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
        System.out.println("backend replacement: " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        bindableServices(app);
        start(launcher);
        show(0);
        String clicks = System.getProperty("start.clicks", "");
        int step = 1;
        for (String text : clicks.split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            if (text.startsWith("=")) {
                type(text.substring(1));
                show(step++);
                continue;
            }
            View target = find(text);
            System.out.println("\n> click \"" + text + "\"" + (target == null ? ": no such text on screen" : ""));
            if (target != null) {
                target.requestFocus();
                target.performClick();
                settle();
            }
            show(step++);
        }
    }

    /** The app's own services answer bindService with their binder (Robolectric binds none by itself). */
    private static void bindableServices(Application app) throws Exception {
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (info.permission != null) {
                continue; // a job service: the system binds it, not the app
            }
            ComponentName name = new ComponentName(app, info.name);
            ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create();
            IBinder binder = service.get().onBind(new Intent().setComponent(name));
            if (binder == null) {
                service.destroy();
            } else {
                shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
            }
        }
    }

    /** Types into the focused text field of the front window, as the keyboard would. */
    private void type(String value) throws ClassNotFoundException {
        String text = value.equals("SMS") ? UserCalls.state(backend).codeFor(typed) : value;
        List<View> roots = windows();
        View focused = roots.isEmpty() ? null : roots.get(roots.size() - 1).findFocus();
        System.out.println("\n> type \"" + text + "\"" + (focused instanceof EditText ? "" : ": no text field has focus"));
        if (focused instanceof EditText) {
            ((EditText) focused).setText(text);
            typed = text;
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        started.add(controller);
        settle();
    }

    /** Runs the main looper a while, starting each activity the app asked for, as Android would. */
    private void settle() throws ClassNotFoundException {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(200); // the app's background threads (network, disk) run meanwhile
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            for (ActivityController<? extends Activity> controller : started) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy(); // a finished activity goes, with its windows
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allowPermissions(front());
                continue;
            }
            if (next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    System.out.println("(no activity answers " + next + ")");
                    continue;
                }
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            start(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's permission dialog, answered "allow" (the user asked for it with the app's own button). */
    private static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("(permissions allowed: " + String.join(" ", request.requestedPermissions) + ")");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View root : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                roots.add(root);
            }
        }
        // bottom to top, as the window manager stacks them: the activities' windows under their dialogs
        roots.sort(java.util.Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return roots;
    }

    private Activity front() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private void show(int step) throws Exception {
        Activity activity = front();
        System.out.println("screen: " + (activity == null ? "(none: all activities finished)" : activity.getClass().getName()));
        List<View> roots = windows();
        for (View root : roots) {
            System.out.println("  window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("    " + text);
            }
        }
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("start.out", "target"), "start-" + step + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  picture: " + out.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        } else if (view.hasOnClickListeners() && view.getContentDescription() != null) {
            texts.add("<" + view.getContentDescription() + ">"); // a picture button, by the word it stands for
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static View find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()).trim())
                || ((TextView) view).length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))) {
            if (view instanceof EditText) {
                return view;
            }
            View clickable = view; // a tap on a text without its own listener goes to the row it is in
            View pressable = null; // else to the first view that takes the tap itself (one that overrides performClick)
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                pressable = pressable == null && clickable.isClickable() ? clickable : pressable;
                clickable = (View) clickable.getParent();
            }
            return clickable.hasOnClickListeners() ? clickable : pressable != null ? pressable : view;
        }
        if (!(view instanceof TextView) && view.hasOnClickListeners() && text.equals(String.valueOf(view.getContentDescription()))) {
            return view; // a picture button, by the word a screen reader says for it
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
