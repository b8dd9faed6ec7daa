/*
 * Drives the nursing task screens through Robolectric: the task list with its next-task card, a
 * task's detail, the new-task form, the handover chooser and the handover detail. Most tests log
 * in, then wait on views with the base class's await helpers, because answers arrive
 * asynchronously. The list is kept in the mission field so that closeMission can tear it down
 * after each test and comeBack can replay leaving the screen and returning, which makes it fetch
 * again. Tests change the server's JSON database in place before such a reload. The handover test
 * subscribes this instance to the default EventBus to catch what a confirmed handover posts.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.elnofen.healthnurse.activity.ChangeDetail2Activity;
import net.elnofen.healthnurse.activity.ChangeElderDetailActivity;
import net.elnofen.healthnurse.activity.ChooseElderlyActivity;
import net.elnofen.healthnurse.activity.MissionDetailActivity;
import net.elnofen.healthnurse.activity.NewMissionActivity;
import net.elnofen.healthnurse.activity.NurseMissionActivity;
import net.elnofen.healthnurse.bean.AddElderlyBean;
import net.elnofen.healthnurse.bean.ScheduleBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The nursing tasks (list with the next task's countdown, a task's detail, a new task) and the
 * shift handover screens, against the stub server. Nurse 1 has 24 tasks around now, the soonest
 * open one 30 minutes ahead.
 */
public class MissionTest extends AppTest {
    /**
     * Set by open and left null by tests that never open the list, which closeMission checks
     * before tearing down.
     */
    private ActivityController<NurseMissionActivity> mission;
    /**
     * Filled by onHanded only while this test is registered on the EventBus, so it stays null
     * until a handover with a remark is confirmed.
     */
    private AddElderlyBean handed;

    /** Opens the task list as the home does. */
    private NurseMissionActivity open() {
        // setup runs create, start and resume, so the screen's first request goes out here.
        mission = Robolectric.buildActivity(NurseMissionActivity.class).setup();
        return mission.get();
    }

    /**
     * Replays leaving for another activity and coming back; the tests use it to make the list and
     * the card reload after a save or after an edit to the server's data.
     */
    private void comeBack() {
        mission.pause().stop().restart().start().resume();
    }

    /** Stops the screen, which ends its countdown thread. */
    @After
    public void closeMission() {
        if (mission != null) {
            // Pause and stop come before destroy, in the order Android uses, so the screen's
            // stop-time cleanup also runs.
            mission.pause().stop().destroy();
        }
    }

    /**
     * EventBus calls this for each AddElderlyBean posted while this instance is registered; only
     * the last bean is kept.
     */
    @Subscribe
    public void onHanded(AddElderlyBean bean) {
        handed = bean;
    }

