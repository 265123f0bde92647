package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the stand-in API server (stubs/server) beside the tests, once per test JVM, on the port of the
 * server.port setting that the build gives the tests, and prepares the app's context and schedulers.
 */
public final class StandInServer {

    private static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
    private static Process process;

    private StandInServer() {
    }

    public static synchronized void start() throws Exception {
        if (process == null) {
            process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", System.getProperty("server.port"))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.contains("listening on")) {
                LOG.add(line);
            }
            if (line == null) {
                throw new IllegalStateException("the stand-in server did not start: " + LOG);
            }
            Thread reader = new Thread(() -> {
                try {
                    String next;
                    while ((next = out.readLine()) != null) {
                        LOG.add(next);
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
        }
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The last SMS code the server sent to this phone. */
    public static String smsCode(String phone) throws InterruptedException {
        Pattern pattern = Pattern.compile("SMS code for " + phone + " \\(type \\d+\\): (\\d+)");
        for (int tries = 0; tries < 50; tries++) {
            String code = null;
            for (String line : LOG) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    code = matcher.group(1);
                }
            }
            if (code != null) {
                return code;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no SMS code for " + phone);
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
