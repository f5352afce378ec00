/*
 * Drives PasswordActivity under Robolectric through its three flows: setting a first password,
 * changing it with the old one, and deleting it from a dialog. Each test either seeds a MiMa row
 * or leaves the table empty before building the activity, because the layout shown on start
 * depends on whether a password is stored. The tests then type into fields and click, and check
 * three things: the latest toast, whether the activity is finishing, and what stored() reads back
 * through LitePal.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dramevik.xiaoshuang.activty.PasswordActivity;
import com.dramevik.xiaoshuang.tool.MiMa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting, changing and deleting the app password, and the mistakes the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Assigned at the start of each test; type and confirm read it, so they must not run before
     * the activity is built.
     */
    private PasswordActivity activity;

    /**
     * setText runs the field's text watchers synchronously, which lets a live check fire as soon
     * as the text is set, with no looper idling.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void confirm() {
        // performClick calls the listener on this thread, so its toast and any save can be
        // asserted on the very next line.
        activity.findViewById(R.id.bt_determine).performClick();
    }

    private static void storePassword(String password) {
        // Must run before buildActivity; the activity reads the stored password while it starts.
        MiMa miMa = new MiMa();
        miMa.setPassword(password);
        miMa.save();
    }

    private static String stored() {
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        // The null check covers an empty MiMa table, so assertNull(stored()) means no password has
        // been saved.
        return miMa == null ? null : miMa.getPassword();
    }

    @Test
    public void setPasswordNeedsTwoEqualEntries() {
        // setup() takes the activity through create, start and resume. With no stored password,
        // the set layout is visible and the change layout is INVISIBLE.
        activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_setpassword).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_alterpassword).getVisibility());

        // Both fields are still empty here, so the empty-password toast comes before any
        // comparison of the two entries.
        confirm();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_newpassword, "123456");
        type(R.id.et_newpassword2, "123457");
        confirm();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the screen open and writes nothing, so the later success starts from an
        // empty table.
        assertFalse(activity.isFinishing());
        assertNull(stored());

        type(R.id.et_newpassword2, "123456");
        confirm();
        assertTrue(activity.isFinishing());
        assertEquals("123456", stored());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        storePassword("123456");
        activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_alterpassword).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_setpassword).getVisibility());

        // The old password is checked live once six characters are typed, and again on confirm.
        type(R.id.et_oldpassword, "111111");
        // This toast appears while typing, before any confirm; that is the live check on the sixth
        // character.
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.et_password, "654321");
        type(R.id.et_password2, "654321");
        // Even with a matching new pair, confirm refuses because the old-password field is still
        // wrong.
        confirm();
        assertEquals("旧密码不正确不能修改", ShadowToast.getTextOfLatestToast());

        type(R.id.et_oldpassword, "123456");
        assertEquals("原始密码正确", ShadowToast.getTextOfLatestToast());
        // Emptying only the second entry is enough to trigger the empty-password toast.
        type(R.id.et_password2, "");
        confirm();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_password2, "654320");
        confirm();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        // After two refusals the stored password is still the seeded one.
        assertEquals("123456", stored());

        type(R.id.et_password2, "654321");
        confirm();
        assertTrue(activity.isFinishing());
        assertEquals("654321", stored());
    }

    @Test
    public void deletePasswordAsksForItInTheDialog() {
        storePassword("123456");
        activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        activity.findViewById(R.id.tv_delete).performClick();
        // Runs the work queued on the main looper by the click, so the dialog is showing before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit)).setText("111111");
        // A wrong password leaves the dialog open and the row in place, so the same dialog can be
        // retried.
        dialog.findViewById(R.id.delete).performClick();
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("123456", stored());

        ((EditText) dialog.findViewById(R.id.edit)).setText("123456");
        dialog.findViewById(R.id.delete).performClick();
        assertEquals("密码删除成功！", ShadowToast.getTextOfLatestToast());
        // After a successful delete, the activity switches itself to the set layout. The change
        // layout is now GONE, not INVISIBLE as on a start with a stored password.
        assertFalse(dialog.isShowing());
        assertNull(stored());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_setpassword).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_alterpassword).getVisibility());
    }
}
