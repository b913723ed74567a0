package com.mirono.epg.accountlib.myaccount;

import android.app.Fragment;

/**
 * The QR recharge tab PayActivity can show; no tab of the pay screen opens it, so it has no
 * content of its own.
 */
public class RechargeQRFragment extends Fragment {
}
