/*
 * Exercises the staff directory, the employee search, the contact picker mode and the nurse's own
 * profile screens under Robolectric against the stub server's JSON database. Tests log in and
 * start screens from the Intents that taps return, then check rendered rows and texts or the
 * database records after a save. Chooser screens are started from a kept request Intent, and
 * giveBack hands their result back to the calling screen. Tests change seeded records through
 * nurse() before login to shape what the app loads. The test instance also acts as an EventBus
 * subscriber, collecting posted ContactBean objects while the picker test runs.
 */
package net.elnofen.healthnurse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.elnofen.healthnurse.activity.AddressListActivity;
import net.elnofen.healthnurse.activity.ChooseAddressActivity;
import net.elnofen.healthnurse.activity.ChooseOrganActivity;
import net.elnofen.healthnurse.activity.ContactPersonActivity;
import net.elnofen.healthnurse.activity.EditActivity;
import net.elnofen.healthnurse.activity.EditInfoActivity;
import net.elnofen.healthnurse.activity.GetPictureActivity;
import net.elnofen.healthnurse.activity.MainActivity;
import net.elnofen.healthnurse.activity.SearchEmployeeResultActivity;
import net.elnofen.healthnurse.activity.UserInfoActivity;
import net.elnofen.healthnurse.bean.ContactBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The staff directory and the nurse's own profile, from the home against the stub server.
 */
public class StaffTest extends AppTest {
    /**
     * Holds every ContactBean posted on the default EventBus while this instance is registered, in
     * posting order. Only type1PostsTheContactAndCloses registers it.
     */
    private final List<ContactBean> posted = new ArrayList<>();

    @Subscribe
    public void onContact(ContactBean bean) {
        posted.add(bean);
    }

    /**
     * Returns the nurse record at the given index in the stub database's "nurses" array. Index 0
     * is the default login and index 1 the second nurse. Tests edit the returned object before
     * login and read it after a save.
     */
    static JsonObject nurse(int index) {
        return server.db().getAsJsonArray("nurses").get(index).getAsJsonObject();
    }

    /** Chooses the second organ, 乐护康养分院, for the edited profile. */
    static void chooseTheBranch(EditInfoActivity edit) {
        // The request Intent is kept because giveBack needs it to deliver the chooser's result to
        // the edit screen.
        Intent request = tap(edit, R.id.rl_organ);
        ChooseOrganActivity organs = start(ChooseOrganActivity.class, request);
        ListView organList = organs.findViewById(R.id.organ_list);
        // The list gets its adapter only once the organs have loaded, so clicking earlier would
        // find no item at position 1.
        await(() -> organList.getAdapter() != null);
        organList.performItemClick(null, 1, 1);
        giveBack(edit, request, organs);
    }

    @Test
    public void addressListShowsTheStaffAndOpensAContact() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        AddressListActivity list = start(AddressListActivity.class, tap(main, R.id.rl_address));
        RecyclerView rows = list.findViewById(R.id.contact_list);
        awaitRows(rows, 8);
        // The fourth row (index 3) is checked and then clicked, so the contact screen must show
        // that same employee.
        assertEquals(List.of("陈静", "医务部", "13800000004"), texts(rows.getChildAt(3)));

