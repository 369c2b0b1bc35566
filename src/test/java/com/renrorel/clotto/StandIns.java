package com.renrorel.clotto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.lottery.LotteryServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the stand-ins, and drives the app as a user and the system would. */
final class StandIns {

    /** Starts the server stand-in with its default data; the device's media player takes any stream. */
    static void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        LotteryServer.start();
    }

    /** Restarts the server stand-in with its default data changed by edit. */
    static void serve(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/lottery.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("lottery", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("lottery.data", file.getPath());
        LotteryServer.stop();
        LotteryServer.start();
    }

    static void serveDefault() throws Exception {
        System.clearProperty("lottery.data");
        LotteryServer.stop();
        LotteryServer.start();
    }

    /**
     * Runs the main looper, and its clock, until the condition holds: the app's HTTP answers come
     * through it, and the HTTP client sleeps on that clock between its retries.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the app and waits until the home screen shows the served date. */
    static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView date = home.findViewById(R.id.home_date_title);
        waitFor(() -> date.getText().length() > 0);
        return home;
    }

    /** The intent of the activity started last, taken off the record. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted() throws ClassNotFoundException {
        Intent intent = started();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dialogs with this title that the app has shown, oldest first. */
    static List<AlertDialog> dialogsTitled(String title) {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                dialogs.add((AlertDialog) dialog);
            }
        }
        return dialogs;
    }

    /** The row at this position of the list, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays out a view at a phone's size, as the window would. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
