package com.ixberio.name;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the backend stand-in, a signed-in user, and waiting for the app's
 * answers (OkHttp calls back on its own threads and posts to the paused main looper).
 */
final class AppTestSupport {
    /** What the app's own threads (OkHttp callbacks) threw and no one caught, since backend(). */
    static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    static BackendStandIn backend() {
        BackendStandIn backend = BackendStandIn.start();
        backend.reset();
        PaidBilling.paid = false;
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return backend;
    }

    /** Waits until every alert dialog shown so far is closed again: no loading dialog is left blocking. */
    static void waitForDialogsClosed(String what) throws Exception {
        waitFor("the dialogs to close: " + what, () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof android.app.AlertDialog && dialog.isShowing()));
    }

    /** No OkHttp thread is held in a Looper of its own, and none died of an uncaught exception. */
    static void assertNoThreadLost() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                assertFalse(thread.getKey().getName() + " runs a Looper", thread.getKey().getName().startsWith("OkHttp")
                        && frame.getClassName().equals("android.os.Looper") && frame.getMethodName().contains("loop"));
            }
        }
        assertTrue("uncaught: " + crashes, crashes.isEmpty());
    }

    /**
     * Opens each screen with no session (the stand-in forgets every user): each one closes and opens
     * the login screen, with no thread lost on the way.
     */
    static void assertSignedOutScreensGoToLogin(BackendStandIn backend, Class<?>... screens) throws Exception {
        backend.reset();
        List<Activity> opened = new ArrayList<>();
        for (Class<?> screen : screens) {
            opened.add(start(new Intent(RuntimeEnvironment.getApplication(), screen)));
        }
        waitFor("the screens to close", () -> opened.stream().allMatch(Activity::isFinishing));
        assertEquals(screens.length, countStarted(opened.get(0), LoginActivity.class));
        assertNoThreadLost();
    }

    /** Takes the started activities (none left when it returns) and counts those of the class. */
    static int countStarted(Activity from, Class<?> type) {
        int count = 0;
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            count += type.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    /** Signs in against the stand-in as the app's LoginActivity does, and stores the session. */
    static String signIn(BackendStandIn backend, String phone) throws Exception {
        call("common/getSmsCode", "{\"phone\":\"" + phone + "\",\"productCode\":\"famousmasterdemo\"}");
        String answer = call("common/verifySmsCode", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + backend.smsCodeFor(phone) + "\"}");
        String token = new org.json.JSONObject(answer).getJSONObject("data").getString("token");
        SpUtil.getInstance().putString("token", token);
        SpUtil.getInstance().putString("localNumber", phone);
        return token;
    }

    /** One call to the stand-in, with the stored session, as the app makes it. */
    static String call(String path, String json) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url("https://api.example/" + path)
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (10 s at most). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    static void waitForText(Activity activity, int id, String text) throws Exception {
        waitFor(text, () -> text.contentEquals(((TextView) activity.findViewById(id)).getText()));
    }

    static void waitForToast(String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the main screen's page that the fragment class shows. */
    static View page(MainActivity main, Class<?> fragmentClass) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragmentClass.getSimpleName());
    }

    /** Taps a picker field and confirms the picker's choice (the first place, or the preset time). */
    static void pick(View field) throws Exception {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the picker of " + field, () -> {
            field.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills a birth form (ids "tv_<form>_…") field by field, confirming after each step: every
     * missing field is toasted in turn, then the form goes through with the first place and the
     * preset time.
     */
    static void fillBirthFormInTurn(View root, String form, String emptyNameToast, String name) throws Exception {
        View confirm = root.findViewById(id("tv_" + form + "_confirm"));
        confirm.performClick();
        waitForToast(emptyNameToast);
        ((android.widget.EditText) root.findViewById(id("et_" + form + "_surname"))).setText(name);
        confirm.performClick();
        waitForToast("请先选择出生地");
        pick(root.findViewById(id("tv_" + form + "_place_of_birth")));
        confirm.performClick();
        waitForToast("请选择出生时间");
        pick(root.findViewById(id("tv_" + form + "_time")));
        confirm.performClick();
    }

    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.ixberio.name");
    }

    /** The activity that the given one started last, started as the system would. */
    static <T extends Activity> T next(Activity from) throws Exception {
        waitFor("an activity started from " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private AppTestSupport() {
    }
}