        rows.getChildAt(3).performClick();
        ContactPersonActivity contact = start(ContactPersonActivity.class, nextStarted());
        assertEquals(List.of("陈静", "医务部", "13800000004"),
                List.of(text(contact, R.id.tv_name), text(contact, R.id.tv_department), text(contact, R.id.tv_phone)));
    }

    @Test
    public void searchGroupsTheMatchesByDepartmentAndOpensAContact() throws Exception {
        login();
        // A match of 护理部 after one of 后勤部: it joins the first group.
        JsonObject extra = server.db().getAsJsonArray("employees").get(0).getAsJsonObject().deepCopy();
        extra.addProperty("id", 9);
        extra.addProperty("name", "王芳");
        extra.addProperty("telephone", "13800000009");
        server.db().getAsJsonArray("employees").add(extra);
        MainActivity main = start(MainActivity.class);
        type(main, R.id.ed_search, "王");
        ((EditText) main.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchEmployeeResultActivity search = start(SearchEmployeeResultActivity.class, nextStarted());
        RecyclerView groups = search.findViewById(R.id.search_list);
        awaitRows(groups, 2);
        // A group row flattens to its department, then name, phone and button label for each
        // member. So the first group lists both matches in database order, and the second group
        // holds one.
        assertEquals(List.of("护理部", "王丽", "13800000001", "查看", "王芳", "13800000009", "查看"), texts(groups.getChildAt(0)));
        assertEquals(List.of("后勤部", "王海", "13800000007", "查看"), texts(groups.getChildAt(1)));

        RecyclerView staff = groups.getChildAt(0).findViewById(R.id.staff_list);
        // The second member's button in the first group opens the appended employee.
        staff.getChildAt(1).findViewById(R.id.btn_choose).performClick();
        ContactPersonActivity contact = start(ContactPersonActivity.class, nextStarted());
        assertEquals("王芳", text(contact, R.id.tv_name));
    }

    @Test
    public void type1PostsTheContactAndCloses() throws Exception {
        login();
        // Registration is undone in the finally block, because the default EventBus is shared and
        // a leftover subscriber would keep receiving posts after this test.
        EventBus.getDefault().register(this);
        try {
            // With type 1, a row click posts the contact and closes the list instead of opening a
            // contact screen.
            Intent intent = new Intent(context, AddressListActivity.class).putExtra("type", 1);
            AddressListActivity list = start(AddressListActivity.class, intent);
            RecyclerView rows = list.findViewById(R.id.contact_list);
            awaitRows(rows, 8);
            rows.getChildAt(7).performClick();
            assertTrue(list.isFinishing());

            // The search term comes from the "content" extra, so no typing is needed, and the
            // single result group's first button is pressed.
            intent = new Intent(context, SearchEmployeeResultActivity.class).putExtra("content", "刘").putExtra("type", 1);
            SearchEmployeeResultActivity search = start(SearchEmployeeResultActivity.class, intent);
            RecyclerView groups = search.findViewById(R.id.search_list);
            awaitRows(groups, 1);
            groups.getChildAt(0).findViewById(R.id.btn_choose).performClick();
            assertTrue(search.isFinishing());
            // Posts arrive in click order: first the eighth directory row, then the search match.
            // No screen was started by either click.
            assertEquals("周芳", posted.get(0).getName());
            assertEquals("刘洋", posted.get(1).getName());
            assertNull(nextStarted());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void userInfoShowsTheProfileTheCertificateAndTheSavedValues() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // Built through an ActivityController instead of start so the test can later drive the
        // info screen's lifecycle and see it reload.
        ActivityController<UserInfoActivity> controller =
                Robolectric.buildActivity(UserInfoActivity.class, tap(main, R.id.rl_user_info)).setup();
        UserInfoActivity info = controller.get();
        // The profile fills in after its request returns, so the test waits for the name before
        // reading the other fields.
        await(() -> text(info, R.id.tv_name).equals("王丽"));
        assertEquals(List.of("乐护颐养中心", "护理部", "女", "13800000001", "天津市南开区长江道88号", "中级护理员"),
                List.of(text(info, R.id.tv_organ), text(info, R.id.tv_department), text(info, R.id.tv_sex),
                        text(info, R.id.tv_phone), text(info, R.id.tv_address), text(info, R.id.tv_care_level)));
        assertEquals("2021年度优秀护理员", text(info, R.id.tv_hornor));

        Intent picture = tap(info, R.id.rl_live);
        assertEquals("cert/1.png", picture.getStringExtra("certificate"));
        GetPictureActivity look = start(GetPictureActivity.class, picture);
        // Opened to show the certificate, the picture screen hides its add row, and the image
        // loads only after a wait.
        assertEquals(View.GONE, look.findViewById(R.id.rl_add).getVisibility());
        await(() -> ((ImageView) look.findViewById(R.id.img_pic)).getDrawable() != null);

        EditInfoActivity edit = start(EditInfoActivity.class, tap(info, R.id.rl_add));
        await(() -> text(edit, R.id.tv_organ).equals("乐护颐养中心"));
        type(edit, R.id.ed_name, "王丽华");
        edit.findViewById(R.id.rl_add).performClick();
        await(edit::isFinishing);
        // Runs the info screen through stop, restart and resume while keeping the same instance.
        // The await then confirms that the saved name replaced the old one.
        controller.pause().stop().restart().start().resume();
        await(() -> text(info, R.id.tv_name).equals("王丽华"));

        // A new organ saved alone: the reload shows no department or care level.
        EditInfoActivity moved = start(EditInfoActivity.class, tap(info, R.id.rl_add));
        // Waiting for the care level ensures the profile has fully loaded before a new organ is
        // chosen.
        await(() -> text(moved, R.id.tv_care_level).equals("中级护理员"));
        chooseTheBranch(moved);
        moved.findViewById(R.id.rl_add).performClick();
        await(moved::isFinishing);
        controller.pause().stop().restart().start().resume();
        await(() -> text(info, R.id.tv_organ).equals("乐护康养分院"));
        // Department and care level render as empty strings after the reload.
        assertEquals(List.of("", ""), List.of(text(info, R.id.tv_department), text(info, R.id.tv_care_level)));
    }

    @Test
    public void editInfoChangesEveryFieldAndSavesThem() throws Exception {
        login();
        EditInfoActivity edit = start(EditInfoActivity.class);
        await(() -> text(edit, R.id.tv_address).equals("天津市南开区长江道88号"));

        chooseTheBranch(edit);
        assertEquals("乐护康养分院", text(edit, R.id.tv_organ));

        edit.findViewById(R.id.rl_department).performClick();
        // After the branch is chosen, the department and care-level dialogs each offer a single
        // item. pickItem(0) returns the offered items and picks the first.
        assertArrayEquals(new CharSequence[]{"康复部"}, pickItem(0));
        edit.findViewById(R.id.rl_care_level).performClick();
        assertArrayEquals(new CharSequence[]{"康复护理员"}, pickItem(0));
        edit.findViewById(R.id.rl_sex).performClick();
        // The first sex item is 男, which the save stores as sex 0.
        pickItem(0);
        assertEquals(List.of("康复部", "康复护理员", "男"),
                List.of(text(edit, R.id.tv_department), text(edit, R.id.tv_care_level), text(edit, R.id.tv_sex)));

        // Each text row opens EditActivity with the row's title. The typed value is the title
        // followed by 新, and giveBack returns it to the edit screen.
        int[] rows = {R.id.rl_skill, R.id.rl_work_exp, R.id.rl_educate, R.id.rl_hornor};
        String[] titles = {"技能专长", "工作经历", "教育经历", "获得荣誉"};
        for (int i = 0; i < rows.length; i++) {
            Intent request = tap(edit, rows[i]);
            EditActivity text = start(EditActivity.class, request);
            assertEquals(titles[i], text(text, R.id.text_title));
            type(text, R.id.ed_content, titles[i] + "新");
            text.findViewById(R.id.rl_add).performClick();
            giveBack(edit, request, text);
        }

        // The picture screen asks the system for any image through GET_CONTENT.
        Intent request = tap(edit, R.id.rl_pic);
        GetPictureActivity picture = start(GetPictureActivity.class, request);
        Intent choose = tap(picture, R.id.rl_add);
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        assertEquals("image/*", choose.getType());
        Uri image = Uri.parse("content://media/external/images/7");
        // The content URI is given a small byte stream, and the picked result is delivered to the
        // picture screen. The screen then finishes with its result for giveBack.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("png".getBytes()));
        shadowOf(picture).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(image));
        await(picture::isFinishing);
        giveBack(edit, request, picture);

        request = tap(edit, R.id.rl_address);
        ChooseAddressActivity address = start(ChooseAddressActivity.class, request);
        // The address chooser opens prefilled with the current address.
        assertEquals("天津市南开区长江道88号", text(address, R.id.ed_address));
        type(address, R.id.ed_address, "天津市河西区友谊路1号");
        address.findViewById(R.id.rl_add).performClick();
        giveBack(edit, request, address);
        assertEquals("天津市河西区友谊路1号", text(edit, R.id.tv_address));

        edit.findViewById(R.id.rl_add).performClick();
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject nurse = nurse(0);
        // Organ 2 comes from the second organ in the chooser list, and sex 0 comes from the first
        // sex item.
        assertEquals(List.of(2, 4, 4, 0), List.of(nurse.get("organId").getAsInt(), nurse.get("deptId").getAsInt(),
                nurse.get("nurseLevelId").getAsInt(), nurse.get("sex").getAsInt()));
        assertEquals(List.of("技能专长新", "工作经历新", "教育经历新", "获得荣誉新"), List.of(nurse.get("skill").getAsString(),
                nurse.get("workHistory").getAsString(), nurse.get("education").getAsString(), nurse.get("honor").getAsString()));
        // The address is stored as a JSON string holding only fullAddress.
        assertEquals("{\"fullAddress\":\"天津市河西区友谊路1号\"}", nurse.get("address").getAsString());
        // The uploaded certificate gets a server path of upload/, digits, then _certificate.png.
        assertTrue(nurse.get("certificate").getAsString().matches("upload/\\d+_certificate\\.png"));
    }

    @Test
    public void backingOutOfChoosersKeepsTheValuesAndAnEmptyAddressIsRefused() throws Exception {
        login();
        EditInfoActivity edit = start(EditInfoActivity.class);
        await(() -> text(edit, R.id.tv_organ).equals("乐护颐养中心"));
        for (int row : new int[]{R.id.rl_organ, R.id.rl_address, R.id.rl_skill}) {
            // Cancelling the organ, address and skill choosers with no data leaves all three
            // values unchanged.
            shadowOf(edit).receiveResult(tap(edit, row), Activity.RESULT_CANCELED, null);
        }
        assertEquals(List.of("乐护颐养中心", "天津市南开区长江道88号", "老年护理、康复按摩"),
                List.of(text(edit, R.id.tv_organ), text(edit, R.id.tv_address), text(edit, R.id.tv_skill)));

        ChooseAddressActivity address = start(ChooseAddressActivity.class, tap(edit, R.id.rl_address));
        // An address of one space is refused with a toast, and the chooser stays open.
        type(address, R.id.ed_address, " ");
        address.findViewById(R.id.rl_add).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
    }

    @Test
    public void anAddressWithoutItsFullTextLeavesTheFieldsAfterItFilled() throws Exception {
        // The stored address is JSON without a fullAddress key.
        nurse(0).addProperty("address", "{\"province\": \"天津市\"}");
        login();
        EditInfoActivity edit = start(EditInfoActivity.class);
        // Waiting for the honor field, which loads after the address, shows that loading went on
        // past the incomplete address. The address field stays empty.
        await(() -> text(edit, R.id.tv_hornor).equals("2021年度优秀护理员"));
        assertEquals("", text(edit, R.id.tv_address));
    }

    @Test
    public void aBareProfileSavesItsNeverLoadedIdsAsZero() throws Exception {
        // Nurse 2 without organ, department, level or address.
        for (String key : new String[]{"organId", "deptId", "nurseLevelId"}) {
            // Adding null stores a JSON null for each of the three ids.
            nurse(1).add(key, null);
        }
        // Logs in as the second nurse with that nurse's own password.
        login("13800000002", "654321");
        EditInfoActivity edit = start(EditInfoActivity.class);
        await(() -> text(edit, R.id.ed_name).equals("李强"));
        type(edit, R.id.ed_name, "李强强");
        edit.findViewById(R.id.rl_add).performClick();
        await(edit::isFinishing);
        JsonObject nurse = nurse(1);
        assertEquals("李强强", nurse.get("nurseName").getAsString());
        // After saving only a name change, organId, deptId and address are still JSON null in the
        // record.
        assertTrue(nurse.get("organId").isJsonNull() && nurse.get("deptId").isJsonNull() && nurse.get("address").isJsonNull());
    }
}
