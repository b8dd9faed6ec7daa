/*
 * Drives the settings screen end to end under Robolectric against the stub server's JSON database.
 * Each test starts with openSettings, which logs in and opens SettingActivity from the home
 * screen, and then acts on that one settings screen's rows. Results are checked in three places:
 * the "sp" shared preferences, the stub database through server.db(), and the shadowed toasts,
 * dialogs, started intents and stopped services. The revise helper reuses the same SettingActivity
 * to open a fresh password screen for each attempt.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import net.elnofen.healthnurse.activity.AddressListActivity;
import net.elnofen.healthnurse.activity.ChangePhoneActivity;
import net.elnofen.healthnurse.activity.LoginActivity;
import net.elnofen.healthnurse.activity.MainActivity;
import net.elnofen.healthnurse.activity.RevisePasswordActivity;
import net.elnofen.healthnurse.activity.SettingActivity;
import net.elnofen.healthnurse.im.websocket.JWebSocketClientService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The settings, from the home against the stub server.
 */
public class StaffSettingTest extends AppTest {

    /**
     * Polls until the latest toast has the given text. String.valueOf turns a missing toast into
     * the text "null", so the check stays false instead of throwing before any toast appears. Used
     * for toasts that come after a server reply, where a direct assert could run too early.
     */
    static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Logs in first, then starts SettingActivity with the Intent returned by tapping the settings
     * row on a freshly started MainActivity.
     */
    SettingActivity openSettings() throws Exception {
        login();
        return start(SettingActivity.class, tap(start(MainActivity.class), R.id.rl_setting));
    }

    /**
     * Fills the old, new and repeated password fields and presses the submit row. It returns the
     * screen unfinished, so each caller decides whether to await its finish or a toast.
     */
    RevisePasswordActivity revise(SettingActivity setting, String old, String password, String repeated) {
        RevisePasswordActivity revise = start(RevisePasswordActivity.class, tap(setting, R.id.rl_change_password));
        type(revise, R.id.ed_old_password, old);
        type(revise, R.id.ed_new_password, password);
        type(revise, R.id.ed_confirm_password, repeated);
        revise.findViewById(R.id.rl_add).performClick();
        return revise;
    }

    @Test
    public void newTelephoneAndPasswordAreTheLoginsThen() throws Exception {
        SettingActivity setting = openSettings();
        assertEquals("1.0", text(setting, R.id.tv_version));

        ChangePhoneActivity phone = start(ChangePhoneActivity.class, tap(setting, R.id.rl_change_phone));
        type(phone, R.id.ed_phone, "13900000009");
        phone.findViewById(R.id.rl_add).performClick();
        // The stored telephone is read only after the phone screen closes, so the check sees the
        // saved number.
        await(phone::isFinishing);
        assertEquals("13900000009", context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("telephone", null));
        RecyclerView staff = start(AddressListActivity.class).findViewById(R.id.contact_list);
        awaitRows(staff, 8);
        // The new number also shows in the first directory row, so the change reached the staff
        // data the directory loads, not only the local preference.
        assertEquals(List.of("王丽", "护理部", "13900000009"), texts(staff.getChildAt(0)));

        // The old password "123456" is the seeded one, matching the stored value checked in
        // passwordAndTelephoneMistakesAreRefused.
        RevisePasswordActivity revise = revise(setting, "123456", "abc123", "abc123");
        await(revise::isFinishing);

        LoginActivity login = start(LoginActivity.class);
        // The login screen comes prefilled with the changed number, so only the new password is
        // typed. The login then succeeds only if the server took both changes.
        assertEquals("13900000009", text(login, R.id.ed_phone));
        type(login, R.id.ed_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearAndThePagesRows() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.rl_clear).performClick();
        // Asserted without waiting, so the clear-cache toast is already shown when performClick
        // returns.
        assertEquals("清理完成~", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.rl_about_us, R.id.rl_xieyi, R.id.rl_private};
        String[] titles = {"关于我们", "用户协议", "隐私政策"};
        // Each of the three rows opens WebActivity with the matching title at the same index and
        // an http URL.
        for (int i = 0; i < rows.length; i++) {
            Intent page = tap(setting, rows[i]);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").startsWith("http"));
        }
    }

    @Test
    public void passwordAndTelephoneMistakesAreRefused() throws Exception {
        SettingActivity setting = openSettings();
        // An empty new password and a mismatched repeat are refused before any request, so their
        // toasts are asserted at once.
        revise(setting, "123456", "", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        revise(setting, "123456", "abc123", "abc124");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused only after the server replies, hence awaitToast. The
        // screen stays open and the stored password keeps its seeded value.
        RevisePasswordActivity revise = revise(setting, "111111", "abc123", "abc123");
        awaitToast("原密码错误");
        assertFalse(revise.isFinishing());
        assertEquals("123456", server.db().getAsJsonArray("nurses").get(0).getAsJsonObject().get("password").getAsString());

        ChangePhoneActivity phone = start(ChangePhoneActivity.class, tap(setting, R.id.rl_change_phone));
        // Pressing submit with no number gives an immediate toast. The short number "12345" gives
        // its toast only after waiting, and the preference keeps the login's number.
        phone.findViewById(R.id.rl_add).performClick();
        assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_phone, "12345");
        phone.findViewById(R.id.rl_add).performClick();
        awaitToast("手机号格式不正确");
        assertEquals("13800000001", context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("telephone", null));
    }

    @Test
    public void onlyANewerVersionOffersTheUpdate() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.rl_check).performClick();
        awaitToast("您当前已经是最新版本");
        // With the stub's version unchanged, the check shows only a toast and no dialog is
        // created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the stub's version number to 2 makes the same check show the update dialog.
        server.db().getAsJsonObject("version").addProperty("version", 2);
        setting.findViewById(R.id.rl_check).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到新的版本", shadowOf(dialog).getTitle());
    }

    @Test
    public void logoutClearsTheLoginKeysAndStartsLoginAsANewTask() throws Exception {
        SettingActivity setting = openSettings();
        SharedPreferences sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Seeds the two login keys so the test can see logout remove them.
        sp.edit().putString("secretKey", "sk-0001").putString("clientId", "client-0001").commit();
        HttpUrl url = HttpUrl.get("http://127.0.0.1:" + server.port() + "/");
        CookieStore cookies = OkGo.getInstance().getCookieJar().getCookieStore();
        // Stores a session cookie for the stub server's URL in OkGo's cookie store so the test can
        // check that logout empties it.
        cookies.save(url, List.of(Cookie.parse(url, "session=1")));

        Intent login = tap(setting, R.id.rl_unlogin);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(setting.isFinishing());
        // The telephone and both seeded keys are removed, while server_url is kept.
        for (String key : new String[]{"telephone", "secretKey", "clientId"}) {
            assertFalse(key, sp.contains(key));
        }
        assertTrue(sp.contains("server_url"));
        // Logout also stops the WebSocket client service, and the saved cookie for the stub URL is
        // gone.
        assertEquals(JWebSocketClientService.class.getName(),
                shadowOf(setting.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(cookies.load(url).isEmpty());
    }
}
