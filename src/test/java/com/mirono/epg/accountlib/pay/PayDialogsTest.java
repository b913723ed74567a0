/*
 * Checks the payment dialogs built directly through their Builders on a bare Activity. PayDialog
 * chooses between pay buttons and a QR code by comparing the balance with the fee. OrderDialog
 * moves between products with a navigation bar. ZhengquanDialog and ZhengquanFragment list the
 * user's products whose names hold a keyword. Button presses go to one shared listener that
 * records the which value in clicked, so the tests can check which button fired; amounts are
 * passed in fen and shown in whole yuan.
 */
package com.mirono.epg.accountlib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.mirono.epg.accountlib.R;
import com.mirono.epg.accountlib.myaccount.ZhengquanFragment;
import com.mirono.epg.corelib.model.account.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.Portal;
import standin.PortalServer;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class PayDialogsTest {

    /**
     * A plain Activity is enough as the dialogs' context. JUnit makes a new instance for each
     * test, so each test also gets a fresh Activity and an empty clicked list.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<Integer>();
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicked.add(which);

    @Before
    public void awaitStartup() throws InterruptedException {
        Portal.awaitStartup();
    }

    private static Product product(String name, String fee) {
        Product product = new Product();
        product.setName(name);
        product.setFee(fee);
        return product;
    }

    /**
     * Returns the visibility of the child with this id; it throws NullPointerException if the
     * dialog has no such view.
     */
    private static int shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void payDialogShowsPayButtonsWhenTheBalanceCoversTheFeeAndTheQrOtherwise() throws Exception {
        // A balance of 600 covers the fee of 500, so the pay buttons show and the QR layout is
        // gone (600 gives 6元, 500 gives 5元).
        Dialog covered = new PayDialog.Builder(screen).setContent("u70", "600", product("月包", "500"), "http://pay/1")
                .setPositiveButton("支付", listener).setCancelButton("取消", listener).create(0.6, 0.4);
        covered.show();
        assertTrue(Screen.texts(covered).containsAll(Arrays.asList("用户余额：6元", "应付金额：5元", "使用账户余额支付", "支付", "取消")));
        assertEquals(View.GONE, shown(covered, R.id.qr_layout));
        covered.findViewById(R.id.payButton).performClick();
        // The pay button reports BUTTON_POSITIVE to the listener given through setPositiveButton.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicked);

        // A balance of 499 is below the fee of 500, so the QR layout replaces the buttons.
        Dialog notCovered = new PayDialog.Builder(screen).setContent("u70", "499", product("月包", "500"), "http://pay/1")
                .setPositiveButton("支付", listener).setCancelButton("取消", listener).create(0.6, 0.6);
        notCovered.show();
        assertEquals(View.GONE, shown(notCovered, R.id.button_layout));
        assertTrue(Screen.texts(notCovered).contains("余额不足，请扫描下方二维码购买"));
        // The QR code holds the URL given to setContent unchanged.
        assertEquals("http://pay/1", Screen.qr((ImageView) notCovered.findViewById(R.id.qr_iv)));
        // no finish text was given, so the finish button is hidden
        assertEquals(View.GONE, shown(notCovered, R.id.finishButton));
    }

    @Test
    public void orderDialogSwitchesProductWithTheNavigationBar() throws Exception {
        Dialog dialog = new OrderDialog.Builder(screen)
                .setContent("u71", "1000", Arrays.asList(product("年包", "3000"), product("月包", "800")),
                        Arrays.asList("http://pay/year", "http://pay/month"))
                .setPositiveButton("支付", listener).setNegativeButton("完成", listener).create(0.6, 0.6);
        dialog.show();
        assertTrue(Screen.texts(dialog).containsAll(Arrays.asList("应付金额：30元", "请扫描二维码，购买套餐：年包")));
        assertEquals("http://pay/year", Screen.qr((ImageView) dialog.findViewById(R.id.qr_iv)));

        // Clicking view 30001 in the navigation bar switches to 月包 at 800 (8元). A balance of 1000
        // covers that fee, so the balance buttons replace the QR code.
        dialog.findViewById(30001).performClick();
        assertTrue(Screen.texts(dialog).containsAll(Arrays.asList("应付金额：8元", "使用余额支付，购买套餐：月包")));
        assertEquals(View.VISIBLE, shown(dialog, R.id.button_layout));
        assertEquals(View.GONE, shown(dialog, R.id.qr_layout));
        dialog.findViewById(R.id.payButton).performClick();
        // Here the pay button records 1, where PayDialog above recorded BUTTON_POSITIVE.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void zhengquanDialogListsTheUsersProductsHoldingTheKeyword() throws Exception {
        // Adds two priced films to the catalogue; only z1 has 多空 in its name.
        PortalServer server = Portal.start(Portal.CATALOGUE.replace("</channel>",
                "<film mid='z1' name='多空策略月包' fee='3000' pid='z1'/><film mid='z2' name='赢家方略月包' fee='2000' pid='z2'/></channel>"),
                "u72", "0", "3");
        try {
            // The user has ordered both, so the keyword alone must keep z2 out of the list.
            server.addOrder("z1");
            server.addOrder("z2");
            Dialog dialog = new ZhengquanDialog.Builder(screen).setContent("多空").create(0, 0);
            dialog.show();
            // The dialog fills its list in the background and shows show_layout only when that is
            // done, so the test idles until then.
            assertTrue(Portal.idleUntil(() -> shown(dialog, R.id.show_layout) == View.VISIBLE));
            List<String> texts = Screen.texts(dialog);
            assertEquals(2, texts.size());
            // The fee of 3000 shows as 30 at the end of the product line.
            assertTrue(texts.get(0).contains("多空策略月包") && texts.get(0).trim().endsWith("30"));
            assertTrue(texts.get(1).startsWith("多空策略订购电话"));
            // the sizes asked for are the dialog's share of the screen
            Dialog half = new ZhengquanDialog.Builder(screen).setContent("多空").create(50, 40);
            half.show();
            DisplayMetrics dm = screen.getResources().getDisplayMetrics();
            assertEquals(dm.widthPixels / 2, half.getWindow().getAttributes().width);
            assertEquals((int) (dm.heightPixels * 0.4), half.getWindow().getAttributes().height);
        } finally {
            // This test has no @After for its server, so it stops the server here even if an
            // assertion fails.
            Portal.stop(server);
        }
    }

    @Test
    public void zhengquanFragmentKeepsItsProductsWhenTheScreenIsBuiltAgain() {
        // The product is filled through set by key; a costfee of 3000 shows as 30.
        Product product = new Product();
        product.set("name", "多空策略月包");
        product.set("costfee", "3000");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content,
                new ZhengquanFragment(Arrays.asList(product), "订购电话")).commitNow();
        // recreate destroys the activity and builds it again, and the fragment the framework
        // restores must still show its product and phone text.
        controller.recreate();
        List<String> texts = Screen.texts(controller.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.get(0).startsWith("多空策略月包") && texts.get(0).trim().endsWith("30"));
        assertEquals("订购电话", texts.get(1));
    }
}
