/*
 * Runs a bound Android service whose binder implements MironoAIDL, letting other apps query this
 * launcher's user, authentication, playback, pricing and account data. Every call is synchronous
 * and delegates to singleton managers, and an empty string usually means a lookup failed. Several
 * movie calls share one chain: fetch the Detail for mid and require status "1", then fetch
 * ContentInfo from its content URL and require status "1" again, then use the Content's fid.
 * getMironoUser first runs checkAppFirstStart, which resets stored authentication and proxy state
 * when the saved version code differs from the configured one.
 */
package com.mirono.epg.cooperation.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.ap.ProxyManager;
import com.gntv.tv.common.ap.User;
import com.gntv.tv.common.utils.LocalManager;
import com.gntv.tv.common.utils.LogUtil;
import com.mirono.epg.Config;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeInfo;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.MessageInfoResult;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;

import java.util.List;

public class MironoAIDLservice extends Service {

	/**
	 * Created once in the constructor, so onBind hands every client the same binder instance.
	 */
	private MyBinder myBinder;

	public MironoAIDLservice() {
		myBinder = new MyBinder();
	}

	@Override
	public void onCreate() {
		LogUtil.d("MironoAIDLservice-->onCreate---");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("MironoAIDLservice-->onStartCommand---");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("MironoAIDLservice-->onBind---");
		return myBinder;
	}

	private final class MyBinder extends MironoAIDL.Stub {
		@Override
		public MironoUser getMironoUser() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->getUser---");
			// This runs before the user is read, so the user is fetched only after any reset that
			// the version check triggers.
			checkAppFirstStart();

			MironoUser result = new MironoUser();
			User user = AuthManager.GetInstance().getUser();
			// With no user, the caller still gets a MironoUser whose fields are left unset.
			if (null != user) {
				result.setUid(user.getUid());
				result.setHid(user.getHid());
				result.setOemid(user.getOemid());
			}

			return result;
		}

		private void checkAppFirstStart() {
			// With an empty default, a device that has no saved version code always differs from
			// the configured one, so the reset below runs then too.
			String versionCodeInShare = LocalManager.GetInstance().getLocal(
					"versionCode", "");
			String versionCodeInProp = Config.GetInstance().getVersionCode();

			LogUtil.d("MironoAIDLservice-->checkAppFirstStart-->versionCodeInShare--->"
					+ versionCodeInShare
					+ "----versionCodeInProp--->"
					+ versionCodeInProp);

			// The reset stops authentication and the proxy before deleting their files, and clears
			// AuthManager's in-memory state; nothing here saves the new version code.
			if (!versionCodeInShare.equalsIgnoreCase(versionCodeInProp)) {
				AuthManager.GetInstance().exitAuth();
				AuthManager.GetInstance().deleteAuthFiles();
				AuthManager.GetInstance().clear();
				ProxyManager.GetInstance().exitProxy();
				ProxyManager.GetInstance().deleteProxyFiles();
			}
		}

