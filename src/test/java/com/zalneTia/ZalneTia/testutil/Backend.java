package com.zalneTia.ZalneTia.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalneTia.ZalneTia.register.util.GetDataFromServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/backend) as its own process once per test run, on this machine's
 * loopback, and stops it when the test JVM ends. Also lets a test ask the stand-in what it holds and
 * wait for the app's background requests while the main looper runs.
 */
public final class Backend {

    private Backend() {
    }

    public static synchronized void start() {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        try {
            File log = new File(System.getProperty("backend.log"));
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Dbackend.host=127.0.0.1", "-cp", System.getProperty("backend.classpath"), "backend.BackendServer");
            pb.redirectErrorStream(true).redirectOutput(log);
            Process process = pb.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
            if (!listening()) {
                throw new IllegalStateException("backend stand-in did not start: " + log);
            }
            System.setProperty("backend.started", "1");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 8080)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** POSTs a raw body to /sunnet_flb/app/PATH on the stand-in, as the app does, and returns the answer's first line. */
    public static String post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/sunnet_flb/app/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")[0];
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page or file the stand-in serves at this address. */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the stand-in wrote to its log for this phone. */
    public static String smsCode(String phone) {
        return smsCode(phone, "\\d+");
    }

    /** The last SMS code the stand-in wrote to its log for this phone and purpose (lcode 1 register, 2 reset). */
    public static String smsCode(String phone, String lcode) {
        try {
            String log = new String(Files.readAllBytes(new File(System.getProperty("backend.log")).toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("SMS to " + phone + " \\(lcode " + lcode + "\\): verification code (\\d+)").matcher(log);
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number (139 and 8 random digits) that no member of this run is likely to have. */
    public static String freshPhone() {
        return String.format("139%08d", ThreadLocalRandom.current().nextInt(100000000));
    }

    /** Registers a new member on the stand-in (sendMsg, then member/appsave with the logged code); returns its id. */
    public static String register(String phone, String password) {
        post("sendMsg", "phonenumber=" + phone + "&lcode=1");
        String answer = post("member/appsave", "usersname=" + phone + "&mobilenumber=" + phone + "&password=" + password
                + "&gender=0&codes=" + smsCode(phone, "1") + "&randroidios=1&groupid.id=1&levelid.id=1");
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(answer);
        if (!m.find()) {
            throw new IllegalStateException("register " + phone + ": " + answer);
        }
        return m.group(1);
    }

    /**
     * Lets the requests that the test's screens started finish and their answers reach the screens, as the app would
     * before the user goes on, so that none of them lays out an old screen while a later test sets up.
     */
    public static void settle() {
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!joinRequests()) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Starts the requests that a tap asked for (the app starts them from the main looper) and waits for them without
     * letting time pass, so that no frame lays out a shown list while a request thread refills it.
     */
    public static void finishRequests() {
        shadowOf(Looper.getMainLooper()).idle();
        joinRequests();
    }

    private static boolean joinRequests() {
        boolean waited = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.zalneTia.ZalneTia.") && thread.isAlive()) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                waited = true;
            }
        }
        return waited;
    }

    /**
     * Ends the SMS code countdowns (GetDataFromServer ticks on its own thread for 60 s) as if the user had
     * waited, and runs their last ticks now, so that no tick reaches a later test while it sets up.
     */
    public static void endCodeCountdowns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() != GetDataFromServer.class) {
                continue;
            }
            try {
                Field outer = thread.getClass().getDeclaredField("this$0");
                Field left = GetDataFromServer.class.getDeclaredField("i");
                outer.setAccessible(true);
                left.setAccessible(true);
                left.setInt(outer.get(thread), 0);
                thread.join(5000);
            } catch (NoSuchFieldException e) {
                // a request thread that does not count down
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests run on worker threads), at most 10 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
