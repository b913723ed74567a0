/*
 * Runs a purchase screen with two tabs, account balance and QR code, each a fragment added to
 * content_layout the first time it is shown and afterwards hidden or shown. onCreate sets up the
 * views and the balance tab, reads the order details from the Intent extras and starts a
 * background fetch of the user's order info. Worker threads store results in fields
 * (orderListInfo, qrImgUrl, orderResult) and pass a code to sendMessage; doHandleMessage acts on
 * those codes by filling the fragments or finishing with RESULT_OK. Amounts arrive as integer
 * strings and are shown after integer division by 100 with a 元 suffix.
 */
package com.mirono.epg.accountlib.buy;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.accountlib.R;
import com.mirono.epg.accountlib.myaccount.RechargeBalanceFragment;
import com.mirono.epg.accountlib.myaccount.RechargeCardFragment;
import com.mirono.epg.accountlib.myaccount.RechargeQRFragment;
import com.mirono.epg.accountlib.myaccount.RechargeQRRFragment;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.error.ErrorInfo;
import com.mirono.epg.corelib.model.error.ErrorManager;
import com.mirono.epg.corelib.model.message.MessageManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.CardTabView;

/**
 * Purchase screen for either a single title (isDandian) or a package. The user can pay from the
 * account balance or by QR code.
 */
