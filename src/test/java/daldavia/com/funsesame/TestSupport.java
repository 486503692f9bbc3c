package daldavia.com.funsesame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the shop server on a free loopback port (the app's Http is pointed at it
 * through the funsesame.base_url setting), running the main looper while requests return, and
 * following the app from one screen to the next.
 */
public final class TestSupport {
    private static ShopServer server;
    private static int phones;

    /** Starts the server once; call from @BeforeClass, before the app is created. */
    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("funsesame.base_url", server.url());
        }
        return server;
    }

    /** Runs the step with the app's Http pointed at a closed loopback port, so that its requests fail. */
    public static void offline(Runnable step) {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("funsesame.base_url", "http://127.0.0.1:" + closed.getLocalPort());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Http.getInstance().init(ConstantURL.Base_Url);
        try {
            step.run();
        } finally {
            System.setProperty("funsesame.base_url", server().url());
            Http.getInstance().init(ConstantURL.Base_Url);
        }
    }

    /** Runs the main looper until the condition holds (the app's requests answer meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause();
        }
    }

    /** Runs the main looper until it has stayed idle for a while, for steps with nothing to wait on. */
    public static void settle() {
        for (int quiet = 0; quiet < 10; ) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** A new member, registered on the server with password "123456"; returns its phone. */
    public static String member() {
        String phone = String.format("139%08d", ++phones);
        call("GET", "member/member-sendcode/" + phone, null, null);
        call("POST", "member/member-register", null, Map.of("member_name", phone, "member_password", "123456",
                "code", server().codeFor(phone)));
        return phone;
    }

    /** A new member, logged in as LoginActivity does it: its token and phone saved. */
    public static String login() {
        String phone = member();
        JsonObject reply = call("POST", "member/member-login", null, Map.of("member_name", phone, "member_password", "123456"));
        SharedPreferencesUtil.getInstance().setPrefString("user_token", reply.getAsJsonObject("query").get("member_token").getAsString());
        SharedPreferencesUtil.getInstance().setPrefString("user_phone", phone);
        return phone;
    }

    /** The saved login token, as the app's Http sends it. */
    public static String token() {
        return SharedPreferencesUtil.getInstance().getPrefString("user_token", "");
    }

    /** The logged-in member's cart on the server: goods id to count. */
    public static Map<Integer, Integer> serverCart() {
        Map<Integer, Integer> cart = new TreeMap<>();
        for (JsonElement e : call("GET", "buycart/buycart-list/", token(), null).getAsJsonArray("query")) {
            cart.put(e.getAsJsonObject().get("cart_goods_id").getAsInt(), e.getAsJsonObject().get("cart_count").getAsInt());
        }
        return cart;
    }

    /** The views of that type under root, in layout order. */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A request straight to the server, for setting up what a test starts from. */
    public static JsonObject call(String method, String path, String token, Object body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + "/mobile/api/v1.0/" + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("member_token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(Http.getGson().toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            JsonObject reply = Http.getGson().fromJson(out.toString(StandardCharsets.UTF_8), JsonObject.class);
            assertTrue(reply.toString(), reply.get("code").getAsInt() == 1);
            return reply;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
