/*
 * Robolectric tests of the resident screens: the elderly list, an elder's detail and the archive
 * screens it opens. Each test starts logged in through the @Before method. It reaches a screen
 * either by tapping through the list and the detail with the elder and entry helpers, or by
 * starting it directly after chooseElder, then checks what the screen shows from the server's
 * seeded data. Edits go through the screens themselves, and list screens built with a controller
 * are brought back with restart so that they fetch again. Some tests instead change the server's
 * JSON database or MyApplication.token, for example an expired token that makes requests end in a
 * login-expired toast.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.elnofen.healthnurse.activity.AddRecordActivity;
import net.elnofen.healthnurse.activity.BaseDataActivity;
import net.elnofen.healthnurse.activity.CureDataActivity;
import net.elnofen.healthnurse.activity.ElderlyDetailActivity;
import net.elnofen.healthnurse.activity.ElderlyListActivity;
import net.elnofen.healthnurse.activity.EstimateListActivity;
import net.elnofen.healthnurse.activity.FamilyMemberActiviy;
import net.elnofen.healthnurse.activity.HealthDataActivity;
import net.elnofen.healthnurse.activity.HolidayActivity;
import net.elnofen.healthnurse.activity.MainActivity;
import net.elnofen.healthnurse.activity.MedicineActivity;
import net.elnofen.healthnurse.activity.MedicineDetailActivity;
import net.elnofen.healthnurse.activity.NurseRecordActivity;
import net.elnofen.healthnurse.activity.SubsidyActivity;
import net.elnofen.healthnurse.activity.WriteDataActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ElderlyBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The residents screens: the elderly list, an elder's detail and the archive screens it opens,
 * as the nurse 王丽 uses them against the stub server.
 */
public class ResidentsTest extends AppTest {

    /**
     * Every test needs a session, so each one logs in first.
     */
    @Before
    public void nurse() throws Exception {
        login();
    }

    /** Taps the elder at row of the list (全部, seed order E001…E005); the detail's intent. */
    private static Intent elder(int row) {
        // Each call starts a fresh list and waits for all five elders, since the rows exist only
        // after the answer arrives.
        ElderlyListActivity list = start(ElderlyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.elderly_list);
        awaitRows(rows, 5);
        rows.getChildAt(row).performClick();
        return nextStarted();
    }

    /** Opens the detail of the elder at row and taps one of its entries; what that opens. */
    private static Intent entry(int row, int id) {
        // The detail is started from the intent that the list tap produced, so it receives that
        // elder's bean.
        start(ElderlyDetailActivity.class, elder(row)).findViewById(id).performClick();
        return nextStarted();
    }