public class PayActivity extends BaseActivity {
    /**
     * Message codes passed to sendMessage and matched in doHandleMessage.
     */
    public static final int GET_ORDER_SUCCESS = 4;
    public static final int GET_QRURL_SUCCESS = 3;
    public static final int ORDERLISTINFO_FAIL = 2;
    public static final int ORDERLISTINFO_SUCCESS = 1;
    private TextView title_tv = null;
    private CardTabView cardTabView = null;
    private FragmentManager fragmentManager = null;
    private RechargeBalanceFragment rechargeBalanceFragment = null;
    private RechargeQRRFragment rechargeQRRFragment = null;
    private RechargeCardFragment rechargeCardFragment = null;
    private RechargeQRFragment rechargeQRFragment = null;
    private RechargeResult rechargeResult = null;
    private OrderListInfo orderListInfo = null;
    /**
     * Index of the visible tab: 0 is the balance fragment, 1 the QR fragment.
     */
    private int currentIndex = 0;
    /**
     * Every use parses this with Integer.parseInt, so it must hold a decimal integer string or a
     * NumberFormatException is thrown.
     */
    private String price = null;
    private boolean isDandian = false;
    private String mid = "";
    private String fid = "";
    private String sid = "";
    private String filmname = "";
    private String pid = "";
    private String ptype = "";
    private String mtype = "";
    private String startTime = "";
    private String pname = "";
    /**
     * Cached QR payment URL; while it is null or empty, each switch to the QR tab fetches it
     * again.
     */
    private String qrImgUrl = null;
    private OrderResult orderResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_movies_buy);
        // init() must run before getData(). The balance fragment field is then already set when
        // the order-list result arrives as ORDERLISTINFO_SUCCESS; otherwise that result would be
        // dropped.
        init();
        getData();
    }

    private void getData() {
        // Absent string extras read as null; isDandian defaults to false, which selects the
        // package branches in getQRUrl and order().
        this.isDandian = getIntent().getBooleanExtra("isDandian", false);
        this.price = getIntent().getStringExtra("price");
        this.mid = getIntent().getStringExtra("mid");
        this.fid = getIntent().getStringExtra("fid");
        this.sid = getIntent().getStringExtra("sid");
        this.mtype = getIntent().getStringExtra("mtype");
        this.filmname = getIntent().getStringExtra("filmname");
        this.pid = getIntent().getStringExtra("pid");
        this.ptype = getIntent().getStringExtra("ptype");
        this.pname = getIntent().getStringExtra("pname");
        this.startTime = getIntent().getStringExtra("startTime");
        // Started only after every extra is stored, because the result handler reads price from
        // these fields.
        getUserOrderList();
    }

    private void init() {
        this.cardTabView = (CardTabView) findViewById(R.id.cardTabView);
        this.cardTabView.setCardTabViewListener(new CardTabView.CardTabViewListener() {
            @Override
            public void OnItemClick(int id) {
                // Clicks on the already selected tab are ignored. An id other than 0 or 1 only
                // updates currentIndex and changes no fragment.
                if (id != PayActivity.this.currentIndex) {
                    PayActivity.this.currentIndex = id;
                    if (id == 0) {
                        PayActivity.this.hideQRRRecharge();
                        PayActivity.this.showBalanceRecharge();
                    } else if (id == 1) {
                        PayActivity.this.hideBalanceRecharge();
                        PayActivity.this.showQRRFragment();
                        // After a non-empty URL has been fetched, returning to the QR tab reuses
                        // it without a new request.
                        if (TextUtils.isEmpty(PayActivity.this.qrImgUrl)) {
                            PayActivity.this.getQRUrl();
                        }
                    }
                }
            }
        });
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        setTextViewSize(this.title_tv, EpgFontManager.GetInstance().getTitleSize());
        this.fragmentManager = getFragmentManager();
        MessageManager.GetInstance().getCardPurchaseInfo(this);
        // The balance tab is shown first, matching the initial currentIndex of 0.
        showBalanceRecharge();
    }

    private void setTextViewSize(TextView textView, int size) {
        // The int is taken as scaled pixels, the unit TextView.setTextSize(float) assumes.
        textView.setTextSize(size);
    }

    /**
     * The first call creates and adds the fragment; later calls only show it, so the fragment and
     * the values set on it survive tab switches.
     */
    private void showBalanceRecharge() {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (this.rechargeBalanceFragment == null) {
            this.rechargeBalanceFragment = new RechargeBalanceFragment();
            ft.add(R.id.content_layout, this.rechargeBalanceFragment);
        } else {
            ft.show(this.rechargeBalanceFragment);
        }
        ft.commit();
    }

    /**
     * Does nothing if the fragment was never created.
     */
    private void hideBalanceRecharge() {
        if (this.rechargeBalanceFragment != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.hide(this.rechargeBalanceFragment);
            ft.commit();
        }
    }

    private void showCardRecharge() {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (this.rechargeCardFragment == null) {
            this.rechargeCardFragment = new RechargeCardFragment();
            ft.add(R.id.content_layout, this.rechargeCardFragment);
        } else {
            ft.show(this.rechargeCardFragment);
        }
        ft.commit();
    }

    private void hideCardRecharge() {
        if (this.rechargeCardFragment != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.hide(this.rechargeCardFragment);
            ft.commit();
        }
    }

    /**
     * Same add-once-then-show pattern; this is the fragment that GET_QRURL_SUCCESS fills with the
     * QR image, price and package name.
     */
    private void showQRRFragment() {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (this.rechargeQRRFragment == null) {
            this.rechargeQRRFragment = new RechargeQRRFragment();
            ft.add(R.id.content_layout, this.rechargeQRRFragment);
        } else {
            ft.show(this.rechargeQRRFragment);
        }
        ft.commit();
    }

    private void hideQRRRecharge() {
        if (this.rechargeQRRFragment != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.hide(this.rechargeQRRFragment);
            ft.commit();
        }
    }

    private void showQRFragment() {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (this.rechargeQRFragment == null) {
            this.rechargeQRFragment = new RechargeQRFragment();
            ft.add(R.id.content_layout, this.rechargeQRFragment);
        } else {
            ft.show(this.rechargeQRFragment);
        }
        ft.commit();
    }

    private void hideQRRecharge() {
        if (this.rechargeQRFragment != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.hide(this.rechargeQRFragment);
            ft.commit();
        }
    }

    /**
     * The network call runs off the UI thread, and its result comes back through sendMessage. A
     * null order list sends a network-failure message instead of ORDERLISTINFO_SUCCESS.
     */
    private void getUserOrderList() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written on the worker thread; doHandleMessage later reads it for the balance,
                // uid and the pay check.
                PayActivity.this.orderListInfo = AccountManager.GetInstance().getOrderInfo();
                if (PayActivity.this.orderListInfo == null) {
                    ErrorInfo errorInfo = ErrorManager.GetInstance().getErrorMsg("0101200036");
                    PayActivity.this.sendNetFailMessage(errorInfo.getErroeMessageAndCode());
                    return;
                }
                PayActivity.this.sendMessage(ORDERLISTINFO_SUCCESS);
            }
        }).start();
    }

    private void getQRUrl() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // price is given in cents; the services expect whole yuan
                if (PayActivity.this.isDandian) {
                    // With price "1999" the services get "19". The single-title call sends mid,
                    // sid, fid, film name, pid, ptype and mtype; the package call sends only
                    // price, pname, pid and ptype.
                    PayActivity.this.qrImgUrl = AccountManager.GetInstance().getMobilePayUrl(PayActivity.this.mid, PayActivity.this.sid, PayActivity.this.fid, String.valueOf(Integer.parseInt(PayActivity.this.price) / 100), PayActivity.this.filmname, PayActivity.this.pid, PayActivity.this.ptype, PayActivity.this.mtype);
                } else {
                    PayActivity.this.qrImgUrl = AccountManager.GetInstance().getMobileOrderUrl(String.valueOf(Integer.parseInt(PayActivity.this.price) / 100), PayActivity.this.pname, PayActivity.this.pid, PayActivity.this.ptype);
                }
                LogUtil.d("getQRUrl---> " + PayActivity.this.qrImgUrl);
                // GET_QRURL_SUCCESS is sent even when the URL came back null.
                PayActivity.this.sendMessage(GET_QRURL_SUCCESS);
            }
        }).start();
    }

    /**
     * Called from the balance fragment's pay callback once the balance check passes. Single-title
     * orders send mid, sid, fid and pid; package orders send pid, ptype and startTime. The outcome
     * goes to sendNetFailMessage, sendMessage or sendGetDataFailMessage.
     */
    public void order() {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                if (PayActivity.this.isDandian) {
                    PayActivity.this.orderResult = AccountManager.GetInstance().order(PayActivity.this.mid, PayActivity.this.sid, PayActivity.this.fid, PayActivity.this.pid);
                } else {
                    PayActivity.this.orderResult = AccountManager.GetInstance().order(PayActivity.this.pid, PayActivity.this.ptype, PayActivity.this.startTime);
                }
                // Logs null instead of calling getStatus when no result came back.
                LogUtil.d("orderResult.getStatus()----->>" + (PayActivity.this.orderResult == null ? null : PayActivity.this.orderResult.getStatus()));
                if (PayActivity.this.orderResult == null) {
                    ErrorInfo errorInfo = ErrorManager.GetInstance().getErrorMsg("0101200044");
                    PayActivity.this.sendNetFailMessage(errorInfo.getErroeMessageAndCode());
                } else if (PayActivity.this.orderResult.getStatus().equals("000") || PayActivity.this.orderResult.getStatus().equals("011") || PayActivity.this.orderResult.getStatus().equals("0")) {
                    PayActivity.this.sendMessage(GET_ORDER_SUCCESS);
                } else {
                    ErrorInfo errorInfo = ErrorManager.GetInstance().getErrorMsg("0101200045", PayActivity.this.orderResult.getStatus(), PayActivity.this.orderResult.getResultDesc());
                    PayActivity.this.sendGetDataFailMessage(errorInfo.getErroeMessageAndCode());
                }
            }
        }.start();
    }

    @Override
    protected void execGC() {
    }

    @Override
    protected void doHandleMessage(Message msg) {
        // Each case returns right after its work, so none falls through into the next.
        switch (msg.what) {
            case ORDERLISTINFO_SUCCESS:
                if (this.rechargeBalanceFragment != null) {
                    // Balance and price are shown in whole yuan: a balance of "2550" shows as
                    // "25元". The uid from the order info is passed to the fragment as its id.
                    this.rechargeBalanceFragment.setBalance(String.valueOf(Integer.parseInt(this.orderListInfo.getBalance()) / 100) + "元");
                    this.rechargeBalanceFragment.setId(this.orderListInfo.getUid());
                    this.rechargeBalanceFragment.setPrice(String.valueOf(Integer.parseInt(this.price) / 100) + "元");
                    this.rechargeBalanceFragment.setRechargeBalanceFragmentListener(new RechargeBalanceFragment.RechargeBalanceFragmentListener() {
                        @Override
                        public void pay() {
                            // Compares whole-yuan values: a balance of "500" and a price of "1999"
                            // give 5 < 19, so the dialog asks for QR payment and no order is
                            // placed; otherwise order() runs.
                            if (Integer.parseInt(PayActivity.this.orderListInfo.getBalance()) / 100 < Integer.parseInt(PayActivity.this.price) / 100) {
                                new TVAlertDialog.Builder(PayActivity.this).setDialogContent("余额不足，请选择二维码支付").setPositiveButton(R.string.cs_uicore_common_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                            } else {
                                PayActivity.this.order();
                            }
                        }
                    });
                    return;
                }
                return;
            // ORDERLISTINFO_FAIL, code 5 and any unknown code change nothing on this screen.
            case ORDERLISTINFO_FAIL:
            case 5:
            default:
                return;
            case GET_QRURL_SUCCESS:
                if (this.rechargeQRRFragment != null) {
                    // getQRUrl is only started after showQRRFragment has created this fragment, so
                    // in that flow the check passes. The fragment gets the URL as it stands, the
                    // whole-yuan price and pname as its package label.
                    this.rechargeQRRFragment.setImageQR(this.qrImgUrl);
                    this.rechargeQRRFragment.setPrice(String.valueOf(Integer.parseInt(this.price) / 100) + "元");
                    this.rechargeQRRFragment.setPackageType(this.pname);
                    return;
                }
                return;
            case GET_ORDER_SUCCESS:
                // tells the caller that the order succeeded
                setResult(RESULT_OK);
                finish();
                return;
        }
    }
}
