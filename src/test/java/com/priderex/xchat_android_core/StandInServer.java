package com.priderex.xchat_android_core;

import android.os.Looper;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the stand-in API server (stubs/server) beside the tests, once per test JVM (its log is kept in the system
 * properties, so every Robolectric sandbox shares it), on the port of the server.port setting that the build gives
 * the tests, and prepares the app's context and schedulers.
 */
public final class StandInServer {

    private static final String SHARED_LOG = "stand-in server log";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
    private static List<String> log;

    private StandInServer() {
    }

    /**
     * Also runs the io and main-thread schedulers' work in place, so requests answer in order.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        synchronized (System.getProperties()) {
            log = (List<String>) System.getProperties().get(SHARED_LOG);
            if (log == null) {
                log = new CopyOnWriteArrayList<>();
                launch(log);
                System.getProperties().put(SHARED_LOG, log);
            }
        }
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    private static void launch(List<String> log) throws Exception {
        Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", System.getProperty("server.port"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening on")) {
            log.add(line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start: " + log);
        }
        Thread reader = new Thread(() -> {
            try {
                String next;
                while ((next = out.readLine()) != null) {
                    log.add(next);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Work due now runs at once, within the call that schedules it (requests answer in order, and a blocking wait
     * inside scheduled work does not wait on work queued behind it); delayed and periodic work (timers, timeouts)
     * goes to the main looper, which Screens.idle() runs.
     */
    public static Scheduler nowOrOnMainLooper() {
        Scheduler later = AndroidSchedulers.from(Looper.getMainLooper());
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker delayed = later.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        if (delay > 0) {
                            return delayed.schedule(run, delay, unit);
                        }
                        run.run();
                        return Disposables.disposed();
                    }

                    @Override
                    public void dispose() {
                        delayed.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return delayed.isDisposed();
                    }
                };
            }
        };
    }

    /** The last SMS code the server sent to this phone. */
    public static String smsCode(String phone) throws InterruptedException {
        return smsCode(phone, "\\d+");
    }

    /** The last SMS code of this type the server sent to this phone, waiting for it to arrive. */
    public static String smsCode(String phone, int type) throws InterruptedException {
        return smsCode(phone, String.valueOf(type));
    }

    private static String smsCode(String phone, String type) throws InterruptedException {
        Pattern pattern = Pattern.compile("SMS code for " + phone + " \\(type " + type + "\\): (\\d+)");
        return lastMatch(pattern, "SMS code of type " + type + " for " + phone).group(1);
    }

    /** The last request line the server logged for this path, waiting for it to arrive. */
    public static String requestLine(String path) throws InterruptedException {
        return lastMatch(Pattern.compile(".*" + Pattern.quote(" " + path) + ".*"), "request to " + path).group();
    }

    /** The match in the last log line that the pattern finds, waiting for one to arrive. */
    private static Matcher lastMatch(Pattern pattern, String what) throws InterruptedException {
        for (int tries = 0; tries < 50; tries++) {
            Matcher found = null;
            for (String line : log) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    found = matcher;
                }
            }
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + what);
    }

    /** The gold in this user's purse on the server. */
    public static BigDecimal purse(long uid) {
        return new BigDecimal(PayModel.get().getWalletInfo(uid).blockingGet().getGoldNum().replace(",", ""));
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return String.valueOf(13000000000L + PHONES.incrementAndGet());
    }

    /** Registers a new account through the app's models and logs it in; returns its phone number. */
    public static String signUpAndLogIn(String password) throws Exception {
        String phone = newPhone();
        CodeModel.get().sendCode(phone, 1).blockingGet();
        AuthModel.get().register(phone, smsCode(phone), password, null).blockingGet();
        AuthModel.get().login(phone, password).blockingGet();
        return phone;
    }
}