		@Override
		public void startAuth() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->startAuth---");
			AuthManager.GetInstance().startAuth();
		}

		@Override
		public String getPortalUrl() throws RemoteException {
			LogUtil.d("MironoAIDLservice-->getPortalUrl---");
			String result = "";
			User user = AuthManager.GetInstance().getUser();
			// Only a user with status "0" gets a URL; otherwise the result stays empty. For portal
			// P, uid u1, oemid o and hid h, the result is P?uid=u1&oemid=o&hid=h, with the values
			// inserted without encoding.
			if (null != user && "0".equals(user.getStatus())) {
				String portalURL = user.getPortal();
				String uid = user.getUid();
				String oemid = user.getOemid();
				String hid = user.getHid();

				result = portalURL + "?uid=" + uid + "&oemid=" + oemid
						+ "&hid=" + hid;

				LogUtil.d("MironoAIDLservice-------getPortalUrl------>" + result);
			} else {
				LogUtil.d("MironoAIDLservice-------getPortalUrl------>fail");
			}

			return result;
		}

		@Override
		public void startProxy() throws RemoteException {
			// ProxyManager.startProxy runs on a new thread, so this call returns to the client at
			// once without waiting for the proxy.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ProxyManager.GetInstance().startProxy();
				}
			}).start();
		}

		@Override
		public String getProviderID() throws RemoteException {
			return "";
		}

		@Override
		public String getMessageCount() throws RemoteException {
			String result = "";
			String msgId = LocalManager.GetInstance().getLocal("msgId", "");
			// Without a stored msgId, the method returns the empty string without asking
			// AccountManager.
			if ("".equals(msgId)) {
				return result;
			}

			MessageInfoResult infoResult = AccountManager.GetInstance()
					.getUnReadMessage(msgId);
			if (null != infoResult) {
				result = infoResult.getCount();
			}

			return result;
		}

		@Override
		public String getPlayUrl(String mid, String sid)
				throws RemoteException {
			return null;
		}

		@Override
		public String formatAuthPlayUrl(String mid, String sid)
				throws RemoteException {
			String result = "";
			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid,
					"8");
			if (null != detail && "1".equals(detail.getStatus())) {
				ContentInfo ci = MovieManager.GetInstance().getContentInfo(
						detail.getContentUrl(), sid);
				if (null != ci && "1".equals(ci.getStatus())) {
					Content content = ci.getContent();

					PlayInfo playInfo = PlayManager.GetInstance().getPlayInfo(
							mid, content.getFid(), content.getContentIndex(),
							detail.getMType(), detail.getCdnType(),
							detail.getCpid());
					// Returns null when the play info has no current product, while a failed
					// detail or content lookup returns the empty string, so clients see three
					// distinct outcomes.
					if (null == playInfo.getCurrentProduct()) {
						return null;
					}
					Product product = playInfo.getCurrentProduct();

					result = AuthManager.GetInstance().formatAuthPlayUrl(mid,
							sid, content.getFid(), product.getPid(),
							product.getPtype(), content.getDownUrl(),
							detail.getMType(), null, detail.getIspid(),
							detail.getCoderate(), detail.getMediumtype(),
							detail.getEpgid(), detail.getCpid(),
							detail.getCdnType(), null, detail.getViewType(),
							null, null, null);
				}
			}
			return result;
		}

		@Override
		public String getAddResumeUrl(String mid, String sid, int playtime,
				String title, String imgUrl) throws RemoteException {
			// Passes straight through to TransScreenManager; getResumeInfo below does the same for
			// the resume-info URL.
			return TransScreenManager.GetInstance().getAddResumeUrl(mid, sid,
					playtime, title, imgUrl);
		}

		@Override
		public String getResumeInfo(String mid, String sid)
				throws RemoteException {
			return TransScreenManager.GetInstance()
					.getResumeInfoUrl(mid, sid);
		}

		@Override
		public String getPlayCheckInfo(String mid, String sid)
				throws RemoteException {
			String result = "";
			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid,
					"8");
			if (null != detail && "1".equals(detail.getStatus())) {
				ContentInfo ci = MovieManager.GetInstance().getContentInfo(
						detail.getContentUrl(), sid);
				if (null != ci && "1".equals(ci.getStatus())) {
					Content content = ci.getContent();
					String fid = content.getFid();

					// Returns the URL that PlayManager builds from mid, the content's fid, sid and
					// the detail's media type.
					return PlayManager.GetInstance().getPlayCheckInfoUrl(mid,
							fid, sid, detail.getMType());
				}
			}
			return result;
		}

		@Override
		public String getChargePlayUrl(String mid, String sid)
				throws RemoteException {
			return null;
		}

		@Override
		public String getPriceUrl(String mid) throws RemoteException {
			String result = "";

			Detail detail = MovieManager.GetInstance().getDetailFromMid(mid,
					"8");
			if (null != detail && "1".equals(detail.getStatus())) {
				ContentInfo ci = MovieManager.GetInstance().getContentInfo(
						detail.getContentUrl(), "1");
				if (null != ci && "1".equals(ci.getStatus())) {
					Content content = ci.getContent();

					ProductListInfo info = AccountManager.GetInstance()
							.getFilmProduct(mid, "1", content.getFid(),
									detail.getMType());

					if (null != info && null != info.getProductList()
							&& info.getProductList().size() > 0) {
						// Only the first product in the list is used; a fee of 500 with a useful
						// life of 30 gives "500,30".
						Product product = info.getProductList().get(0);
						result = product.getFee() + ","
								+ product.getUsefulLife();
					}
				}
			}

			return result;
		}

		@Override
		public String getAccount() throws RemoteException {
			String result = "";

			OrderListInfo orderListInfo = AccountManager.GetInstance()
					.getOrderInfo();

			if (null != orderListInfo) {
				// The balance string must parse as an int, or Integer.parseInt throws
				// NumberFormatException. Integer division by 100 drops the remainder, so "1999"
				// gives "19".
				int balance = Integer.parseInt(orderListInfo.getBalance()) / 100;
				result = balance + "";
			}

			return result;
		}

		@Override
		public String getMobilePayUrl(String mid, String sid, String fid,
				String price, String title, String pid, String ptype,
				String mtype) throws RemoteException {
			return AccountManager.GetInstance().getMobilePayUrl(mid, sid, fid,
					price, title, pid, ptype, mtype);
		}

		@Override
		public String getMobileOrderUrl(String price, String title, String pid,
				String ptype) throws RemoteException {
			return AccountManager.GetInstance().getMobileOrderUrl(price,
					title, pid, ptype);
		}

		@Override
		public boolean isOrder() throws RemoteException {
			ConsumeListInfo info = AccountManager.GetInstance()
					.getConsumeInfo();
			if (null != info) {
				// Returns true as soon as any consume entry has seqno "969696", and false when no
				// entry matches or AccountManager returns no info.
				int size = info.getConsumeList().size();
				List<ConsumeInfo> list = info.getConsumeList();
				for (int i = 0; i < size; i++) {
					if (list.get(i).getSeqno().equals("969696")) {
						return true;
					}
				}
			}

			return false;
		}

	}
}
