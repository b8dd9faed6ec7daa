/*
 * Drives the app in Robolectric from its launcher entry through a nurse's login to the home
 * screen, using the start, texts, await and nextStarted helpers of AppTest. One test logs in,
 * checks the token and the values kept in the "sp" preferences, then checks which screen each home
 * row and the search box start. The other test checks the toasts for an empty password and for a
 * wrong one.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.elnofen.healthnurse.activity.AddressListActivity;
import net.elnofen.healthnurse.activity.ElderlyListActivity;
import net.elnofen.healthnurse.activity.LoginActivity;
import net.elnofen.healthnurse.activity.MainActivity;
import net.elnofen.healthnurse.activity.NurseMissionActivity;
import net.elnofen.healthnurse.activity.SearchEmployeeResultActivity;
import net.elnofen.healthnurse.activity.SettingActivity;
import net.elnofen.healthnurse.activity.UserInfoActivity;
import net.elnofen.healthnurse.app.MyApplication;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher, a nurse's login, and the home. Also the README's start command: it
 * prints the texts each screen shows.
 */
public class StartTest extends AppTest {

    @Test
    public void loginOpensTheHome() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher must be LoginActivity, and the same intent then starts it, as a
        // tap on the app icon would.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, launcher);
        System.out.println("Login screen: " + texts(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Everything after the click is read only once the login screen is finishing, which is
        // when the test takes the login answer as handled.
        await(login::isFinishing);

        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(MyApplication.token);
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("13800000001", sp.getString("telephone", null));
        // secretKey and clientId are the values the stub server's login returns for this nurse
        // beside the token.
        assertEquals("sk-0001", sp.getString("secretKey", null));
        assertEquals("client-0001", sp.getString("clientId", null));

        MainActivity main = start(MainActivity.class, home);
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("Home screen: " + shown);
        assertTrue(shown.containsAll(Arrays.asList("老人列表", "护理任务", "通讯录", "个人信息", "设置")));
        int[] rows = {R.id.rl_elderly, R.id.rl_mission, R.id.rl_address, R.id.rl_user_info, R.id.rl_setting};
        Class<?>[] screens = {ElderlyListActivity.class, NurseMissionActivity.class, AddressListActivity.class,
                UserInfoActivity.class, SettingActivity.class};
        // rows[i] pairs with screens[i], so both arrays must keep the same order and length; each
        // click's started intent is checked before the next click.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        EditText search = main.findViewById(R.id.ed_search);
        search.setText("王");
        // The search runs from the keyboard's search action, and the typed text must reach the
        // result screen unchanged in the "content" extra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = nextStarted();
        assertEquals(SearchEmployeeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("王", result.getStringExtra("content"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // This is asserted without await, so the check must show its toast within the click
        // itself, before any server answer.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_password)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // The expected text is the message CoreApi's login throws when no nurse matches, so this
        // checks that the server's own message reaches the toast.
        await(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!login.isFinishing());
        // This passes only if the token was null before this test, and a refused login must leave
        // it that way.
        assertNull(MyApplication.token);
    }
}
