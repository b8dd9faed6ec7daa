/*
 * Drives the illness-history screens against the stub server, which is reseeded before each test.
 * Most tests first log in as the seeded nurse and choose an elder through shared preferences.
 * Tests read the server's data through server.db(), sometimes edit it before a screen loads, and
 * check both what the screens show and what they write back. The helpers lay lists out at fixed
 * sizes so rows exist, and reload() waits for a new adapter because the record list sets one on
 * each load. IllDataActivity is built through a controller kept in a field so the after-hook can
 * destroy it.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.elnofen.healthnurse.activity.FamilyIllHistory;
import net.elnofen.healthnurse.activity.IllDataActivity;
import net.elnofen.healthnurse.activity.IllHistoryActivity;
import net.elnofen.healthnurse.activity.MultipeChooseActivity;
import net.elnofen.healthnurse.activity.NewIllActivity;
import net.elnofen.healthnurse.bean.IllHistoryBean;
import net.elnofen.healthnurse.bean.TypeBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The illness history of an elder: its sections, the multiple-choice screen, the family history,
 * the medical history records and their editing.
 */
public class IllnessTest extends AppTest {
    /**
     * Set only by illData(); it stays null in tests that never open the record list.
     */
    private ActivityController<IllDataActivity> illData;

    @After
    public void unregister() {
        // IllDataActivity leaves EventBus only when destroyed.
        if (illData != null) {
            // This keeps a screen left from one test from receiving TypeBean posts made in a later
            // test.
            illData.destroy();
        }
    }

    @Test
    public void sectionsShowTheElderAndAChoiceRebuildsOne() throws Exception {
        login();
        chooseElder("E001");
        IllHistoryActivity history = start(IllHistoryActivity.class);
        // The rows fill only when the server answers, so the test waits for the first text to
        // appear.
        await(() -> text(history, R.id.tv_allergy).length() > 0);
        assertEquals("青霉素,其他头孢类", text(history, R.id.tv_allergy));
        assertEquals("无", text(history, R.id.tv_expose));
        assertEquals("高血压,糖尿病", text(history, R.id.tv_slow_ill));

        // The chronic row opens the picker for a result with request code 103 and passes the
        // stored indexes "1,2" as id_list.
        history.findViewById(R.id.rl_slow_ill).performClick();
        ShadowActivity.IntentForResult request = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        assertEquals("慢性病", request.intent.getStringExtra("title"));
        assertEquals("1,2", request.intent.getStringExtra("id_list"));
        MultipeChooseActivity choose = start(MultipeChooseActivity.class, request.intent);
        RecyclerView list = choose.findViewById(R.id.choose_list);
        // Row 10 is the other row: checking it shows its text box, and its text is joined to its
        // label, so the section becomes "高血压,糖尿病,其他痛风".
        row(list, 10).performClick();
        EditText other = row(list, 10).findViewById(R.id.ed_text);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText("痛风");
        choose.findViewById(R.id.rl_confirm).performClick();
        // giveBack feeds the picker's result to the history screen, which redraws the chronic row
        // from it.
        giveBack(history, request.intent, choose);
        assertEquals("高血压,糖尿病,其他痛风", text(history, R.id.tv_slow_ill));

        // The records row and the family row start their screens plainly, not for a result.
        history.findViewById(R.id.rl_ill).performClick();
        assertEquals(IllDataActivity.class.getName(), nextStarted().getComponent().getClassName());
        history.findViewById(R.id.rl_home_ill).performClick();
        assertEquals(FamilyIllHistory.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noneClearsTheRestAndNothingChosenGivesNoResult() {
        MultipeChooseActivity choose = choose("药物过敏", "1,2");
        RecyclerView list = choose.findViewById(R.id.choose_list);
        assertEquals(Arrays.asList(1, 2), checked(list));
        // Row 0 excludes the rest: checking it clears rows 1 and 2, checking row 3 clears row 0,
        // and tapping row 3 again leaves nothing checked.
        row(list, 0).performClick();
        assertEquals(Arrays.asList(0), checked(list));
        row(list, 3).performClick();
        assertEquals(Arrays.asList(3), checked(list));
        row(list, 3).performClick();
        assertEquals(Arrays.asList(), checked(list));
        // With nothing checked, confirming finishes without a result intent, so the caller gets no
        // new data.
        choose.findViewById(R.id.rl_confirm).performClick();
        assertTrue(choose.isFinishing());
        assertNull(shadowOf(choose).getResultIntent());
    }

    @Test
    public void diseaseNameKeepsOneAndFamilyTitlesTakeNoText() {
        MultipeChooseActivity choose = choose("疾病名称", "0");
        RecyclerView list = choose.findViewById(R.id.choose_list);
        // The disease-name list keeps exactly one check, so a second tap on row 4 leaves it
        // checked.
        row(list, 4).performClick();
        row(list, 4).performClick();
        assertEquals(Arrays.asList(4), checked(list));
        ((EditText) row(list, 4).findViewById(R.id.ed_text)).setText("肺癌");
        // Moving the check to row 1 drops the text typed into row 4, so content comes back empty
        // and id_list is "1".
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), checked(list));
        choose.findViewById(R.id.rl_confirm).performClick();
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("1", result.getStringExtra("id_list"));
        assertEquals("", result.getStringExtra("content"));

        // Family titles use a longer list that has a row 11, and that row's text box stays hidden
        // even when checked.
        MultipeChooseActivity family = choose("父亲病史", null);
        RecyclerView familyList = family.findViewById(R.id.choose_list);
        row(familyList, 11).performClick();
        assertEquals(Arrays.asList(11), checked(familyList));
        assertFalse(row(familyList, 11).findViewById(R.id.ed_text).isShown());
    }