    /**
     * Reads, through Robolectric's shadow, the URL the WebView was last asked to load; no page is
     * fetched.
     */
    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * The same lifecycle replay as leaving for another screen and coming back; the list screens
     * reload on it.
     */
    private static void restart(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void listCountsSearchesSwitchesScopeAndOpensAnElder() {
        start(MainActivity.class).findViewById(R.id.rl_elderly).performClick();
        ElderlyListActivity list = start(ElderlyListActivity.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.elderly_list);
        awaitRows(rows, 5);
        // tv_num is 3, the nurse's own elders (the 我的 scope later lists three rows), and
        // tv_total_num is 5, all elders.
        await(() -> text(list, R.id.tv_num).equals("3"));
        assertEquals("5", text(list, R.id.tv_total_num));

        EditText search = list.findViewById(R.id.ed_content);
        search.setText("王");
        // The search is fired through the editor action IME_ACTION_SEND; 王 matches one elder.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitRows(rows, 1);
        assertEquals(Arrays.asList("王秀英", "女|85", "二号楼1层105室1床", "特级护理"), texts(rows.getChildAt(0)));

        // Clearing the search and then choosing ll_create_plan in the scope popup switches to 我的.
        list.findViewById(R.id.img_clear).performClick();
        list.findViewById(R.id.rl_type).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ll_create_plan).performClick();
        awaitRows(rows, 3);
        assertEquals("我的", text(list, R.id.tv_type));
        // Choosing a scope also closes the popup.
        assertFalse(pop.isShowing());

        // Tapping an elder stores its id under elderlyId in the sp preferences and opens the
        // detail with the bean.
        rows.getChildAt(1).performClick();
        assertEquals("E002", context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("elderlyId", null));
        Intent detail = nextStarted();
        assertEquals(ElderlyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("李建国", ((ElderlyBean) detail.getSerializableExtra("bean")).getName());

        // Scrolled, 王秀英, who has no photo, shows the placeholder, not the photo of the row reused.
        scrollThrough(rows, 100, row -> assertEquals(text(row, R.id.tv_name).equals("王秀英"), showsPlaceholder(row.findViewById(R.id.img_head))));
    }

    @Test
    public void detailShowsTheElderAndOpensTheWebPages() {
        ElderlyDetailActivity detail = start(ElderlyDetailActivity.class, elder(0));
        assertEquals(Arrays.asList("张桂兰", "女 82", "一号楼3层302室1床", "轻度失能·二级护理"), Arrays.asList(text(detail, R.id.tv_name),
                text(detail, R.id.tv_info), text(detail, R.id.tv_locate), text(detail, R.id.tv_care_level)));
        // Pages are served by the stub server under /web/ on its port; each URL ends with the
        // elder's id and the current token.
        String web = "http://127.0.0.1:" + server.port() + "/web/";
        detail.findViewById(R.id.rl_alarm).performClick();
        WebActivity alarm = start(WebActivity.class, nextStarted());
        assertEquals("异常数据", text(alarm, R.id.text_title));
        assertEquals(web + "dataAbort/E001/" + MyApplication.token, loadedUrl(alarm));
        // The back button finishes the web screen.
        alarm.findViewById(R.id.rl_back).performClick();
        assertTrue(alarm.isFinishing());

        detail.findViewById(R.id.rl_body_check).performClick();
        WebActivity check = start(WebActivity.class, nextStarted());
        assertEquals("一体机数据", text(check, R.id.text_title));
        assertEquals(web + "hsRecord/E001/" + MyApplication.token, loadedUrl(check));
    }

    @Test
    public void archiveListsShowTheEldersRows() {
        CureDataActivity cure = start(CureDataActivity.class, entry(0, R.id.rl_cure));
        LinearLayout cures = cure.findViewById(R.id.ll_list);
        // Cures and family members are children of a LinearLayout, one per record, so their count
        // is awaited instead of using awaitRows.
        await(() -> cures.getChildCount() == 2);
        assertEquals(Arrays.asList("2026-12-01 09:00:00", "静脉输液：生理盐水250ml", "2026-12-08 10:30:00", "换药：右腿伤口"), texts(cures));

        FamilyMemberActiviy family = start(FamilyMemberActiviy.class, entry(0, R.id.rl_family));
        LinearLayout members = family.findViewById(R.id.ll_list);
        await(() -> members.getChildCount() == 2);
        assertEquals(Arrays.asList("张伟", "儿子", "13900000001", "张敏", "女儿", "13900000002"), texts(members));

        HealthDataActivity health = start(HealthDataActivity.class, entry(1, R.id.rl_health_data));
        RecyclerView readings = health.findViewById(R.id.health_list);
        awaitRows(readings, 1);
        // One reading row shows the elder's name, then sex, age and a number in brackets, then the
        // building, the floor and room, and two labelled values.
        assertEquals(Arrays.asList("李建国", "[男|78岁|860000000000002]", "一号楼", "2层2", "心率：", "81", "呼吸：", "18"), texts(readings));

        HolidayActivity holiday = start(HolidayActivity.class, entry(0, R.id.rl_holiday));
        RecyclerView leaves = holiday.findViewById(R.id.holiday_list);
        awaitRows(leaves, 3);
        List<String> first = texts(leaves.getChildAt(0));
        // The first leave is approved: it shows 待销假 and its companion's name and phone. The second
        // is unapproved and has no companion (否).
        assertEquals(Arrays.asList("张桂兰的请假单", "审批通过"), first.subList(0, 2));
        assertTrue(first.containsAll(Arrays.asList("回家过元旦", "2026-12-31 09:00:00", "是", "张伟", "13900000001", "待销假")));
        assertTrue(texts(leaves.getChildAt(1)).containsAll(Arrays.asList("未审核", "外出复诊", "否")));
        // Scrolled, a row reused shows its own request's companion and 待销假 only when approved.
        scrollThrough(leaves, 100, row -> {
            assertEquals(text(row, R.id.tv_state).equals("审批通过"), row.findViewById(R.id.tv_confirm).isShown());
            assertEquals(text(row, R.id.tv_accompany).equals("否"), text(row, R.id.tv_phone).isEmpty());
        });
    }

    @Test
    public void writtenMeasurementsShowInTheBaseArchive() {
        WriteDataActivity write = start(WriteDataActivity.class, entry(0, R.id.rl_data));
        write.findViewById(R.id.rl_add).performClick();
        // An empty form is refused with a toast, and the screen stays open.
        assertEquals("请至少填写一项数据", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.ed_height)).setText("160");
        ((EditText) write.findViewById(R.id.ed_blood_sugar)).setText("5.8");
        write.findViewById(R.id.rl_add).performClick();
        await(write::isFinishing);
        // Started with no intent, the base archive still shows the same elder, now with the new
        // height and blood sugar and the seeded weight 52 unchanged.
        BaseDataActivity base = start(BaseDataActivity.class);
        await(() -> text(base, R.id.tv_height).equals("160"));
        assertEquals("5.8", text(base, R.id.tv_blood_sugar));
        assertEquals("52", text(base, R.id.tv_weight));
    }