    @Test
    public void listShowsTheNextTaskAndOpensTasks() throws Exception {
        login();
        NurseMissionActivity screen = open();
        // The card is filled from an asynchronous answer, so the test waits on its item text
        // before asserting the other fields.
        await(() -> "喂饭".equals(text(screen, R.id.tv_act)));
        assertEquals(Arrays.asList("张桂兰", "女|82", "一号楼3层302室1床"),
                Arrays.asList(text(screen, R.id.tv_name), text(screen, R.id.tv_info), text(screen, R.id.tv_locate)));
        assertEquals("未完成", text(screen, R.id.tv_state));
        RecyclerView list = screen.findViewById(R.id.work_list);
        awaitRows(list, 24);

        // Row 5 holds one of 王秀英's tasks; the detail receives its ScheduleBean as the serializable
        // extra "bean".
        list.getChildAt(5).performClick();
        Intent detail = nextStarted();
        assertEquals(MissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王秀英", ((ScheduleBean) detail.getSerializableExtra("bean")).getName());
        // The next-task card opens the same detail for the soonest open task, whose item matches
        // the card's 喂饭.
        screen.findViewById(R.id.ll_next).performClick();
        assertEquals("喂饭", ((ScheduleBean) nextStarted().getSerializableExtra("bean")).getNurseItem());
        screen.findViewById(R.id.rl_add).performClick();
        assertEquals(NewMissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Scrolled, 王秀英's rows, who has no photo, show the placeholder, not the photo of the row reused.
        scrollThrough(list, 100, row -> assertEquals(text(row, R.id.tv_name).equals("王秀英"), showsPlaceholder(row.findViewById(R.id.img_head))));
    }

    @Test
    public void detailShowsTheTaskAsItsRow() throws Exception {
        login();
        RecyclerView list = open().findViewById(R.id.work_list);
        awaitRows(list, 24);
        View row = list.getChildAt(0);
        row.performClick();
        MissionDetailActivity detail = start(MissionDetailActivity.class, nextStarted());
        // The time is read from the detail itself, so the row and the detail are compared without
        // formatting the current time into the expected list.
        assertEquals(Arrays.asList("张桂兰", "女|82", "一号楼3层302室1床", text(detail, R.id.tv_time), "翻身", "已完成"), texts(row));
        // The window's texts, labels included, in layout order: every field of the detail shows
        // the same values as the row.
        assertEquals(Arrays.asList("返回", "任务详情", "照片", "姓名", "张桂兰", "性别|年龄", "女|82", "床位", "一号楼3层302室1床",
                "护理时间", text(detail, R.id.tv_time), "护理项目", "翻身", "状态", "已完成"), texts(detail.getWindow().getDecorView()));
    }

    @Test
    public void newTaskIsSavedListedAndNextWhenSoonest() throws Exception {
        login();
        NurseMissionActivity screen = open();
        screen.findViewById(R.id.rl_add).performClick();
        NewMissionActivity add = start(NewMissionActivity.class, nextStarted());
        // The index passed to pick chooses from the picker's list: elder 2 and item 4 give 王秀英 and
        // 康复训练, as the card shows after saving.
        pick(add, R.id.rl_elderly, 2);
        pick(add, R.id.rl_item, 4);
        // First save with no time chosen, which must be refused locally.
        add.findViewById(R.id.rl_add).performClick();
        // A fixed 300 ms of wall time passes because there is nothing to await when nothing should
        // happen.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        // Told once, and no request, whose answer would be a message of the server's.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请选择老人、护理项目和护理时间", ShadowToast.getTextOfLatestToast());

        // Ten minutes ahead: sooner than the seeded next task.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 10);
        add.findViewById(R.id.rl_time).performClick();
        // The time row opens a date picker first; accepting it leads to a time picker, which is
        // awaited because it appears after the click has been handled.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(add, R.id.tv_time).length() > 0);
        add.findViewById(R.id.rl_add).performClick();
        // Saving finishes the form, and the list only learns of the new task on its next resume,
        // hence comeBack.
        await(add::isFinishing);

        comeBack();
        // Seconds are not chosen in the pickers, so the saved time ends in :00; a task picked for
        // 14:07 shows as 14:07:00 on the card.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(at.getTime());
        await(() -> when.equals(text(screen, R.id.tv_time)));
        assertEquals("王秀英 康复训练", text(screen, R.id.tv_name) + " " + text(screen, R.id.tv_act));
        // 王秀英 has no photo: the card no longer shows 张桂兰's.
        assertTrue(showsPlaceholder(screen.findViewById(R.id.img_head)));
        RecyclerView list = screen.findViewById(R.id.work_list);
        // 25 rows: the 24 seeded tasks plus the new one.
        awaitRows(list, 25);
        assertTrue(texts(list).contains(when));
    }

    @Test
    public void handoverListsTheElderTasksAndMarksTheConfirmedElder() throws Exception {
        login();
        // Registered just before the confirm and unregistered right after, so only this handover's
        // bean reaches onHanded.
        EventBus.getDefault().register(this);
        ActivityController<ChooseElderlyActivity> chooser = Robolectric.buildActivity(ChooseElderlyActivity.class).setup();
        ChooseElderlyActivity choose = chooser.get();
        RecyclerView elders = choose.findViewById(R.id.elderly_list);
        awaitRows(elders, 3);
        // Row 2 is 王秀英 (E003), whose detail is started for a result.
        elders.getChildAt(2).performClick();
        Intent request = shadowOf(choose).getNextStartedActivityForResult().intent;
        ChangeElderDetailActivity detail = start(ChangeElderDetailActivity.class, request);
        assertEquals(Arrays.asList("王秀英", "女|85", "二号楼1层105室1床", "特级护理"), Arrays.asList(text(detail, R.id.tv_name),
                text(detail, R.id.tv_info), text(detail, R.id.tv_locate), text(detail, R.id.tv_level)));
        // E003's open task an hour ago and the one in 25 hours are left out.
        awaitRows(detail.findViewById(R.id.work_list), 5);

        // Confirming with the remark empty only shows a toast and posts nothing, so handed is
        // still null.
        detail.findViewById(R.id.rl_confirm).performClick();
        assertEquals("请填写需要注意的事宜", ShadowToast.getTextOfLatestToast());
        assertNull(handed);
        ((EditText) detail.findViewById(R.id.ed_action)).setText("夜间注意翻身");
        detail.findViewById(R.id.rl_confirm).performClick();
        EventBus.getDefault().unregister(this);
        // The posted bean carries the elder's id and the remark typed in.
        assertEquals("E003 夜间注意翻身", handed.getElder().getElderlyId() + " " + handed.getRemark());

        // Once giveBack delivers the detail's result, the chooser relists its elders and marks the
        // confirmed one with tv_choose.
        giveBack(choose, request, detail);
        awaitRows(elders, 3);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(
                elders.getChildAt(1).findViewById(R.id.tv_choose).getVisibility(),
                elders.getChildAt(2).findViewById(R.id.tv_choose).getVisibility()));
        // An elder already confirmed is not opened again: tapping it starts nothing.
        elders.getChildAt(2).performClick();
        assertNull(shadowOf(choose).getNextStartedActivityForResult());

        // Turned while a detail is open, the chooser takes that detail's confirm before its list is back.
        elders.getChildAt(1).performClick();
        Intent again = shadowOf(choose).getNextStartedActivityForResult().intent;
        ChangeElderDetailActivity second = start(ChangeElderDetailActivity.class, again);
        ((EditText) second.findViewById(R.id.ed_action)).setText("按时服药");
        second.findViewById(R.id.rl_confirm).performClick();
        ChooseElderlyActivity turned;
        synchronized (server) {
            // The server answers nothing meanwhile.
            turned = chooser.recreate().get();
            giveBack(turned, again, second);
        }
        // After the lock is released, the recreated chooser still lists all three elders.
        awaitRows(turned.findViewById(R.id.elderly_list), 3);
    }

    @Test
    public void handoverDetailShowsTheElderAdviceAndTasks() throws Exception {
        // The handover detail is filled from the JSON extra "scheduleList" alone, so this test
        // does not log in.
        JSONObject liveIn = new JSONObject().put("elderlyName", "张桂兰").put("sex", 1).put("age", "82")
                .put("build", "一号楼").put("floor", "3").put("room", "302").put("bed", "1").put("nurseLevelName", "二级护理");
        // Status 0 shows as 未完成 and sex 1 as 女, as the expected texts below show.
        JSONObject task = new JSONObject().put("nurseItem", "翻身").put("nurseType", "生活护理")
                .put("scheduleTime", "2026-12-16 08:00:00").put("status", 0);
        String extra = new JSONObject().put("liveIn", liveIn).put("advice", "夜间注意翻身")
                .put("scheduleList", new JSONArray().put(task)).toString();
        ChangeDetail2Activity screen = start(ChangeDetail2Activity.class,
                new Intent(context, ChangeDetail2Activity.class).putExtra("scheduleList", extra));
        awaitRows(screen.findViewById(R.id.work_list), 1);
        // On this screen sex and age are joined by a space, not by the | of the task list.
        assertEquals(Arrays.asList("返回", "交班详情", "姓名", "张桂兰", "性别 年龄", "女 82", "床位", "一号楼3层302室1床",
                "护理等级", "二级护理", "注意事项", "夜间注意翻身", "护理任务", "翻身", "生活护理", "2026-12-16 08:00:00", "未完成"),
                texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void countdownTicksTheMinutesAndSecondsLeft() throws Exception {
        login();
        // A task due this very second is no longer the next one: its countdown would start below 0.
        JsonObject due = server.db().getAsJsonArray("schedules").get(6).getAsJsonObject().deepCopy();
        due.addProperty("id", 99);
        due.addProperty("nurseItemId", 1);
        // Opened at the start of a second, the request comes within it.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        // The due time is this very second.
        due.addProperty("scheduleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.db().getAsJsonArray("schedules").add(due);
        NurseMissionActivity screen = open();
        await(() -> text(screen, R.id.tv_timer).length() > 0);
        // The card still shows 喂饭, the seeded next task, not the task just added.
        assertEquals("喂饭", text(screen, R.id.tv_act));
        // Paused and resumed without a stop (a dialog over it): the new answer's countdown
        // replaces the first one, so it still ticks once a second.
        mission.pause().resume();
        // About four seconds of wall time pass, so the countdown has ticked several times.
        long end = System.currentTimeMillis() + 4000;
        await(() -> System.currentTimeMillis() > end);

        // The timer reads like 29分57秒: minutes times 60 plus seconds gives the seconds shown, e.g.
        // 29*60+57 = 1797.
        Matcher shown = Pattern.compile("(\\d+)分(\\d+)秒").matcher(text(screen, R.id.tv_timer));
        assertTrue(text(screen, R.id.tv_timer), shown.matches());
        long seconds = Long.parseLong(shown.group(1)) * 60 + Long.parseLong(shown.group(2));
        // The seconds left are computed from the card's time and now. The shown value may be at
        // most 2 s below or 1 s above that, and must exceed 28 minutes, since the next task was 30
        // minutes ahead and only a few seconds have passed.
        long left = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(screen, R.id.tv_time)).getTime()
                - System.currentTimeMillis()) / 1000;
        assertTrue(seconds + " shown, " + left + " left", seconds > 28 * 60 && seconds >= left - 2 && seconds <= left + 1);
    }

    @Test
    public void noNextTaskHidesTheCardUntilThereIsOne() throws Exception {
        // Not logged in, the request fails: the card, with no task to open, stays hidden.
        NurseMissionActivity screen = open();
        await(() -> ShadowToast.shownToastCount() > 0);
        // With no task to open, the card stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_next).getVisibility());

        login();
        comeBack();
        await(() -> screen.findViewById(R.id.ll_next).getVisibility() == View.VISIBLE);
        // Marking every schedule done (status 1) in the server's database leaves no open task, so
        // the card hides on the next reload.
        JsonArray tasks = server.db().getAsJsonArray("schedules");
        for (JsonElement task : tasks) {
            task.getAsJsonObject().addProperty("status", 1);
        }
        comeBack();
        await(() -> screen.findViewById(R.id.ll_next).getVisibility() == View.GONE);

        // Reopening task 6 alone brings the card back, showing that task's 喂饭.
        tasks.get(6).getAsJsonObject().addProperty("status", 0);
        comeBack();
        await(() -> screen.findViewById(R.id.ll_next).getVisibility() == View.VISIBLE);
        await(() -> "喂饭".equals(text(screen, R.id.tv_act)));
    }

    @Test
    public void nextPageLoadsAtTheEndAndComingBackListsEachTaskOnce() throws Exception {
        login();
        RecyclerView list = open().findViewById(R.id.work_list);
        // 500 px high: a phone shows six rows, so the end of the list needs scrolling to.
        awaitRows(list, 20, 500);
        // A next page that cannot be fetched is asked for again at the next scroll to the end.
        String url = context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("server_url", null);
        // Nothing listens on port 1 of localhost, so the next-page request fails; commit writes
        // synchronously, so the next request already uses this URL.
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("server_url", "http://127.0.0.1:1").commit();
        // Row 19 is the last of the first page of 20; scrolling to it asks for page 2.
        list.scrollToPosition(19);
        awaitRows(list, 20, 500);
        // The failed load shows a progress dialog; waiting for it to close confirms that the
        // failure has been handled before the URL is restored.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !progress.isShowing());
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
        // Scrolling away and back to the end retries the page, which adds the 4 remaining tasks:
        // 20 + 4 = 24.
        list.scrollToPosition(0);
        awaitRows(list, 20, 500);
        list.scrollToPosition(19);
        awaitRows(list, 24, 500);
        // Reaching the end of the full list adds nothing, so the count stays at 24.
        list.scrollToPosition(23);
        awaitRows(list, 24, 500);

        // comeBack rebuilds the list with a new adapter; waiting for the swap keeps the old
        // adapter's rows from being counted.
        RecyclerView.Adapter<?> before = list.getAdapter();
        comeBack();
        await(() -> list.getAdapter() != before);
        // The reload starts again at page one: 20 rows, then 24 at the end, with each task listed
        // once.
        awaitRows(list, 20, 500);
        list.scrollToPosition(19);
        awaitRows(list, 24, 500);
    }
}
