/*
 * Drives the two common dialogs on a plain Robolectric activity. For TVAlertDialog it checks the
 * text, which button row is shown, the click result and the close broadcast. For ErrorHintDialog
 * it checks the title, the code line and the contact details, which come from builder values or
 * from the shared static fields. Each test first waits for Portal.awaitStartup.
 */
package com.mirono.epg.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.ErrorHintDialog;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Portal;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    /**
     * Reads the text of a TextView in the shown dialog; a missing id gives a NullPointerException
     * and a view of another kind a ClassCastException.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogShowsMessageAndRunsTheChosenButton() {
        // Records the which value of each click in order, so the first and second clicks can be
        // checked by index.
        final List<Integer> chosen = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.add(which);
            }
        };
        TVAlertDialog dialog = new TVAlertDialog.Builder(activity).setDialogContent("退出应用?")
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
        dialog.show();
        assertEquals("退出应用?", text(dialog, R.id.content));
        assertEquals("确定", text(dialog, R.id.positiveButton));
        assertEquals("取消", text(dialog, R.id.negativeButton));
        // With two buttons given, the single-button row bt3 stays hidden, and with no title set
        // the title view is hidden too.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());

        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) chosen.get(0));
        // A button click calls the listener with its which value and also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // one text only: the single button of bt3 stands in for both
        TVAlertDialog single = new TVAlertDialog.Builder(activity).setDialogContent("x")
                .setPositiveButton(R.string.cs_uicore_common_ok, listener).create();
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.bt1).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.bt3).getVisibility());
        single.findViewById(R.id.positiveButton1).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) chosen.get(1));

        // shown again, the dialog still closes on the close broadcast and dismisses cleanly
        single.show();
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the dialog can be seen as closed.
        activity.sendBroadcast(new Intent(TVAlertDialog.RECEIVER_ACTION_CLOSE_DIALOG));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(single.isShowing());
    }

    @Test
    public void errorDialogShowsCodeAndTheServersContacts() {
        // These static fields are read by every ErrorHintDialog built afterwards, so they are set
        // before building; the last case sets them back to null.
        ErrorHintDialog.qqNumber = "24681357";
        ErrorHintDialog.weixinNumber = "http://weixin.example/r/abc";
        ErrorHintDialog dialog = new ErrorHintDialog.Builder(activity).setDialogTitle("认证失败")
                .setErrorCode("0191100001").create();
        dialog.show();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("认证失败", text(dialog, R.id.title));
        // An exact match fixes the whole format of the code line, with its leading mark and the
        // code in brackets.
        assertEquals("。 (状态码：0191100001)", text(dialog, R.id.error_code));
        assertTrue(text(dialog, R.id.message3).contains("24681357"));
        // A drawable in the QR view is expected once weixinNumber is set.
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_Qr_Code)).getDrawable());

        // a value given to the builder wins over the shared one
        ErrorHintDialog own = new ErrorHintDialog.Builder(activity).setQqNumber("111").create();
        own.show();
        assertTrue(text(own, R.id.message3).contains("111"));

        // a URL list without contacts leaves the fixed group number
        ErrorHintDialog.qqNumber = null;
        ErrorHintDialog.weixinNumber = null;
        // With both shared values null and nothing set on the builder, the message falls back to
        // the fixed group number.
        ErrorHintDialog none = new ErrorHintDialog.Builder(activity).create();
        none.show();
        assertTrue(text(none, R.id.message3).contains("群号：10000000"));
    }
}
