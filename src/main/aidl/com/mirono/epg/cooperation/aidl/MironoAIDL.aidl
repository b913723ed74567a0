package com.mirono.epg.cooperation.aidl;

import com.mirono.epg.cooperation.aidl.MironoUser;

/** What another app on the box asks the EPG: the signed-in user, the portal, play and pay URLs. */
interface MironoAIDL {
    MironoUser getMironoUser();
    void startAuth();
    String getPortalUrl();
    void startProxy();
    String getProviderID();
    String getMessageCount();
    String getPlayUrl(String mid, String sid);
    String formatAuthPlayUrl(String mid, String sid);
    String getAddResumeUrl(String mid, String sid, int playtime, String title, String imgUrl);
    String getResumeInfo(String mid, String sid);
    String getPlayCheckInfo(String mid, String sid);
    String getChargePlayUrl(String mid, String sid);
    String getPriceUrl(String mid);
    String getAccount();
    String getMobilePayUrl(String mid, String sid, String fid, String price, String title, String pid, String ptype, String mtype);
    String getMobileOrderUrl(String price, String title, String pid, String ptype);
    boolean isOrder();
}
