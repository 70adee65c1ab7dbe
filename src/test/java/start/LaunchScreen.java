package start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend;
import backend.calls.UserCalls;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, run by {@link StartProgram} (not a unit test): the real
 * application from the manifest on a phone (storage mounted with room to spare, a gallery that the
 * media store answers for, a network; the app's jobs and services run), the launcher
 * activity started as Android starts it, the main looper run; then each text in the system property
 * start.clicks is tapped in turn, as a finger taps it, swiped into view first if its list shows it
 * off-screen (a picture button by its content description, listed as <word>; a view that takes taps
 * with neither, as <#n>; a link inside a text by its text; a notification by its title or text;
 * <back> presses Back; <swipe down> and the other ways drag across the front window, or from a text); an item
 * "=value" types the value into the focused text field instead ("=SMS": the code the backend
 * replacement last sent by SMS to the number typed before). After each step it prints the screen in
 * front (activity and windows) with its visible texts, the toasts and notifications of the step, and
 * writes a PNG of it to target/start-N.png.
 */
@RunWith(LaunchScreen.AppProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = {LaunchScreen.ShadowJobQueue.class, LaunchScreen.Speaker.class, MediaFileMetadata.class})
public class LaunchScreen {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** For an activity started for a result: the activity that asked, and the intent it asked with. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activities that another covers: paused, as Android pauses them, until it goes. */
    private final Set<Activity> covered = new HashSet<>();
    private int toastsShown;
    /** The notifications printed: one is printed when it is posted, or changes. */
    private final Set<String> notified = new HashSet<>();
    private static Backend backend;
    private String typed = "";
    private int startId;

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
        ShadowView.setUseRealViewAnimations(true); // they run as the display draws them (frame), and end as on a phone
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        bindableServices(app);
        phone(app);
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
            if (text.equals("<back>")) {
                System.out.println("\n> press Back");
                back();
                show(step++);
                continue;
            }
            if (text.matches("<swipe (up|down|left|right)( .+)?>")) {
                System.out.println("\n> swipe " + text.substring(7, text.length() - 1));
                String[] swipe = text.substring(7, text.length() - 1).split(" ", 2);
                swipe(swipe[0], swipe.length > 1 ? swipe[1] : null);
                show(step++);
                continue;
            }
            text = text.startsWith("<") && text.endsWith(">") ? text.substring(1, text.length() - 1) : text;
            List<View> reached = reached();
            View target = scrollTo(reached, text);
            ClickableSpan link = target == null ? findLink(reached, text) : null;
            Notification notification = target == null && link == null ? notification(text) : null;
            boolean covered = target == null && link == null && (find(windows(), text) != null || findLink(windows(), text) != null);
            System.out.println("\n> click \"" + text + "\"" + (covered ? ": it lies under the screen or dialog in front, no tap reaches it"
                    : notification != null ? ": the notification" : target == null && link == null ? ": no such text on screen"
                    : target != null && !target.isEnabled() ? ": it is disabled, nothing happens" : ""));
            if (target != null && target.isEnabled()) {
                target.requestFocus();
                tap(target, touched);
                settle();
            } else if (link != null) {
                link.onClick(linkView);
                settle();
            } else if (notification != null) {
                open(notification);
                settle();
            }
            show(step++);
        }
    }

    /**
     * The app's own services answer bindService with their binder (Robolectric binds none by itself);
     * a bound service is the one a start of it reaches, as Android makes one per process.
     */
    private void bindableServices(Application app) throws Exception {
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
                services.put(info.name, service);
            }
        }
    }

    /**
     * What the phone has: external storage mounted, 64 GB with half free; a camera folder with the
     * pictures of start.photos (or one placeholder picture) and the media store answering for them;
     * a network whose state broadcast is sticky, so a receiver gets it when it registers; a microphone.
     */
    private void phone(Application app) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // one storage, as on a phone
        ShadowStatFs.registerStats("/", 16 * 1024 * 1024, 8 * 1024 * 1024, 8 * 1024 * 1024);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        String photos = System.getProperty("start.photos", "");
        File[] given = photos.isEmpty() ? null : new File(photos).listFiles(File::isFile);
        if (given != null && given.length > 0) {
            for (File photo : given) {
                Files.copy(photo.toPath(), new File(camera, photo.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        } else {
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.rgb(70, 130, 180));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(250, 200, 40));
            canvas.drawCircle(320, 240, 160, paint);
            try (FileOutputStream out = new FileOutputStream(new File(camera, "placeholder.jpg"))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the microphone hears silence at its real rate (Robolectric's answers each read at once)
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return listen(record, size, size);
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return listen(record, size / 2, size);
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                listen(record, size / 2, size);
                return ShadowAudioRecord.AudioRecordSource.super.readInDirectBuffer(buffer, size, blocking);
            }
        });
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo())
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, connectivity.getActiveNetworkInfo().getType()));
    }

    /** Waits as long as the microphone takes to hear that many samples (16-bit), then answers that many read. */
    private static int listen(AudioRecord record, int samples, int read) {
        try {
            Thread.sleep(samples * 1000L / Math.max(1, record.getSampleRate() * record.getChannelCount()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return read;
    }

    /**
     * The system's media store for the pictures, videos and sounds in external storage: each query
     * scans the storage (leaving out apps' own folders and hidden ones) into a table, then answers
     * with the columns, selection and order asked for.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase table;

        @Override
        public boolean onCreate() {
            table = SQLiteDatabase.create(null);
            table.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " datetaken INTEGER, width INTEGER, height INTEGER, orientation INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            table.delete("files", null, null);
            scan(Environment.getExternalStorageDirectory());
            // content://media/external/images/media, .../video/media, .../audio/media, .../file
            String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
            int type = kind.equals("images") ? 1 : kind.equals("audio") ? 2 : kind.equals("video") ? 3 : 0;
            if (type != 0) {
                selection = "media_type = " + type + (selection == null ? "" : " AND (" + selection + ")");
            }
            Cursor cursor = table.query("files", projection, selection, args, null, null, sortOrder);
            cursor.getCount(); // read now, before another query scans again
            return cursor;
        }

        private void scan(File dir) {
            File[] files = dir.listFiles();
            if (files == null || new File(dir, ".nomedia").exists()) {
                return;
            }
            for (File file : files) {
                if (file.getName().startsWith(".") || file.getName().equals("Android") && dir.equals(Environment.getExternalStorageDirectory())) {
                    continue;
                }
                if (file.isDirectory()) {
                    scan(file);
                    continue;
                }
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
                if (type == 0) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
                row.put("mime_type", mime);
                row.put("media_type", type);
                row.put("_size", file.length());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                row.put("datetaken", file.lastModified());
                if (type == 1) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), bounds);
                    row.put("width", bounds.outWidth);
                    row.put("height", bounds.outHeight);
                    row.put("orientation", 0);
                }
                row.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                row.put("bucket_display_name", dir.getName());
                table.insert("files", null, row);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A file saved in external storage is listed from the next query on (the store scans it). */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone's speaker: a track plays what is written to it at its rate (a write returns once it
     * is played), and its playback head moves on with it (Robolectric's takes each write at once).
     */
    @Implements(value = AudioTrack.class, isInAndroidSdk = false)
    public static class Speaker extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private volatile int framesPlayed;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            return play(size / track.getChannelCount(), size);
        }

        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return play(size / (format == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2) / track.getChannelCount(), size);
        }

        @Implementation
        protected int native_write_float(float[] data, int offset, int size, int format, boolean blocking) {
            return play(size / track.getChannelCount(), size);
        }

        private int play(int frames, int written) {
            try {
                Thread.sleep(frames * 1000L / Math.max(1, track.getSampleRate()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            framesPlayed += frames;
            return written;
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return framesPlayed;
        }
    }

    /** Robolectric's job scheduler, which also keeps the work enqueued for each job (Robolectric's keeps the job alone). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class ShadowJobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        private final Map<Integer, Deque<JobWorkItem>> work = new HashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            synchronized (work) {
                work.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(item);
            }
            return super.enqueue(job, item);
        }

        JobWorkItem next(int jobId) {
            synchronized (work) {
                Deque<JobWorkItem> queue = work.get(jobId);
                return queue == null ? null : queue.poll();
            }
        }
    }

    /**
     * Runs each pending job as the system does: it creates the job's service, binds it and starts
     * the job, handing out the enqueued work as the service asks for it; when the work is out or
     * the job finishes, the service goes.
     */
    private static void runJobs(Application app) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId()); // it runs now, once
            System.out.println("(job " + job.getService().getShortClassName() + " runs)");
            ServiceController<? extends Service> service = Robolectric.buildService(
                    Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
            IBinder binder = service.get().onBind(new Intent().setComponent(job.getService()));
            IJobService.Stub.asInterface(binder).startJob(new JobParameters(new JobCallback(Shadow.extract(scheduler), service), null,
                    job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
        }
    }

    /** The system's side of a running job. */
    private static class JobCallback extends IJobCallback.Stub {
        private final ShadowJobQueue queue;
        private final ServiceController<? extends Service> service;
        private boolean done;

        JobCallback(ShadowJobQueue queue, ServiceController<? extends Service> service) {
            this.queue = queue;
            this.service = service;
        }

        @Override
        public JobWorkItem dequeueWork(int jobId) {
            JobWorkItem item = queue.next(jobId);
            if (item == null) {
                jobFinished(jobId, false);
            }
            return item;
        }

        @Override
        public synchronized void jobFinished(int jobId, boolean reschedule) {
            if (!done) {
                done = true;
                new Handler(Looper.getMainLooper()).post(service::destroy);
            }
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            return true;
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int notificationId, android.app.Notification notification, int policy) {
        }
    }

    /** Each service the app started runs, as Android runs it: created once, then handed each start. */
    private void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName name = intent.getComponent();
            if (name == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("(no service answers " + intent + ")");
                    continue;
                }
                name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> service = services.get(name.getClassName());
            if (service == null || service.get() == null) {
                System.out.println("(service " + name.getShortClassName() + " starts)");
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
                services.put(name.getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Types into the focused text field of the front window, as the keyboard would. */
    private void type(String value) throws Exception {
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

    /**
     * A finger's swipe across the middle half of the front window, the way it names ("down" pulls
     * a list down, to refresh it), or as far starting on the middle of the view with this text (swiped
     * into view first, as for a click): DOWN, MOVEs a frame apart, UP, as the touch screen hands them in.
     */
    private void swipe(String way, String from) throws Exception {
        List<View> reached = reached();
        View root = reached.get(reached.size() - 1);
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        float dx = way.equals("left") ? -x / 2 : way.equals("right") ? x / 2 : 0;
        float dy = way.equals("up") ? -y / 2 : way.equals("down") ? y / 2 : 0;
        if (from != null) {
            if (scrollTo(reached, from) == null) {
                System.out.println("  no such text on screen");
                return;
            }
            root = touched.getRootView();
            int[] spot = new int[2];
            touched.getLocationInWindow(spot);
            x = spot[0] + touched.getWidth() / 2f + dx; // so the drag starts on the text
            y = spot[1] + touched.getHeight() / 2f + dy;
        }
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float at = i == 0 ? -1 : Math.min(i, 10) / 5f - 1; // from one side of the middle to the other
            MotionEvent event = MotionEvent.obtain(time, time + i * 16L, action, x + dx * at, y + dy * at, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Presses Back: the key goes to the top window that takes keys (a dialog, else the screen). */
    private void back() throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if ((((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity beneath = front();
        if (beneath != null && covered.add(beneath)) {
            controller(beneath).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        started.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper a while, as Android would: a finished activity goes, handing its result
     * to the activity that started it for one; the jobs and services the app asked for run; each
     * activity it started starts (or takes the intent, as its launch mode says), and the system's
     * permission dialog answers "allow".
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (View root : windows()) {
                surfaces(root);
                frame(root);
            }
            try {
                Thread.sleep(200); // the app's background threads (network, disk) run meanwhile
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
                Activity activity = controller.get();
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    if (!covered.remove(activity)) {
                        controller.pause(); // a finished activity goes, with its windows
                    }
                    Activity caller = callers.remove(activity);
                    if (caller != null && !caller.isDestroyed()) {
                        shadowOf(caller).receiveResult(requests.remove(activity), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    controller.stop().destroy();
                }
            }
            Activity front = front();
            if (front != null && covered.remove(front)) {
                controller(front).resume().windowFocusChanged(true); // the screen beneath comes back
            }
            runJobs(app);
            runStartedServices(app);
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            shadowOf(app).getNextStartedActivity(); // the same start, in Robolectric's other list
            if (next == null) {
                continue;
            }
            Activity caller = front();
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                Activity asking = asking();
                boolean shown = controller(asking) != null && !covered.contains(asking);
                if (shown) {
                    controller(asking).pause(); // the system's dialog covers it while it asks
                }
                allowPermissions(asking, next.intent);
                if (shown) {
                    controller(asking).resume();
                }
                continue;
            }
            Intent launch = next.intent;
            if (launch.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
                if (info == null) {
                    System.out.println("(no activity answers " + launch + ")");
                    continue;
                }
                // a copy: the request stays as the app made it, to hand the result back against
                launch = new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (reuse(launch)) {
                continue;
            }
            if (next.requestCode >= 0 && caller != null) {
                Activity activity = start(launch);
                callers.put(activity, caller);
                requests.put(activity, next.intent);
            } else {
                start(launch);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The display's side of a TextureView: once it is laid out on screen with a size, it gets its
     * surface and its listener hears so, as the phone's renderer does when it first draws it
     * (Robolectric draws in software, where a TextureView gets none).
     */
    private static void surfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null && view.getWidth() > 0 && view.getHeight() > 0) {
            TextureView texture = (TextureView) view;
            SurfaceTexture surface = new SurfaceTexture(false);
            texture.setSurfaceTexture(surface);
            if (texture.getSurfaceTextureListener() != null) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The launch modes: a singleTask activity that runs already gets the intent, and the activities
     * above it finish; so does a singleTop one in front. Says whether it took the intent.
     */
    private boolean reuse(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (activity.isFinishing() || !activity.getClass().getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK && !(singleTop && activity == front())) {
                return false;
            }
            for (ActivityController<? extends Activity> above : started.subList(i + 1, started.size())) {
                above.get().finish();
            }
            started.get(i).newIntent(intent);
            settle();
            return true;
        }
        return false;
    }

    /** The activity whose permission request is open: the system answers the one that asked, in front or not. */
    private Activity asking() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isDestroyed() && (boolean) ReflectionHelpers.getField(activity, "mHasCurrentPermissionsRequest")) {
                return activity;
            }
        }
        return front();
    }

    /**
     * The system's permission dialog, answered "allow" (the user asked for it with the app's own
     * button); the answer goes back as the system's result, which also lets the activity ask again.
     */
    private static void allowPermissions(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("(permissions allowed: " + String.join(" ", names) + ")");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /** The shown windows, bottom to top: by the activity that owns them, in the order they started, each activity's screen under its dialogs. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View root : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                roots.add(root);
            }
        }
        roots.sort(Comparator.comparingInt(this::owner).thenComparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return roots;
    }

    /** The index of the activity that owns the window; a window of none (a toast) is above all. */
    private int owner(View root) {
        Context context = root.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        for (int i = 0; i < started.size(); i++) {
            Activity activity = started.get(i).get();
            if (activity.getWindow().peekDecorView() == root || activity == context) {
                return i;
            }
        }
        return started.size();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /**
     * The display draws each window as time moves on, at the time of the frame: view animations
     * run on to their end and their listeners hear it; drawables cross-fade.
     */
    private void frame(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        if (display == null || display.getWidth() < root.getWidth() || display.getHeight() < root.getHeight()) {
            display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(display));
    }

    private Bitmap display;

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
        List<View> pictures = pictures(reached());
        for (View root : roots) {
            System.out.println("  window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts, pictures);
            for (String text : texts) {
                System.out.println("    " + text);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            List<String> texts = new ArrayList<>();
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text != null) {
                texts.add(text.replace('\n', ' '));
            } else if (toast.getView() != null) {
                collectTexts(toast.getView(), texts, pictures);
            }
            System.out.println("  toast " + String.join(" ", texts));
        }
        toastsShown = toasts.size();
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            String shown = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).replace('\n', ' ').replaceFirst("(?<=.{100}).+", "…");
            if (notified.add(shown)) {
                System.out.println("  notification " + shown);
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

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification in the shade whose title or text this is. */
    private static Notification notification(String text) {
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    /** A tap on a notification in the shade: its intent is sent, and it goes if it cancels itself. */
    private static void open(Notification notification) throws Exception {
        if (notification.contentIntent != null) {
            notification.contentIntent.send();
        }
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            for (android.service.notification.StatusBarNotification shown : notifications().getActiveNotifications()) {
                if (shown.getNotification() == notification) {
                    notifications().cancel(shown.getTag(), shown.getId());
                }
            }
        }
    }

    private static void collectTexts(View view, List<String> texts, List<View> pictures) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
                for (ClickableSpan link : links((TextView) view)) {
                    Spanned spanned = (Spanned) text;
                    texts.add("  link " + spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)));
                }
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            } else if (pictures.contains(view)) {
                texts.add("<#" + (pictures.indexOf(view) + 1) + ">");
            } else if (view instanceof CompoundButton && view.getContentDescription() != null) {
                texts.add("<" + view.getContentDescription() + ">"); // a switch, by the word it stands for
            }
        } else if (takesTaps(view) && view.getContentDescription() != null) {
            texts.add("<" + view.getContentDescription() + ">"); // a picture button, by the word it stands for
        } else if (pictures.contains(view)) {
            texts.add("<#" + (pictures.indexOf(view) + 1) + ">"); // a picture to tap, by its number on screen
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, pictures);
            }
        }
    }

    /** The views that take a tap and show neither text nor a word for it (a photo in a grid, a button with no label …), in screen order, in the windows a tap reaches. */
    private static List<View> pictures(List<View> roots) {
        List<View> pictures = new ArrayList<>();
        for (View root : roots) {
            addPictures(root, pictures);
        }
        return pictures;
    }

    private static void addPictures(View view, List<View> pictures) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (takesTaps(view) && view.getContentDescription() == null && !showsText(view)
                && !(view instanceof TextView && (view instanceof EditText || ((TextView) view).getHint() != null))) {
            pictures.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addPictures(((ViewGroup) view).getChildAt(i), pictures);
            }
        }
    }

    private static boolean showsText(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The links (ClickableSpan) of a text that takes taps on them, as a link movement method does. */
    private static List<ClickableSpan> links(TextView view) {
        List<ClickableSpan> links = new ArrayList<>();
        if (view.getMovementMethod() != null && view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                links.add(link);
            }
        }
        return links;
    }

    /**
     * The windows a tap reaches, bottom to top: those down to the first that takes every touch (a
     * screen, a dialog), as on a phone; a window that takes none (a toast) is left out, and one that
     * lets the touches outside it through (a popup) leaves the window under it reachable.
     */
    private List<View> reached() {
        List<View> roots = windows();
        List<View> reached = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            int flags = ((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            reached.add(0, roots.get(i));
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                break;
            }
        }
        return reached;
    }

    /** The view with this text (or word, or picture number as listed) in the given windows, the top one first. */
    private View find(List<View> roots, String text) {
        if (text.matches("#\\d+")) {
            List<View> pictures = pictures(reached());
            int number = Integer.parseInt(text.substring(1));
            touched = number >= 1 && number <= pictures.size() ? pictures.get(number - 1) : null;
            return touched != null && roots.contains(touched.getRootView()) ? touched : null;
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()).trim().replace('\n', ' '))
                || ((TextView) view).length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))) {
            touched = view;
            if (view instanceof EditText) {
                return view;
            }
            View clickable = view; // a tap on a text without its own listener goes to its row, or its tab
            while (!clickable.hasOnClickListeners() && !(clickable.isClickable() && !(clickable instanceof TextView))
                    && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.hasOnClickListeners() || clickable.isClickable() && !(clickable instanceof TextView) ? clickable : view;
        }
        if ((view instanceof CompoundButton || !(view instanceof TextView) && takesTaps(view)) && text.equals(String.valueOf(view.getContentDescription()))) {
            touched = view;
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

    private TextView linkView;
    /** The view that shows the text (or is the picture) last found: a tap lands on it. */
    private View touched;

    /**
     * Whether a tap does something on the view: it has a click listener, or (a view without
     * children) a touch listener, a switch's toggle or touch handling of its own, as the short
     * video's record button, which acts on DOWN and UP alone.
     */
    private static boolean takesTaps(View view) {
        if (view.hasOnClickListeners()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            return false;
        }
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        if (view instanceof CompoundButton || listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            return true;
        }
        for (Class<?> type = view.getClass(); !type.getName().matches("(android|androidx|com\\.google\\.android)\\..*"); type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod("onTouchEvent", MotionEvent.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not this class: its parent, then
            }
        }
        return false;
    }

    /**
     * A finger's tap on the view, where the text (or picture) "at" shows: DOWN, then UP, as the
     * touch screen hands them in, so a view that acts on touches alone takes it and a clickable
     * one clicks; where the view takes no touch, the window's view at that spot does. A text field
     * (it has the focus) and a text with links (the tap is on the text, not on a link) are clicked.
     */
    private static void tap(View view, View at) {
        if (view instanceof EditText || at == null || at instanceof TextView && !links((TextView) at).isEmpty()) {
            view.performClick();
            return;
        }
        int[] origin = new int[2];
        int[] spot = new int[2];
        view.getLocationInWindow(origin);
        at.getLocationInWindow(spot);
        float x = spot[0] - origin[0] + at.getWidth() / 2f;
        float y = spot[1] - origin[1] + at.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0);
        if (view.dispatchTouchEvent(down)) {
            view.dispatchTouchEvent(up);
        } else {
            // the text takes no touch itself: the finger lands on what the window has at that spot
            down.setLocation(spot[0] + at.getWidth() / 2f, spot[1] + at.getHeight() / 2f);
            up.setLocation(down.getX(), down.getY());
            view.getRootView().dispatchTouchEvent(down);
            view.getRootView().dispatchTouchEvent(up);
        }
        down.recycle();
        up.recycle();
    }

    /**
     * The view with this text in the windows a tap reaches, as a user reaches it by swiping: one
     * that lies outside its scrolling list (a ScrollView, a RecyclerView, a ListView) is scrolled
     * into view; one not in any yet is looked for page by page along each list that scrolls, on
     * and then back.
     */
    private View scrollTo(List<View> reached, String text) throws Exception {
        View target = find(reached, text);
        if (target != null && !touched.getGlobalVisibleRect(new Rect())) {
            System.out.println("\n> swipe \"" + text + "\" into view");
            touched.requestRectangleOnScreen(new Rect(0, 0, touched.getWidth(), touched.getHeight()), true);
            settle();
            return find(reached(), text);
        }
        if (target != null || text.matches("#\\d+") || find(windows(), text) != null) {
            return target; // found, or it lies under the window in front
        }
        List<View> lists = new ArrayList<>();
        for (View root : reached) {
            lists(root, lists);
        }
        for (View list : lists) {
            for (int way : new int[] {1, -1}) {
                if (target == null && scrolls(list, way)) {
                    System.out.println("\n> swipe " + list.getClass().getSimpleName() + (way > 0 ? " on" : " back") + ", to look for \"" + text + "\"");
                }
                for (int page = 0; page < 20 && target == null && scrolls(list, way); page++) {
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(way * list.getHeight() * 3 / 4);
                    } else if (list.canScrollVertically(way)) {
                        list.scrollBy(0, way * list.getHeight() * 3 / 4);
                    } else {
                        list.scrollBy(way * list.getWidth() * 3 / 4, 0);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    target = find(reached(), text);
                }
            }
            if (target != null) {
                return scrollTo(reached(), text);
            }
        }
        return null;
    }

    private static boolean scrolls(View list, int way) {
        return list.isShown() && (list.canScrollVertically(way) || list.canScrollHorizontally(way));
    }

    private static void lists(View view, List<View> lists) {
        if ((view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view instanceof NestedScrollView) && (scrolls(view, 1) || scrolls(view, -1))) {
            lists.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** A link with this text inside a text of the top window that has one; linkView is the text that holds it. */
    private ClickableSpan findLink(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            ClickableSpan link = findLink(roots.get(i), text);
            if (link != null) {
                return link;
            }
        }
        return null;
    }

    private ClickableSpan findLink(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            for (ClickableSpan link : links((TextView) view)) {
                Spanned spanned = (Spanned) ((TextView) view).getText();
                if (text.equals(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().trim())) {
                    linkView = (TextView) view;
                    return link;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                ClickableSpan link = findLink(((ViewGroup) view).getChildAt(i), text);
                if (link != null) {
                    return link;
                }
            }
        }
        return null;
    }
}