    @Test
    public void theTextsOfTwoCheckedOtherRowsStayWithTheirRows() {
        MultipeChooseActivity choose = choose("慢性病", null);
        RecyclerView list = choose.findViewById(R.id.choose_list);
        // Ten rows high and scrolled down by one, as on a small phone, so each check reuses rows.
        int pitch = row(list, 1).getTop() - row(list, 0).getTop();
        // pitch is the distance between two rows' tops, so the list is laid out exactly ten rows
        // high.
        awaitRows(list, 11, pitch * 10);
        // Scrolling by one row pushes row 0 out, so views are reused and rebound as the checks
        // change.
        list.scrollBy(0, pitch);
        int[] positions = {5, 10, 1};
        String[] texts = {"肺癌", "痛风", null};
        for (int i = 0; i < positions.length; i++) {
            // Holders are found directly rather than through row(), which would lay the list out
            // 10000 px high and end the view reuse this test depends on.
            list.findViewHolderForAdapterPosition(positions[i]).itemView.performClick();
            // Laying out again after each tap binds the next position inside the ten-row window
            // before its text box is used.
            awaitRows(list, 11, pitch * 10);
            if (texts[i] != null) {
                ((EditText) list.findViewHolderForAdapterPosition(positions[i]).itemView.findViewById(R.id.ed_text)).setText(texts[i]);
            }
        }
        // Row 1 is checked but takes no text, so content holds only the texts typed into rows 5
        // and 10.
        choose.findViewById(R.id.rl_confirm).performClick();
        assertEquals("肺癌,痛风", shadowOf(choose).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void familyRowsShowTheElderAndAChoiceUpdatesOne() throws Exception {
        login();
        chooseElder("E001");
        FamilyIllHistory family = start(FamilyIllHistory.class);
        await(() -> text(family, R.id.tv_father).length() > 0);
        assertEquals("高血压,冠心病", text(family, R.id.tv_father));
        assertEquals("糖尿病", text(family, R.id.tv_mother));
        assertEquals("无", text(family, R.id.tv_sibling));
        // E001 has no children history stored, so that row is empty, not "无".
        assertEquals("", text(family, R.id.tv_children));

        family.findViewById(R.id.rl_children).performClick();
        ShadowActivity.IntentForResult request = shadowOf(family).getNextStartedActivityForResult();
        assertEquals("子女病史", request.intent.getStringExtra("title"));
        // With nothing stored, the picker receives a null id_list.
        assertNull(request.intent.getStringExtra("id_list"));
        MultipeChooseActivity choose = start(MultipeChooseActivity.class, request.intent);
        RecyclerView list = choose.findViewById(R.id.choose_list);
        // Rows 5 and 10 of the family list give their two labels joined by a comma.
        row(list, 5).performClick();
        row(list, 10).performClick();
        choose.findViewById(R.id.rl_confirm).performClick();
        giveBack(family, request.intent, choose);
        assertEquals("恶性肿瘤,先天畸形", text(family, R.id.tv_children));
    }

    @Test
    public void aBadIndexKeepsTheLabelsBeforeIt() throws Exception {
        login();
        chooseElder("E002");
        // The edits go straight into the stub data before the screen opens, so its first load sees
        // them; index 1 of the elders is taken to be E002.
        JsonObject elder = server.db().getAsJsonArray("elders").get(1).getAsJsonObject();
        elder.addProperty("chronicStatus", "2,x");
        elder.addProperty("fatherHistory", "1,99,2");
        elder.addProperty("drugAllergy", "2");
        elder.addProperty("exposureStatus", "1,x");
        IllHistoryActivity history = start(IllHistoryActivity.class);
        await(() -> text(history, R.id.tv_genetic_ill).length() > 0);
        // For "2,x", the label of 2 is kept with its comma, parsing stops at "x", and a toast
        // reports the bad data.
        assertEquals("糖尿病,", text(history, R.id.tv_slow_ill));
        assertEquals("数据不正确", ShadowToast.getTextOfLatestToast());
        // A bad exposure index leaves the allergies chosen before it as they came.
        history.findViewById(R.id.rl_allergy).performClick();
        assertEquals("2", shadowOf(history).getNextStartedActivityForResult().intent.getStringExtra("id_list"));
        FamilyIllHistory family = start(FamilyIllHistory.class);
        await(() -> text(family, R.id.tv_father).length() > 0);
        // The father value "1,99,2" stops at the out-of-range 99 and shows only 高血压, with no
        // trailing comma, unlike the chronic row.
        assertEquals("高血压", text(family, R.id.tv_father));
        assertEquals("无", text(family, R.id.tv_children));
    }

    @Test
    public void recordsListByTabRefreshAndOpenForEditing() throws Exception {
        login();
        chooseElder("E001");
        IllDataActivity data = illData();
        RecyclerView list = data.findViewById(R.id.ill_list);
        // Tab 0 lists E001's disease records newest first, so the 2015 record comes before the
        // 2010 one.
        awaitRows(list, 2);
        assertEquals(Arrays.asList("糖尿病", "2015-06-01"), shown(list, 0));
        assertEquals(Arrays.asList("高血压", "2010-03-01"), shown(list, 1));

        // Switched on before the tab's rows are back, the list shows the last tab's rows alone.
        TabLayout tabs = data.findViewById(R.id.tab_title);
        // Two tab switches in quick succession start two loads, and reload returns after the first
        // new adapter.
        reload(list, 0, () -> {
            tabs.getTabAt(1).select();
            tabs.getTabAt(2).select();
        });
        // A real second lets the other answer arrive too, so the check sees the final list rather
        // than an early one.
        Thread.sleep(1000);
        awaitRows(list, 1);
        assertEquals(Arrays.asList("右腿胫骨骨折", "2019-02-03"), shown(list, 0));
        // The new trauma record is added on the server behind the screen, so it appears after the
        // pull-down refresh.
        server.db().getAsJsonArray("medicalHistory").add(record("E001", 14, "左手腕扭伤", "2023-05-06"));
        // reload advances the main looper 1000 ms before waiting, so anything the refresh posts
        // with a delay also runs.
        reload(list, 1000, () -> pullDown(data.findViewById(R.id.refreshLayout)));
        awaitRows(list, 2);
        // The 2023 record sorts above the 2019 one.
        assertEquals(Arrays.asList("左手腕扭伤", "2023-05-06"), shown(list, 0));

        // Row 1 is now the 2019 fracture, and tapping it opens the editor with type 14 and the
        // record itself.
        tap(row(list, 1));
        Intent edit = nextStarted();
        assertEquals(NewIllActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(14, edit.getIntExtra("type", -1));
        assertEquals("右腿胫骨骨折", ((IllHistoryBean) edit.getSerializableExtra("bean")).getDiseaseContent());
    }

    @Test
    public void aRecordDeletedFromItsSwipeMenuLeavesTheServerAndItsTab() throws Exception {
        login();
        chooseElder("E001");
        server.db().getAsJsonArray("medicalHistory").add(record("E001", 14, "左手腕扭伤", "2023-05-06"));
        IllDataActivity data = illData();
        RecyclerView list = data.findViewById(R.id.ill_list);
        awaitRows(list, 2);
        // Tab 2 shows both trauma records, with the new one first.
        reload(list, 0, () -> ((TabLayout) data.findViewById(R.id.tab_title)).getTabAt(2).select());
        awaitRows(list, 2);
        // The menu button of row 0 deletes the new record with no confirmation step, and the list
        // reloads to one row.
        reload(list, 0, () -> swipeRow(list, 0, true).performClick());
        awaitRows(list, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("右腿胫骨骨折", "2019-02-03"), shown(list, 0));
    }

    @Test
    public void pagesOfTenLoadTheNextAtTheEnd() throws Exception {
        login();
        chooseElder("E002");
        // Twelve transfusion records are added, 输血10 to 输血21, each dated later by its number.
        for (int i = 10; i < 22; i++) {
            server.db().getAsJsonArray("medicalHistory").add(record("E002", 15, "输血" + i, "2020-01-" + i));
        }
        IllDataActivity data = illData();
        RecyclerView list = data.findViewById(R.id.ill_list);
        awaitRows(list, 1);
        reload(list, 0, () -> ((TabLayout) data.findViewById(R.id.tab_title)).getTabAt(3).select());
        // The first page holds ten rows, newest first: 输血21 down to 输血12.
        awaitRows(list, 10);
        // The list is laid out 300 px high so it can scroll and reach its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Scrolling far past the end asks for the next page, whose two records, 输血11 and 输血10,
        // bring the total to 12, so row 11 is 输血10.
        reload(list, 1000, () -> list.scrollBy(0, 5000));
        awaitRows(list, 12);
        assertEquals("输血10", shown(list, 11).get(0));
    }

    @Test
    public void savingARecordUpdatesTheServerAndItsShownTab() throws Exception {
        login();
        chooseElder("E001");
        IllDataActivity data = illData();
        RecyclerView list = data.findViewById(R.id.ill_list);
        awaitRows(list, 2);
        // Tab 1 holds E001's one surgery record.
        reload(list, 0, () -> ((TabLayout) data.findViewById(R.id.tab_title)).getTabAt(1).select());
        awaitRows(list, 1);
        tap(row(list, 0));
        NewIllActivity edit = start(NewIllActivity.class, nextStarted());
        assertEquals("阑尾切除术", text(edit, R.id.ed_content));
        // Surgery records take no disease name, so that row is hidden.
        assertFalse(edit.findViewById(R.id.rl_ill_name).isShown());
        ((EditText) edit.findViewById(R.id.ed_content)).setText("阑尾切除术后粘连松解");
        edit.findViewById(R.id.rl_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 appears as 01 in the time row.
        date.updateDate(1999, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's listener, which writes the chosen date into the time row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1999-01-05", text(edit, R.id.tv_time));
        // Saving finishes the editor and makes the list reload, and reload waits for that new
        // adapter.
        reload(list, 100, () -> {
            edit.findViewById(R.id.rl_add).performClick();
            await(edit::isFinishing);
        });

        JsonObject saved = saved(3);
        assertEquals("阑尾切除术后粘连松解", saved.get("diseaseContent").getAsString());
        assertEquals("1999-01-05", saved.get("confirmedTime").getAsString());
        // The type is kept from the edited record: 13 for surgery.
        assertEquals(13, saved.get("diseaseType").getAsInt());
        // The list stays on the surgery tab after the save.
        assertEquals(1, data.<TabLayout>findViewById(R.id.tab_title).getSelectedTabPosition());
        assertEquals(Arrays.asList("阑尾切除术后粘连松解", "1999-01-05"), shown(list, 0));
    }

    @Test
    public void aDiseaseIsChosenByNameAndAnEmptyNameIsRefused() throws Exception {
        login();
        chooseElder("E001");
        NewIllActivity disease = edit(1, 0);
        assertEquals("高血压", text(disease, R.id.tv_ill_name));
        disease.findViewById(R.id.rl_ill_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(disease).getNextStartedActivityForResult();
        assertEquals("疾病名称", request.intent.getStringExtra("title"));
        // The picker opens on the single-choice disease-name list with "0" as its current choice.
        assertEquals("0", request.intent.getStringExtra("id_list"));
        // A result of index 4 with text 肺癌 is fed back just as the picker would send it.
        shadowOf(disease).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("id_list", "4").putExtra("content", "肺癌"));
        // The row shows the label of index 4, while the typed text becomes the saved content.
        assertEquals("恶性肿瘤", text(disease, R.id.tv_ill_name));
        disease.findViewById(R.id.rl_add).performClick();
        await(disease::isFinishing);
        // The saved type is the chosen index, 4.
        assertEquals(4, saved(1).get("diseaseType").getAsInt());
        assertEquals("肺癌", saved(1).get("diseaseContent").getAsString());

        NewIllActivity trauma = edit(4, 14);
        ((EditText) trauma.findViewById(R.id.ed_content)).setText(" ");
        trauma.findViewById(R.id.rl_add).performClick();
        // Content of only whitespace counts as empty: the save is refused, the editor stays open
        // and the server keeps the old text.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(trauma.isFinishing());
        assertEquals("右腿胫骨骨折", saved(4).get("diseaseContent").getAsString());
    }

    @Test
    public void aTypeBeanSelectsItsTab() throws Exception {
        login();
        chooseElder("E001");
        IllDataActivity data = illData();
        TabLayout tabs = data.findViewById(R.id.tab_title);
        RecyclerView list = data.findViewById(R.id.ill_list);
        awaitRows(list, 2);
        // Posting 15 selects tab 3, 13 selects tab 1, and the disease type 4 selects tab 0; each
        // post is followed by a reload whose first row is that tab's newest record.
        int[] types = {15, 13, 4};
        int[] shown = {3, 1, 0};
        String[] first = {"术中输血400ml", "阑尾切除术", "糖尿病"};
        for (int i = 0; i < types.length; i++) {
            TypeBean type = new TypeBean(types[i]);
            // reload is needed because each posted TypeBean makes the screen load that tab's
            // records into a new adapter.
            reload(list, 100, () -> EventBus.getDefault().post(type));
            assertEquals(shown[i], tabs.getSelectedTabPosition());
            assertEquals(first[i], shown(list, 0).get(0));
        }
    }

    private IllDataActivity illData() {
        // Kept in the field so unregister() can destroy the screen afterwards.
        illData = Robolectric.buildActivity(IllDataActivity.class).setup();
        return illData.get();
    }

    /** NewIllActivity as IllDataActivity opens it for the seeded record of this id. */
    private NewIllActivity edit(int id, int type) {
        // The bean is parsed with Gson from the server's JSON for that record.
        IllHistoryBean bean = new Gson().fromJson(saved(id), IllHistoryBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewIllActivity.class);
        return start(NewIllActivity.class, intent.putExtra("bean", bean).putExtra("type", type));
    }

    private static MultipeChooseActivity choose(String title, String ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipeChooseActivity.class);
        // ids may be null, as when a screen has nothing stored.
        return start(MultipeChooseActivity.class, intent.putExtra("title", title).putExtra("id_list", ids));
    }

    /**
     * Scans the server's records for the id and fails the test if none has it.
     */
    private static JsonObject saved(int id) {
        for (JsonElement e : server.db().getAsJsonArray("medicalHistory")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no record " + id);
    }

    private static JsonObject record(String elderlyId, int type, String content, String time) {
        JsonObject record = new JsonObject();
        // A new id is the current record count plus 100, and the count grows with each add, so
        // each added record gets a fresh id. These ids stay clear of seeded ones while seeded ids
        // are under 100: with 5 records present, the next id is 105.
        record.addProperty("id", server.db().getAsJsonArray("medicalHistory").size() + 100);
        record.addProperty("elderlyId", elderlyId);
        record.addProperty("diseaseType", type);
        record.addProperty("diseaseContent", content);
        record.addProperty("confirmedTime", time);
        return record;
    }

    /** Runs the action, lets delayMs pass, and waits for the list's next load (a new adapter). */
    private static void reload(RecyclerView list, long delayMs, Runnable action) {
        // The screen sets a new adapter on each load, so a changed adapter marks the load as done;
        // an action that starts no load fails after ten seconds.
        RecyclerView.Adapter<?> old = list.getAdapter();
        action.run();
        // idleFor also runs tasks posted with delays of up to delayMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
        await(() -> list.getAdapter() != old);
    }

    /** The row's view, laid out. */
    private static View row(RecyclerView list, int position) {
        // Laying out 10000 px high binds every row within that height and replaces any shorter
        // layout set earlier.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The name and time a record row shows, its swipe menu aside. */
    private static List<String> shown(RecyclerView list, int position) {
        // texts() visits the content view before the swipe menu, so its first two texts are the
        // name and the time.
        return texts(row(list, position)).subList(0, 2);
    }

    /** Taps a row of the swipe list: its listener sits on the item view inside the menu wrapper. */
    private static void tap(View row) {
        ((View) row.findViewById(R.id.tv_ill_name).getParent()).performClick();
    }

    /**
     * Each position's checkbox is read through row(), which lays the whole list out again first.
     */
    private static List<Integer> checked(RecyclerView list) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((CheckBox) row(list, i).findViewById(R.id.cb_check)).isChecked()) {
                checked.add(i);
            }
        }
        return checked;
    }
}
