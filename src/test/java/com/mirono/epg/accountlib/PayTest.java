/*
 * Drives the pay screen end to end in Robolectric at a 1920x1080 dp screen size. open() starts the
 * portal server for a user with a given balance, opens the detail page of the priced film m2,
 * presses play, and builds the PayActivity that the detail screen started. The tests then pay from
 * the balance, get refused, or pay through the QR tab with an XMPP payment notification. The
 * server is kept in a field so the @After hook stops it even when a test fails.
 */
package com.mirono.epg.accountlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirono.epg.accountlib.buy.PayActivity;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.xmpp.XmppManager;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;

import java.util.Arrays;
import java.util.Collections;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class PayTest {

    /**
     * Set by open(). A test that opens twice stops the first server itself, because the second
     * open overwrites this field.
     */
    private PortalServer server;

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    /** Signs in as uid with a balance, and opens the pay screen as playing the priced film m2 does. */
    private PayActivity open(String catalogue, String uid, int balance) throws Exception {
        server = Portal.start(catalogue, uid, "0", "3");
        server.setBalance(uid, balance);
        Portal.initDone();
        // The detail URL points at this server's base URL, so the film details and price come from
        // the catalogue that was passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("movieUrl", server.getBaseUrl() + "/portal?action=detail&mid=m2");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        Portal.idleUntil(() -> Screen.texts(detail.getWindow().getDecorView()).contains("影片二"));
        detail.findViewById(com.mirono.epg.R.id.play).performClick();
        // Waits until the play click has started an activity. getNextStartedActivity then takes
        // that intent, and it is used to build PayActivity with the same extras.
        Portal.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waiting for the user-id line means the pay screen has loaded its account data before any
        // test reads the balance texts.
        Portal.idleUntil(() -> Screen.texts(pay.getWindow().getDecorView()).contains("用户 ID：" + uid));
        return pay;
    }

    @Test
    public void theBalanceTabShowsYuanAndOrdersFromTheBalance() throws Exception {
        // A balance of 2550 and the catalogue fee of 500 show as whole yuan (2550/100 = 25,
        // 500/100 = 5). After paying, the balance is 2550 - 500 = 2050.
        PayActivity pay = open(Portal.CATALOGUE, "u60", 2550);
        assertTrue(Screen.texts(pay.getWindow().getDecorView()).containsAll(
                Arrays.asList("账户余额：25元", "应付金额：5元")));
        pay.findViewById(R.id.balance_pay).performClick();
        assertTrue(Portal.idleUntil(pay::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Exactly one order request for product p2 reached the server.
        assertEquals(1, Portal.count(server, "pid=p2"));
        assertEquals("2050", AccountManager.GetInstance().getOrderInfo().getBalance());
    }

    @Test
    public void aBalanceShortOfThePriceIsRefused() throws Exception {
        // With a balance of 0, the screen refuses on the device and shows its dialog.
        PayActivity pay = open(Portal.CATALOGUE, "u61", 0);
        pay.findViewById(R.id.balance_pay).performClick();
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("余额不足，请选择二维码支付"));
        Portal.stop(server);
        // the whole yuan are equal, so the server is asked, and refuses
        pay = open(Portal.CATALOGUE.replace("fee='500'", "fee='550'"), "u62", 520);
        pay.findViewById(R.id.balance_pay).performClick();
        assertTrue(Portal.idleUntil(() -> Screen.texts(ShadowDialog.getLatestDialog())
                .contains("订购失败：余额不足(状态码:2)(错误码:0101200045)")));
        // The refused order leaves the pay screen open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theQrTabShowsTheShortLinkAndAPaymentNotificationEndsInResultOk() throws Exception {
        PayActivity pay = open(Portal.CATALOGUE, "u63", 0);
        ((ViewGroup) pay.findViewById(R.id.cardTabView)).getChildAt(1).performClick();
        Portal.idleUntil(() -> pay.findViewById(R.id.qr_iv) != null);
        ImageView qr = (ImageView) pay.findViewById(R.id.qr_iv);
        assertTrue(Portal.idleUntil(() -> qr.getDrawable() != null));
        // The QR code holds the server's short link /s/1.
        assertEquals(server.getBaseUrl() + "/s/1", Screen.qr(qr));
        assertTrue(Screen.texts(pay.getWindow().getDecorView()).contains("5元"));

        // Delivers a PaymentNotification as it would arrive over XMPP. The screen shows its
        // Message text in a dialog, and the screen finishes with RESULT_OK only after the dialog's
        // positive button is pressed.
        XmppManager.getInstance().receive(new Message("PaymentNotification",
                Collections.<String, Object>singletonMap("Message", "支付成功")));
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("支付成功"));
        ShadowDialog.getLatestDialog().findViewById(com.mirono.epg.corelib.ui.R.id.positiveButton1).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
