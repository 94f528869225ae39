package com.jalvomex.photomusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.util.AudioUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone around the app under Robolectric, which only records what the app asks for: it
 * starts the activities and services the app starts, with the app's own intents, hands results
 * back, stops what is stopped, grants the storage permission as a user would, has every media
 * file play (its length read by ffprobe) and reports free storage. What is meant for other apps
 * (the photo picker, a share chooser, the settings) is kept in {@link #outside}.
 */
public final class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's screens, the top one last.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    public final List<IntentForResult> outside = new ArrayList<>();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<String, Integer> durations = new HashMap<>();
    private int startId = 0;

    public Phone() {
        shadowOf(app).grantPermissions(AudioUtils.STORAGE_PERMISSION);
        ShadowMediaPlayer.setMediaInfoProvider(Phone::mediaInfo);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
    }

    /**
     * Starts the app as the launcher does.
     */
    public Activity start() {
        launch(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("on top: " + top + ", not " + type.getSimpleName());
        }
        return (T) top;
    }

    /**
     * Runs what is due on the main thread and answers what the app asked for, until nothing is
     * left.
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean acted = false;
            // Robolectric hands out the most recent first
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; acted = true) {
                started.add(0, intent);
            }
            started.forEach(this::startService);
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; acted = true) {
                stopService(intent.getComponent().getClassName());
            }
            for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    stopService(service.get().getClass().getName());
                    acted = true;
                }
            }
            List<IntentForResult> requests = new ArrayList<>();
            for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; acted = true) {
                shadowOf(app).getNextStartedActivity();
                requests.add(0, next);
            }
            requests.forEach(this::launch);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    acted = true;
                }
            }
            if (!acted) {
                return;
            }
        }
    }

    /**
     * Lets the given time pass on the main thread, while the app's own threads run, until the
     * condition holds.
     */
    public void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the given time pass on the main thread.
     */
    public void pass(long ms) {
        for (long t = 0; t < ms; t += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            settle();
        }
    }

    /**
     * Answers the last request sent outside the app, e.g. the photo picker, as the other app would.
     */
    public void answer(int resultCode, Intent data) {
        IntentForResult request = outside.get(outside.size() - 1);
        shadowOf(top()).callOnActivityResult(request.requestCode, resultCode, data);
        settle();
    }

    /**
     * The user presses back on the top screen.
     */
    public void back() {
        top().onBackPressed();
        settle();
    }

    private void launch(IntentForResult request) {
        Intent intent = request.intent;
        Class<? extends Activity> type = appClass(intent, Activity.class);
        if (type == null) {
            outside.add(request);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.get(stack.size() - 1).get().finish();
                close(stack.size() - 1);
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).get().finish();
                        close(stack.size() - 1);
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(request.requestCode);
    }

    /**
     * Closes a finishing screen; the one it uncovers gets its result, then resumes.
     */
    private void close(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity activity = controller.get();
        controller.pause().stop().destroy();
        if (i == stack.size() && i > 0) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            below.resume();
        }
    }

    private void startService(Intent intent) {
        Class<? extends Service> type = appClass(intent, Service.class);
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String className) {
        for (Class<?> type : new ArrayList<>(services.keySet())) {
            if (type.getName().equals(className)) {
                services.remove(type).destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A phone's player plays any media file: its length is what ffprobe reads.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String path = sourcePath(source);
        Integer ms = path == null ? null : durationMs(path);
        return ms == null ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
    }

    private static String sourcePath(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String uri = (String) field.get(source);
            if (uri.startsWith("android.resource://")) {
                Application app = RuntimeEnvironment.getApplication();
                String name = app.getResources().getResourceEntryName(Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1)));
                return new File("src/main/res/raw/" + name + ".mp3").getAbsolutePath();
            }
            return uri.startsWith("file://") ? uri.substring(7) : uri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Length of a media file in ms by ffprobe, null when it is no media file.
     */
    public static synchronized Integer durationMs(String path) {
        File file = new File(path);
        String key = path + "@" + file.lastModified() + "/" + file.length();
        if (!file.isFile()) {
            return null;
        }
        if (!durations.containsKey(key)) {
            Integer ms = null;
            try {
                Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", path).start();
                String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
                if (probe.waitFor() == 0 && line != null && !line.trim().isEmpty()) {
                    ms = (int) Math.round(Double.parseDouble(line.trim()) * 1000);
                }
            } catch (Exception e) {
                ms = null;
            }
            durations.put(key, ms);
        }
        return durations.get(key);
    }

    /**
     * Runs ffmpeg with the given arguments, as a test makes its media.
     */
    public static File ffmpeg(File out, String... args) {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-loglevel", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getAbsolutePath());
        try {
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                throw new AssertionError("ffmpeg failed: " + command);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /**
     * A photo of one colour, e.g. "red", as a picker hands it over.
     */
    public static File photo(File dir, String color) {
        return ffmpeg(new File(dir, color + ".jpg"), "-f", "lavfi", "-i", "color=c=" + color + ":s=320x240", "-frames:v", "1");
    }

    /**
     * An mp3 tone of the given seconds with a title tag.
     */
    public static File song(File dir, String title, int seconds) {
        return ffmpeg(new File(dir, title + ".mp3"), "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-metadata", "title=" + title);
    }

    /**
     * The first view of the given class in a view tree, e.g. a dialog's EditText.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From the start screen: Create video, and the picker hands over these photos.
     */
    public void pickPhotos(File... photos) {
        top().findViewById(R.id.btnCreateVideo).performClick();
        settle();
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(photos[0]));
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        answer(Activity.RESULT_OK, data);
    }

    /**
     * From the title screen: Done, then yes; waits for the preview and all its frames.
     */
    public PreAct toPreview() {
        top().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        settle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the preview", () -> top() instanceof PreAct, 20000);
        MyApplication app = MyApplication.getInstance();
        waitFor("the frames", () -> app.imagePaths.size() == (app.imageInfos.size() - 1) * 22 + 1, 60000);
        return top(PreAct.class);
    }

    /**
     * Presses a button of the dialog on top.
     */
    public void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }
}