    @Test
    public void baseArchiveMasksTheIdNumberAndShowsTheCodes() {
        BaseDataActivity base = start(BaseDataActivity.class, entry(0, R.id.rl_base_data));
        await(() -> text(base, R.id.tv_name).equals("张桂兰"));
        // Parallel arrays: ids[i] must show shown[i].
        int[] ids = {R.id.tv_sex, R.id.ed_idnumber, R.id.tv_married, R.id.tv_educate, R.id.tv_work, R.id.tv_profession,
                R.id.tv_blood_type, R.id.tv_rh_blood_type};
        // The 18-character id number keeps its first 4 and last 2 characters, with 12 stars
        // between: 4 + 12 + 2 = 18.
        String[] shown = {"女", "1201************28", "丧偶", "初中", "退休", "商业、服务业人员", "A型", "阳性"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(base, ids[i]));
        }
    }

    @Test
    public void baseArchiveSkipsNullCodesAndMasksAShortIdNumber() {
        // E005's codes and some plain fields are null; with rhStatus, the last field, set, a null
        // that is not skipped would stop the filling before it.
        JsonObject elder = server.db().getAsJsonArray("elders").get(4).getAsJsonObject();
        // rhStatus 0 shows as 阴性, which the test waits on as the sign that filling reached the
        // last field.
        elder.addProperty("rhStatus", 0);
        // A 15-character number comes out as its first 4 characters and 12 stars,
        // 1201************, with no tail.
        elder.addProperty("idNumber", "120105500618664");
        chooseElder("E005");
        BaseDataActivity base = start(BaseDataActivity.class);
        await(() -> text(base, R.id.tv_rh_blood_type).equals("阴性"));
        assertEquals("1201************", text(base, R.id.ed_idnumber));
        for (int id : new int[]{R.id.tv_married, R.id.tv_educate, R.id.tv_work, R.id.tv_profession, R.id.tv_blood_type,
                R.id.tv_height, R.id.tv_weight, R.id.tv_high_pressure, R.id.tv_low_pressure, R.id.tv_impluse, R.id.tv_blood_sugar,
                R.id.tv_nature, R.id.tv_like}) {
            // Each null field shows as empty text.
            assertEquals("", text(base, id));
        }
        // The nation field is still filled among the nulls.
        assertEquals("汉族", text(base, R.id.tv_nation));

        // A number shorter than the masked part is shown as it is.
        elder.addProperty("idNumber", "12");
        // Editing the database before starting a new screen is enough, because the new screen
        // fetches again.
        BaseDataActivity shortId = start(BaseDataActivity.class);
        await(() -> text(shortId, R.id.tv_rh_blood_type).equals("阴性"));
        assertEquals("12", text(shortId, R.id.ed_idnumber));
    }

    @Test
    public void estimatesShowTheNewestLevelAndOpenTheH5Page() {
        EstimateListActivity estimate = start(EstimateListActivity.class, entry(0, R.id.rl_estimate));
        RecyclerView rows = estimate.findViewById(R.id.estimate_list);
        awaitRows(rows, 2);
        // The header takes the level of the newest assessment, the first row, dated 2026-11-20.
        assertEquals("轻度失能", text(estimate, R.id.tv_estimate_level));
        assertEquals(Arrays.asList("轻度失能", "2026-11-20 10:00:00", "能力完好", "2026-05-18 09:30:00"), texts(rows));
        rows.getChildAt(0).performClick();
        WebActivity page = start(WebActivity.class, nextStarted());
        assertEquals("评估详情", text(page, R.id.text_title));
        // A row opens the H5 page under /h5/#/TianjinTemp/ with the record's code W1001, then
        // read/0 and the token.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/#/TianjinTemp/W1001/read/0/" + MyApplication.token, loadedUrl(page));
    }

    @Test
    public void estimateLabelFollowsTheNewestAssessment() {
        // Each elder's newest assessment decides the label; E005, which has none, shows 未评估.
        String[][] cases = {{"E004", "完全自理"}, {"E002", "中度失能"}, {"E003", "重度失能"}, {"E005", "未评估"}};
        for (String[] c : cases) {
            chooseElder(c[0]);
            EstimateListActivity estimate = start(EstimateListActivity.class);
            // A set adapter shows the answer has been applied before the label is read.
            await(() -> ((RecyclerView) estimate.findViewById(R.id.estimate_list)).getAdapter() != null);
            assertEquals(c[1], text(estimate, R.id.tv_estimate_level));
        }
    }

    @Test
    public void medicationAddedAndEditedShowsInTheList() {
        ActivityController<MedicineActivity> controller =
                Robolectric.buildActivity(MedicineActivity.class, entry(0, R.id.rl_medicine)).setup();
        MedicineActivity medicine = controller.get();
        RecyclerView rows = medicine.findViewById(R.id.medicine_list);
        awaitRows(rows, 2);
        medicine.findViewById(R.id.img_add).performClick();
        MedicineDetailActivity add = start(MedicineDetailActivity.class, nextStarted());
        ((EditText) add.findViewById(R.id.ed_name)).setText("阿莫西林");
        // Indices into each picker's list: 2 gives 每日三次, 1 gives 一次两片, 3 gives 睡前 and 1 gives 间断,
        // as the new row shows below.
        pick(add, R.id.rl_dosage_times, 2);
        pick(add, R.id.rl_take_pills, 1);
        pick(add, R.id.rl_time, 3);
        pick(add, R.id.rl_medicationCompliance, 1);
        add.findViewById(R.id.rl_add).performClick();
        await(add::isFinishing);
        restart(controller);
        awaitRows(rows, 3);
        // Row 2 is the new, third record.
        assertEquals(Arrays.asList("药品名称", "阿莫西林", "每日用量", "每日三次", "每次用量", "一次两片", "服药时间", "睡前",
                "服药依从性", "间断"), texts(swipeRow(rows, 2, false)));

        swipeRow(rows, 2, false).performClick();
        MedicineDetailActivity edit = start(MedicineDetailActivity.class, nextStarted());
        assertEquals("睡前", text(edit, R.id.tv_time));
        // Index 0 of the time list is 饭前.
        pick(edit, R.id.rl_time, 0);
        edit.findViewById(R.id.rl_add).performClick();
        await(edit::isFinishing);
        // The reload swaps in a new adapter; waiting for the swap keeps the old rows from being
        // read.
        RecyclerView.Adapter<?> old = rows.getAdapter();
        restart(controller);
        await(() -> rows.getAdapter() != old);
        awaitRows(rows, 3);
        assertTrue(texts(swipeRow(rows, 2, false)).containsAll(Arrays.asList("阿莫西林", "饭前", "间断")));
    }

    @Test
    public void swipeDeleteAndPullRefreshReloadFromTheServer() throws Exception {
        chooseElder("E001");
        MedicineActivity medicine = start(MedicineActivity.class);
        RecyclerView rows = medicine.findViewById(R.id.medicine_list);
        awaitRows(rows, 2);
        // Clicking what swipeRow returns for true deletes row 0, and the list reloads to one row.
        swipeRow(rows, 0, true).performClick();
        awaitRows(rows, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(swipeRow(rows, 0, false)).contains("二甲双胍"));

        // A record written elsewhere shows after a pull.
        JsonObject other = server.db().getAsJsonArray("medications").get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", 99);
        server.db().getAsJsonArray("medications").add(other);
        pullDown(medicine.findViewById(R.id.refreshLayout));
        // idleFor advances the main looper's clock, so delayed work posted by the pull runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitRows(rows, 2);

        // A pull whose reload fails leaves no row of the list it emptied to be tapped.
        MyApplication.token = "expired";
        pullDown(medicine.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No row is left after the failed reload.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void medicationPickersWithoutTheirListsDoNothing() {
        // With an expired token, the lists behind the dosage and pills pickers never load, so
        // tapping those rows must open no dialog.
        MyApplication.token = "expired";
        MedicineDetailActivity add = start(MedicineDetailActivity.class);
        await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.rl_dosage_times).performClick();
        add.findViewById(R.id.rl_take_pills).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void nursingRecordAddedFromTheListShowsInIt() {
        ActivityController<NurseRecordActivity> controller =
                Robolectric.buildActivity(NurseRecordActivity.class, entry(0, R.id.rl_nurse_record)).setup();
        NurseRecordActivity records = controller.get();
        RecyclerView rows = records.findViewById(R.id.record_list);
        awaitRows(rows, 2);
        // On this screen sex and age are joined by " |".
        assertEquals(Arrays.asList("张桂兰", "女 |82", "测血压", "一号楼3层302室1床", "2026-12-15 09:00:00"), texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        AddRecordActivity shown = start(AddRecordActivity.class, nextStarted());
        assertEquals("护理记录详情", text(shown, R.id.text_title));
        assertEquals("测血压", text(shown, R.id.tv_project));
        // Opened from a row, the record is read-only: submit is INVISIBLE.
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.btn_submit).getVisibility());

        records.findViewById(R.id.rl_add).performClick();
        // pickItem(4) chooses 康复训练 in the dialog that the add button shows, which then opens the
        // form.
        pickItem(4);
        AddRecordActivity add = start(AddRecordActivity.class, nextStarted());
        assertEquals("康复训练", text(add, R.id.tv_project));
        add.findViewById(R.id.rl_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December, because Calendar months start at 0; the saved time is 2026-12-16
        // 10:30:00.
        date.updateDate(2026, 11, 16);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work that opens the time picker.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.ed_remark)).setText("下肢按摩");
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);

        restart(controller);
        awaitRows(rows, 3);
        // The new record is listed first, ahead of the seeded ones.
        assertEquals(Arrays.asList("张桂兰", "女 |82", "康复训练", "一号楼3层302室1床", "2026-12-16 10:30:00"), texts(rows.getChildAt(0)));
        JsonArray nursing = server.db().getAsJsonArray("nursing");
        // Index 3: after the three seeded records comes this one.
        assertEquals("下肢按摩", nursing.get(3).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void addRecordShowsTheSexAsTheDetailAndNeedsATime() {
        AddRecordActivity add = null;
        // Rows 0 and 1 are a woman and a man, so both sex values are checked against the first
        // character of the detail's info.
        for (int row = 0; row < 2; row++) {
            Intent intent = elder(row);
            ElderlyDetailActivity detail = start(ElderlyDetailActivity.class, intent);
            add = start(AddRecordActivity.class, new Intent(context, AddRecordActivity.class)
                    .putExtra("bean", intent.getSerializableExtra("bean")).putExtra("type", "翻身").putExtra("typeId", 1));
            assertEquals(row == 0 ? "女" : "男", text(add, R.id.tv_sex));
            assertEquals(text(detail, R.id.tv_info).substring(0, 1), text(add, R.id.tv_sex));
        }
        add.findViewById(R.id.btn_submit).performClick();
        await(() -> "请选择护理时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // Still 3 nursing records: nothing was sent.
        assertEquals(3, server.db().getAsJsonArray("nursing").size());
    }

    @Test
    public void subsidyShowsTheCodesAndGrantsAndPicks() {
        SubsidyActivity subsidy = start(SubsidyActivity.class, entry(0, R.id.rl_subsidy));
        // The page is filled once the standard text appears.
        await(() -> text(subsidy, R.id.tv_subsidy_standard).length() > 0);
        assertEquals("无", text(subsidy, R.id.tv_compensate));
        assertEquals("高龄津贴", text(subsidy, R.id.tv_subsidy));
        // Each grant's standard is followed by ；.
        assertEquals("高龄津贴每月200元；护理补贴每月300元；", text(subsidy, R.id.tv_subsidy_standard));
        subsidy.findViewById(R.id.rl_compensate).performClick();
        // pickItem(1) in the compensation list gives 烈士家属, and pickItem(2) in the subsidy list
        // gives 特困供养.
        pickItem(1);
        assertEquals("烈士家属", text(subsidy, R.id.tv_compensate));
        subsidy.findViewById(R.id.rl_subsidy).performClick();
        pickItem(2);
        assertEquals("特困供养", text(subsidy, R.id.tv_subsidy));
    }
}
