package net.elnofen.healthnurse;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import net.elnofen.healthnurse.app.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Base of the screen tests: the stub server in-process on a free port, its seed reloaded and the
 * base-address setting pointed at it before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = new StubServer(0, new File("stubs/server/seed.json"));
                server.start();
            }
        }
        server.reset();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.port()).commit();
        MyApplication.token = null;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Logs in as LoginActivity does, the token in MyApplication, the telephone in "sp". */
    protected void login(String telephone, String password) throws Exception {
        JSONObject body = new JSONObject().put("telephone", telephone).put("password", password);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/login")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            MyApplication.token = data.getString("token");
        }
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("telephone", telephone).commit();
    }

    /** Logs in as the seeded nurse 王丽, who cares for E001, E002 and E003. */
    protected void login() throws Exception {
        login("13800000001", "123456");
    }

    protected void chooseElder(String elderlyId) {
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("elderlyId", elderlyId).commit();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as the answers of the server arrive. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lays out a list so that its rows exist, and waits until it shows count rows. */
    protected static void awaitRows(RecyclerView list, int count) {
        awaitRows(list, count, 10000);
    }

    /** The same in a list height px high, which may show only some of the rows. */
    protected static void awaitRows(RecyclerView list, int count, int height) {
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
    }

    /**
     * Scrolls the list, laid out height px high, from its top to its end, each row that leaves
     * reused at once for one that comes in, and hands every row shown on the way to check.
     */
    protected static void scrollThrough(RecyclerView list, int height, Consumer<View> check) {
        list.setItemViewCacheSize(0);
        awaitRows(list, list.getAdapter().getItemCount(), height);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                check.accept(list.getChildAt(i));
            }
            if (!list.canScrollVertically(1)) {
                return;
            }
            list.scrollBy(0, height / 2);
        }
    }

    /** The row view of a swipe list, or with menu its right swipe menu. */
    protected static View swipeRow(RecyclerView list, int position, boolean menu) {
        View wrapper = list.getLayoutManager().findViewByPosition(position);
        return ((ViewGroup) wrapper.findViewById(menu ? com.yanzhenjie.recyclerview.x.R.id.swipe_right
                : com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0);
    }

    /** Whether the image shows the placeholder its layout gives, a photo's stand-in. */
    protected static boolean showsPlaceholder(View image) {
        return ((ImageView) image).getDrawable() instanceof GradientDrawable;
    }

    /** Hands the finished screen's result to the screen that started it with request. */
    protected static void giveBack(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the view and returns the intent of the screen it started, if any. */
    protected static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps option item of the options picker once it shows, and returns all its options. */
    protected static CharSequence[] pickItem(int item) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        shadowOf(dialog).clickOnItem(item);
        return items;
    }

    /**
     * Taps the row until its picker shows with the server's options in (before, a tap shows
     * nothing or too few), and picks option i.
     */
    protected static void pick(Activity activity, int row, int i) {
        await(() -> {
            activity.findViewById(row).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            if (dialog.getListView().getCount() <= i) {
                dialog.dismiss();
                return false;
            }
            shadowOf(dialog).clickOnItem(i);
            return true;
        });
    }

    /**
     * A pull down let go, as the refresh layout reports it: its own spinner animation needs
     * drawing, which Robolectric does not do.
     */
    protected static void pullDown(View refreshLayout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text the view shows, in order. */
    protected static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
