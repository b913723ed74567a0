/*
 * Builds request URLs for the account, billing and messaging back end and turns each server reply
 * into a result object through a matching parser. Most public methods follow one path: a private
 * builder starts from getCommonUrl (the account base URL from AuthManager plus response format,
 * time and a fresh sequence number), appends action parameters, and hands the URL to a parser
 * whose setUrl and getter yield the result; any exception is logged and null is returned.
 * Gift-card queries and the auth-style builders instead wrap a small JSON body through getAuthUrl.
 * Mobile payment URLs start from the uni-pay base and are returned as text or drawn as QR images.
 * The one shared instance also holds an optional cooperation listener used by two query methods.
 */
package com.mirono.epg.corelib.model.account;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.DateUtil;
import com.gntv.tv.common.utils.DeviceUtil;
import com.gntv.tv.common.utils.LogUtil;
import com.gntv.tv.common.utils.NetUtil;
import com.gntv.tv.common.utils.QRCodeUtil;
import com.mirono.epg.corelib.model.account4changhong.EncryptUtil;
import com.mirono.epg.corelib.model.account4changhong.GetCardNoResultParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton reached through GetInstance; apart from constants, its only state is the
 * cooperation listener, so every caller shares that listener.
 */
public class AccountManager {

	/**
	 * Order type codes sent as the ordertype parameter (recharge, film, product) by getOrderNo and
	 * the uni-pay URL builders.
	 */
	private static final String ORDER_TYPE_RECHARGE = "0";
	private static final String ORDER_TYPE_FILM = "1";
	private static final String ORDER_TYPE_PRODUCT = "2";
	/**
	 * The orderfrom value, used only by getAliRechargeOrderNo.
	 */
	private static final String ALI_ORDER_FROM = "13";


	/**
	 * Constant false, so getUserProduct, getOrderInfo and getConsumeInfo always take the plain
	 * account URL, and their ...ForAuth builders are never reached from those methods.
	 */
	private static final boolean IS_USE_AUTH = false;

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static AccountManager instance = new AccountManager();
	/**
	 * Null until setCooprationAccountListener runs; while null, the cooperation queries return
	 * null and false.
	 */
	private ICooprationAccountListener cooprationAccountListener = null;

	public static AccountManager GetInstance() {
		return instance;
	}

	private AccountManager() {

	}

	/**
	 * Asks for the products that apply to one film item; every id is appended unencoded, and a
	 * failed fetch or parse gives null rather than an empty list.
	 */
	public ProductListInfo getFilmProduct(String mid, String sid, String fid,
			String mtype) {
		String request = getFilmProductUrl(mid, sid, fid, mtype);
		ProductParser productParser = new ProductParser();
		ProductListInfo productList = null;
		try {
			productParser.setUrl(request);
			productList = productParser.getList();
		} catch (Exception e) {
			LogUtil.d("getFilmProduct----->Exception");
		}
		return productList;
	}

	/**
	 * Lists the products the current user holds; null on any exception.
	 */
	public ProductListInfo getUserProduct() {
		String request = IS_USE_AUTH ? getUserProductUrlForAuth()
				: getUserProductUrl();
		ProductParser productParser = new ProductParser();
		ProductListInfo productList = null;
		try {
			productParser.setUrl(request);
			productList = productParser.getList();
		} catch (Exception e) {
			LogUtil.d("getUserProduct----->Exception");
		}
		return productList;
	}

	/**
	 * Orders through the actiontype=4 form built from the product's pid, ptype and start time; the
	 * reply goes through execOrder.
	 */
	public OrderResult order(Product product) {
		String getOrderUrl = getOrderUrl(product);
		return execOrder(getOrderUrl);

	}

	public OrderResult order(String pid, String ptype, String startTime) {
		String getOrderUrl = getOrderUrl(pid, ptype, startTime);
		return execOrder(getOrderUrl);
	}

	/**
	 * Cancels with the actiontype=5 form, which carries only pid and ptype as feetype, with no
	 * start time.
	 */
	public OrderResult cancelOrder(Product product) {
		String cancelOrderUrl = getCancelOrderUrl(product);
		return execOrder(cancelOrderUrl);
	}
	public OrderResult cancelOrder(String pid, String ptype) {
		String cancelOrderUrl = getCancelOrderUrl(pid,ptype);
		return execOrder(cancelOrderUrl);
	}
	
	/**
	 * Unlike the other order overloads, this uses action=delaydeduct with film ids plus pid.
	 */
	public OrderResult order(String mid, String sid, String fid, String pid) {
		String getOrderUrl = getOrderUrl(mid, sid, fid, pid);
		return execOrder(getOrderUrl);

	}

	/**
	 * Reads the message URL straight from AuthManager's URL list, not from getCommonUrl, so no
	 * sequence number or datetime is added.
	 */
	public MessageInfoResult getMessageInfo() {
		String request = AuthManager.GetInstance().getUrlList().getMessage();
		LogUtil.d("getMessageInfo--------->" + request);
		MessageInfoResultParser messageInfoResultParser = new MessageInfoResultParser();
		MessageInfoResult result = null;
		try {
			messageInfoResultParser.setUrl(request);
			result = messageInfoResultParser.getResult();
		} catch (Exception e) {
			LogUtil.d("getMessageInfo----->Exception");
		}
		return result;
	}
	
	/**
	 * Same request as getMessageInfo with lastid appended; the id goes in as given, so a null id
	 * is sent as the text null.
	 */
	public MessageInfoResult getUnReadMessage(String id) {
		String request = AuthManager.GetInstance().getUrlList().getMessage()+"&lastid="+id;
		LogUtil.d("getUnReadMessageCount--------->" + request);
		MessageInfoResultParser messageInfoResultParser = new MessageInfoResultParser();
		MessageInfoResult result = null;
		try {
			messageInfoResultParser.setUrl(request);
			result = messageInfoResultParser.getResult();
		} catch (Exception e) {
			LogUtil.d("getUnReadMessageCount----->Exception");
		}
		return result;
	}

	/**
	 * Queries terminal and user data with action=queryterminal; null if the request or parse
	 * throws.
	 */
	public AccountUserResult getAccountUser() {
		String request = getAccountUserUrl();
		LogUtil.d("getAccountUser--------->" + request);
		AccountUserParser accountUserParser = new AccountUserParser();
		AccountUserResult result = null;
		try {
			accountUserParser.setUrl(request);
			result = accountUserParser.getResult();
		} catch (Exception e) {
			LogUtil.d("getAccountUser----->Exception");
		}
		return result;
	}

	/**
	 * Recharges with a card number using actiontype=2 and a fixed orderfrom of 0; null on failure.
	 */
	public RechargeResult recharge(String uid, String cardNo) {
		String request = getRechargeUrl(uid, cardNo);
		LogUtil.d("getRechargeUrl--------->" + request);
		RechargeResultParser rechargeResultParser = new RechargeResultParser();
		RechargeResult result = null;
		try {
			rechargeResultParser.setUrl(request);
			result = rechargeResultParser.getResult();
		} catch (Exception e) {
			LogUtil.d("getRechargeUrl----->Exception");
		}
		return result;
	}

	/**
	 * Fetches the order list, asking for page 1 with a page size of 10000 so one request should
	 * cover every entry.
	 */
	public OrderListInfo getOrderInfo() {
		String url = IS_USE_AUTH ? getOrderListUrlForAuth() : getOrderListUrl();
		LogUtil.d("getOrderInfo--------->" + url);
		OrderListInfoParser parser = new OrderListInfoParser();
		OrderListInfo result = null;
		try {
			parser.setUrl(url);
			result = parser.getOrderListInfo();
		} catch (Exception e) {
			LogUtil.d("getOrderInfo----->Exception");
		}
		return result;
	}

	/**
	 * Same list query as getOrderInfo but with nodetype=2; it has no auth-style variant.
	 */
	public RechargeListInfo getRechargeInfo() {
		String url = getRechargeListUrl();
		LogUtil.d("getRechargeInfo--------->" + url);
		RechargeListInfoParser parser = new RechargeListInfoParser();
		RechargeListInfo result = null;
		try {
			parser.setUrl(url);
			result = parser.getRechargeListInfo();
		} catch (Exception e) {
			LogUtil.d("getRechargeInfo----->Exception");
		}
		return result;
	}

	/**
	 * Consumption history through actiontype=6, again page 1 with size 10000.
	 */
	public ConsumeListInfo getConsumeInfo() {
		String url = IS_USE_AUTH ? getConsumeListUrlForAuth()
				: getConsumeListUrl();
		LogUtil.d("getConsumeInfo--------->" + url);
		ConsumeListInfoParser parser = new ConsumeListInfoParser();
		ConsumeListInfo result = null;
		try {
			parser.setUrl(url);
			result = parser.getConsumeListInfo();
		} catch (Exception e) {
			LogUtil.d("getConsumeInfo----->Exception");
		}
		return result;
	}

	/**
	 * Shared by every order and cancel method; the caller cannot tell a network failure from a
	 * parse failure, since both give null.
	 */
	private OrderResult execOrder(String getOrderUrl) {
		OrderResultParser orderInfoParser = new OrderResultParser();
		OrderResult orderInfo = null;
		try {
			orderInfoParser.setUrl(getOrderUrl);
			orderInfo = orderInfoParser.getOrderInfo();
		} catch (Exception e) {
			LogUtil.d("execOrder--------->Exception");
		}
		return orderInfo;
	}

	/**
	 * Example: getAliRechargeOrderNo(500) sends ordertype=0, orderfrom=13 and price=500, and none
	 * of the optional film or product fields.
	 */
	public GetOrderResult getAliRechargeOrderNo(int price) {
		return getOrderNo(ORDER_TYPE_RECHARGE, ALI_ORDER_FROM,
				String.valueOf(price), null, null, null, null, null, null, null);
	}

	/**
	 * Same as the Ali variant, but the caller supplies orderfrom.
	 */
	public GetOrderResult getRechargeOrderNo(int price, String orderFrom) {
		return getOrderNo(ORDER_TYPE_RECHARGE, orderFrom,
				String.valueOf(price), null, null, null, null, null, null, null);
	}

	/**
	 * Product orders fill only pid, ptype and pname among the optional fields.
	 */
	public GetOrderResult getProductOrderNo(String price, String pid,
			String ptype, String pname, String orderfrom) {
		return getOrderNo(ORDER_TYPE_PRODUCT, orderfrom, price, null, null,
				null, null, pid, ptype, pname);
	}

	/**
	 * Film orders fill only mid, sid, fid and title among the optional fields.
	 */
	public GetOrderResult getFilmOrderNo(String price, String mid, String sid,
			String fid, String title, String orderfrom) {
		return getOrderNo(ORDER_TYPE_FILM, orderfrom, price, mid, sid, fid,
				title, null, null, null);
	}

	/**
	 * Requests an order number for a recharge, film or product purchase; only non-null optional
	 * arguments become parameters, so a key is absent rather than empty when its value is missing.
	 */
	private GetOrderResult getOrderNo(String ordertype, String orderfrom,
			String price, String mid, String sid, String fid, String title,
			String pid, String ptype, String pname) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getCommonUrl());
		buffer.append("&checkservice=1");
		buffer.append("&action=orderinfo");
		buffer.append("&ordertype=").append(ordertype);
		buffer.append("&orderfrom=").append(orderfrom);
		buffer.append("&price=").append(price);
		// Values are appended raw, without URL encoding, so a title or pname holding spaces or an
		// ampersand changes the query as sent.
		if (mid != null) {
			buffer.append("&mid=").append(mid);
		}
		if (sid != null) {
			buffer.append("&sid=").append(sid);
		}
		if (fid != null) {
			buffer.append("&fid=").append(fid);
		}
		if (title != null) {
			buffer.append("&title=").append(title);
		}
		if (pid != null) {
			buffer.append("&pid=").append(pid);
		}
		if (ptype != null) {
			buffer.append("&ptype=").append(ptype);
		}
		if (pname != null) {
			buffer.append("&pname=").append(pname);
		}

		LogUtil.d("getOrderNo--------->" + buffer.toString());
		GetOrderResultParser getOrderResultParser = new GetOrderResultParser();
		GetOrderResult getOrderResult = null;
		// Null is returned when the parser throws, as in the other request methods.
		try {
			getOrderResultParser.setUrl(buffer.toString());
			getOrderResult = getOrderResultParser.getOrderResult();
		} catch (Exception e) {
			LogUtil.d("getOrderNo--------->Exception");
		}

		return getOrderResult;
	}

	/**
	 * Rebuilt on every call, so each request carries its own datetime and sequence number; callers
	 * must not cache the result for reuse.
	 */
	private String getCommonUrl() {
		String request = AuthManager.GetInstance().getUrlList().getAccount()
				+ "&responseformat=xml&datetime=" + DateUtil.getDateTime()
				+ "&sequenceno=" + getSequenceNo();
		LogUtil.d("getCommonUrl--------->" + request);
		return request;
	}
	
	/**
	 * Base for the mobile payment URLs; issendxmpp=1 is always appended.
	 */
	private String getUniPayUrl(){
	    String request = AuthManager.GetInstance().getUrlList().getUniPay()+"&issendxmpp=1";
        LogUtil.d("getUniPayUrl--------->" + request);
        return request;
	}
	
	/**
	 * Encodes the film payment URL from getMobilePayUrl as a QR bitmap of the given width and
	 * height.
	 */
	public Bitmap getMobilePayQRImage(String mid, String sid,
            String fid, String price,String title, String pid,String ptype,String mtype,int width, int heigth){
	    String request = getMobilePayUrl(mid, sid, fid, price,title, pid, ptype,mtype);
	    return QRCodeUtil.createImage(request, width, heigth);
	}

	/**
	 * Builds the uni-pay URL for buying a film item; only the title is encoded, and this builder
	 * writes Datetime with a capital D, unlike the lowercase datetime in getCommonUrl.
	 */
	public String getMobilePayUrl(String mid, String sid,
	        String fid, String price,String title, String pid,String ptype,String mtype){

	    try {
	    	LogUtil.d("getMobilePayUrl --------------------------------> "+title);
            // UTF-8 encoding keeps spaces and ampersands in the title from breaking the query; if
            // any exception occurs here, the title goes in unencoded.
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
	    String request = getUniPayUrl()
	            +"&mid="+mid
	            +"&sid="+sid
	            +"&fid="+fid
	            +"&pid="+pid
	            +"&ptype="+ptype
	            +"&title="+title
	            +"&price="+price
	            +"&mtype="+mtype
	            +"&responseformat=xml"
	            +"&Datetime="+DateUtil.getDateTime()
	            +"&ordertype="+ORDER_TYPE_FILM;
        LogUtil.d("getMobilePayUrl--------->" + request);
        return request;
	}

	/**
	 * Recharge variant of the uni-pay URL: only price, format, time and ordertype 0.
	 */
	public String getMobilRechargeUrl(String price){
	  String request = getUniPayUrl()
           +"&price="+price
           +"&responseformat=xml"
           +"&Datetime="+DateUtil.getDateTime()
           +"&ordertype="+ORDER_TYPE_RECHARGE;
	  LogUtil.d("getMobilRechargeUrl--------->" + request);
	  return request;
	}

	   /**
	    * Draws the product payment URL from getMobileOrderUrl as a QR bitmap.
	    */
	   public Bitmap getMobileOrderQRImage(String price, String title, String pid, String ptype,int width, int heigth){
	        String request = getMobileOrderUrl(price,title, pid, ptype);
	        return QRCodeUtil.createImage(request, width, heigth);
	    }
	   /**
	    * Product variant of the uni-pay URL with ordertype 2; no film ids or mtype are added.
	    */
	   public String getMobileOrderUrl( String price,String title, String pid,String ptype){
	       try {
               // Only UnsupportedEncodingException is caught here, while getMobilePayUrl catches
               // every exception around the same call.
               title = URLEncoder.encode(title, "UTF-8");
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }
	        String request = getUniPayUrl()
	                +"&pid="+pid
	                +"&ptype="+ptype
	                +"&title="+title
	                +"&price="+price
	                +"&responseformat=xml"
	                +"&Datetime="+DateUtil.getDateTime()
	                +"&ordertype="+ORDER_TYPE_PRODUCT;
	        LogUtil.d("getMobileOrderUrl--------->" + request);
	        return request;
	    }
	
	/**
	 * Film product query with action=product; mtype follows the three film ids.
	 */
	private String getFilmProductUrl(String mid, String sid, String fid,
			String mtype) {
		String request = getCommonUrl() + "&action=product" + "&mid=" + mid
				+ "&sid=" + sid + "&fid=" + fid + "&mtype=" + mtype;
		LogUtil.d("getFilmProductUrl--------->" + request);
		return request;
	}

	private String getUserProductUrl() {
		String request = getCommonUrl() + "&action=userproduct";
		LogUtil.d("getUserProductUrl--------->" + request);
		return request;
	}

	/**
	 * Builds the JSON request body by hand, so values are not escaped; it relies on the sequence
	 * number and datetime holding no quotes.
	 */
	private String getUserProductUrlForAuth() {
		StringBuffer param = new StringBuffer();
		param.append("{\"action\":\"userproduct\",");
		param.append("\"sequenceno\":\""+getSequenceNo()+"\",");
		param.append("\"datetime\":\""+DateUtil.getDateTime()+"\"}");
		String request = getAuthUrl(param.toString());
		LogUtil.d("getUserProductUrlForAuth--------->" + request);
		return request;
	}

	/**
	 * Auth-style form of getOrderListUrl: action userinfo, nodetype 1, page 1, page size 10000.
	 */
	private String getOrderListUrlForAuth() {
		StringBuffer param = new StringBuffer();
		param.append("{\"action\":\"userinfo\",");
		param.append("\"nodetype\":\"1\",");
		param.append("\"p\":\"1\",");
		param.append("\"psize\":\"10000\",");
		param.append("\"sequenceno\":\""+getSequenceNo()+"\",");
		param.append("\"datetime\":\""+DateUtil.getDateTime()+"\"}");
		String request = getAuthUrl(param.toString());
		LogUtil.d("getOrderListUrlForAuth--------->" + request);
		return request;
	}

	/**
	 * Auth-style form of getConsumeListUrl using action revenueinfo.
	 */
	private String getConsumeListUrlForAuth() {
		StringBuffer param = new StringBuffer();
		param.append("{\"action\":\"revenueinfo\",");
		param.append("\"p\":\"1\",");
		param.append("\"psize\":\"10000\",");
		param.append("\"sequenceno\":\""+getSequenceNo()+"\",");
		param.append("\"datetime\":\""+DateUtil.getDateTime()+"\"}");
		String request = getAuthUrl(param.toString());
		LogUtil.d("getConsumeListUrlForAuth--------->" + request);
		return request;
	}

	/**
	 * Places the JSON body inside a req/data wrapper in the reqinfo query parameter without URL
	 * encoding, and targets the query path on the auth server instead of the account URL.
	 */
	private String getAuthUrl(String param) {
		return AuthManager.GetInstance().getAuthServer() + "/query?reqinfo=<req><data>"
			+param+"</data></req>";
	}

	/**
	 * Takes pid, ptype and start time from the product; the ptype is sent as feetype.
	 */
	private String getOrderUrl(Product product) {
		return getOrderUrl(product.getPid(), product.getPtype(),
				product.getStartTime());
	}

	/**
	 * Delayed-deduct order request; every id is appended unencoded.
	 */
	private String getOrderUrl(String mid, String sid, String fid, String pid) {
		String request = getCommonUrl() + "&action=delaydeduct" + "&mid=" + mid
				+ "&sid=" + sid + "&fid=" + fid + "&pid=" + pid;
		LogUtil.d("getOrderUrl--------->" + request);
		return request;
	}

	/**
	 * actiontype=4 order request; startTime is passed on as given.
	 */
	private String getOrderUrl(String pid, String ptype, String startTime) {
		String request = getCommonUrl() + "&actiontype=4" + "&pid=" + pid
				+ "&feetype=" + ptype + "&starttime=" + startTime;
		LogUtil.d("getOrderUrl--------->" + request);
		return request;
	}
	
	private String getCancelOrderUrl(Product product) {
		return getCancelOrderUrl(product.getPid(), product.getPtype());
	}
	
	/**
	 * actiontype=5 cancel request; it has the same shape as the order URL but without starttime.
	 */
	private String getCancelOrderUrl(String pid, String ptype) {
	    String request = getCommonUrl() + "&actiontype=5" + "&pid=" + pid
                + "&feetype=" + ptype;
        LogUtil.d("getCancelOrderUrl--------->" + request);
        return request;
    }

	/**
	 * Recharge request: actiontype=2 with the user id and card number, and orderfrom fixed at 0.
	 */
	private String getRechargeUrl(String uid, String cardNo) {
		String request = getCommonUrl() + "&actiontype=2" + "&uid=" + uid
				+ "&cardno=" + cardNo + "&orderfrom=0";
		LogUtil.d("getRechargeUrl--------->" + request);
		return request;
	}

	/**
	 * The log tag repeats getRechargeUrl, so log lines from here and from getRechargeUrl look the
	 * same.
	 */
	private String getAccountUserUrl() {
		String request = getCommonUrl() + "&action=queryterminal"
				+ "&version=v1.0";
		LogUtil.d("getRechargeUrl--------->" + request);
		return request;
	}

	/**
	 * Order list: actiontype=1 with nodetype=1; only nodetype separates it from the recharge list.
	 */
	private String getOrderListUrl() {
		String request = getCommonUrl() + "&actiontype=1&nodetype=1&p=1" + "&psize=10000";
		LogUtil.d("getOrderListUrl--------->" + request);
		return request;
	}

	/**
	 * Recharge list: actiontype=1 with nodetype=2.
	 */
	private String getRechargeListUrl() {
		String request = getCommonUrl() + "&actiontype=1&nodetype=2&p=1" + "&psize=10000";
		LogUtil.d("getRechargeListUrl--------->" + request);
		return request;
	}

	/**
	 * Consumption list uses actiontype=6 and carries no nodetype.
	 */
	private String getConsumeListUrl() {
		String request = getCommonUrl() + "&actiontype=6&p=1"
				+ "&psize=10000";
		LogUtil.d("getConsumeListUrl--------->" + request);
		return request;
	}

	/**
	 * Returns null when no agreement URL is set, an empty string when the connection fails, and
	 * otherwise the body with line-break tags turned into newlines.
	 */
	public String getOrderAgreementContent() {
		StringBuffer httpMessage = new StringBuffer();
		String buy_message_temp = "";
		String request = getOrderAgreementUrl();
		if (TextUtils.isEmpty(request)) {
			buy_message_temp=null;
		} else {
			LogUtil.d("getOrderAgreementContent--------->" + request);
			if (NetUtil.connectServer(request, httpMessage)) {
				// The pattern needs at least one whitespace character before the slash, so a break
				// tag written with no space stays in the text.
				buy_message_temp = httpMessage.toString().replaceAll(
						"<br\\s+/>", "\n");
			}
		}
		return buy_message_temp;
	}

	private String getOrderAgreementUrl() {
		return AuthManager.GetInstance().getUrlList().getOrderAgreement();
	}
	
	/**
	 * Unlike the order agreement, there is no empty-URL check here; a failed connection gives an
	 * empty string, never null.
	 */
	public String getRegisterAgreementContent() {
		StringBuffer httpMessage = new StringBuffer();
		String buy_message_temp = "";
		String request = getRegisterAgreementUrl();
		LogUtil.d("getRegisterAgreementContent--------->" + request);
		if (NetUtil.connectServer(request, httpMessage)) {
			buy_message_temp = httpMessage.toString().replaceAll(
					"<br\\s+/>", "\n");
		}
		return buy_message_temp;
	}

	private String getRegisterAgreementUrl() {
		return AuthManager.GetInstance().getUrlList().getRegisterAgreement();
	}

	/**
	 * Builds a request sequence number from a fixed prefix and the current time; for example, hour
	 * 3, minute 5, second 9 and millisecond 42 give 030509 then 0000042 after the year.
	 */
	private String getSequenceNo() {
		long curSystemTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(curSystemTime);
		int mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.HOUR is the 12-hour field, so the value lies between 0 and 11; there are no
		// month or day fields.
		int mHour = mCalendar.get(Calendar.HOUR);
		int mMinutes = mCalendar.get(Calendar.MINUTE);
		int mSeconds = mCalendar.get(Calendar.SECOND);
		int mMiliSeconds = mCalendar.get(Calendar.MILLISECOND);
		// The %4d pads the year with spaces to width 4, and %07d left-pads the milliseconds with
		// zeros to seven digits.
		String sequenceNo = String.format("%s_%4d%02d%02d%02d%07d",
				"10000101", mYear, mHour, mMinutes, mSeconds, mMiliSeconds);
		return sequenceNo;
	}
	/**
	 * Asks the card service for one card number: it builds a sequence number from dataFilePath
	 * plus a timestamp, encrypts it with the create value, then decrypts the returned card number
	 * with the same key. Returns null if any step throws.
	 */
	public String getCardno(String dataFilePath, String create) {
		long curSystemTime = System.currentTimeMillis();
		// The sssss field pads the seconds to five digits, so second 7 is written as 00007.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmsssss");
		String dateTime = dateFormat.format(new Date(curSystemTime));
		String sequenceno = dataFilePath + dateTime;
		String creatNo = EncryptUtil.requestEncrypt(sequenceno, create,
				"YOUR_CARD_KEY");
		String request = "http://cardauth.example/tv/playauth.php?"
				+ "actiontype=21" + "&createno=" + creatNo + "&num=1" + "&sequenceno="
				+ sequenceno + "&format=1" + "&type=1";
		Log.d("sj", "--------getCardno-----url-->>" + request);
		GetCardNoResultParser getCardNoResultParser = new GetCardNoResultParser();
		String cardno = null;
		try {
			getCardNoResultParser.setUrl(request);
			// getResult and getCardno are chained inside the try, so a missing result ends in the
			// catch and cardno stays null.
			cardno = EncryptUtil.cardnoDecrypt(getCardNoResultParser.getResult().getCardno(), "YOUR_CARD_KEY");
			Log.d("sj", "-------getCardno------->>");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("sj", "Exception--------getCardno------->>");
		}
		return cardno;
	}

	/**
	 * Obtains a card number through getCardno and recharges the current user with it, returning
	 * the recharge status text; the number is passed on even when it is null.
	 */
	public String order(String dataFilePath, String create){
		String cardnum = GetInstance().getCardno(dataFilePath, create);
		Log.d("sj", "cardNo==================》》》" + (cardnum != null));
		String uid = AuthManager.GetInstance().getUser().getUid();
		RechargeResult rechargeResult = GetInstance().recharge(uid, cardnum);
		String status = rechargeResult.getStatus();
		return status;
	}
	
	/**
	 * Requests a WeChat QR item keyed by the current user's uid as scene_id; it parses the reply
	 * only when the connection succeeds, and otherwise returns null.
	 */
	public WeiXinQRItem getWerXinQR(){
		String request = getWeiXinQRUrl()+"&scene_id="+AuthManager.GetInstance().getUser().getUid();
		LogUtil.d("getWerXinQR--------->" + request);
		WeiXinQRItem weiXinQRItem = null;
		StringBuffer buffer = new StringBuffer();
		if(NetUtil.connectServer(request, buffer)){
		    WeiXinQRItemParser parser = new WeiXinQRItemParser();
		    parser.parse(buffer.toString());
		    weiXinQRItem = parser.getItem();
		}
		return weiXinQRItem;
	}
	
	/**
	 * Reports the device's local IP to the WeChat report URL.
	 */
	public void sendIpToWeiXin(){
	    String ip = DeviceUtil.getLocalIpAddress();
	    String request = getWeiXinReportUrl()+"&ip="+ip;
	    LogUtil.d("sendIpToWeiXin--------->" + request);
	    // Whether the connection succeeded is not checked, so nothing tells the caller if the
	    // report was sent.
	    NetUtil.connectServer(request);
	}
	
	private String getWeiXinQRUrl(){
		return AuthManager.GetInstance().getUrlList().getWeixinqrCode();
	}
	
	private String getWeiXinReportUrl(){
	    return AuthManager.GetInstance().getUrlList().getWeixinReport();
	}
	
	/**
	 * Lets outside code supply cooperation product ids and login state, which this class reads
	 * through the two cooperation methods.
	 */
	public interface ICooprationAccountListener{
		public List<String> getProductIdList();
		public boolean isLoging();
	}

	/**
	 * Replaces any earlier listener; passing null restores the null and false fallbacks.
	 */
	public void setCooprationAccountListener(ICooprationAccountListener cooprationAccountListener){
		this.cooprationAccountListener = cooprationAccountListener;
	}
	/**
	 * Null when no listener is set, otherwise whatever the listener returns.
	 */
	public List<String> getCooprationProductIdList() {
		return cooprationAccountListener!=null?cooprationAccountListener.getProductIdList():null;
	}

	/**
	 * False when no listener is set.
	 */
	public boolean isCooprationLogin() {
		return cooprationAccountListener!=null?cooprationAccountListener.isLoging():false;
	}
	
	/**
	 * Posts a JSON request to the short-link service and returns the short link only when err_code
	 * is "0"; a missing URL, a failed post, bad JSON or a nonzero code all give null.
	 */
	public String getShortLink(String longLink){
	    String linkshortUrl = null;
		if(AuthManager.GetInstance().getUrlList() != null && !TextUtils.isEmpty(AuthManager.GetInstance().getUrlList().getLinkShort())) {
		    linkshortUrl = AuthManager.GetInstance().getUrlList().getLinkShort();
	        // Drops everything from the first question mark onward, because the request data goes
	        // in the POST body, not the query.
	        if(linkshortUrl.contains("?")){
	            linkshortUrl=linkshortUrl.substring(0, linkshortUrl.indexOf("?"));
	        }
	        LogUtil.d("linkshortUrl---->"+linkshortUrl);
	        JSONObject jsonObject=new JSONObject();
	        try {
                jsonObject.put("version", "1.0");
                jsonObject.put("longlink", longLink);
                jsonObject.put("source", "0001");
            } catch (JSONException e) {
                e.printStackTrace();
            }
	        LogUtil.d("json:" + jsonObject.toString());
	        StringBuffer httpMessage = new StringBuffer();
	        if(NetUtil.doPost(linkshortUrl, jsonObject.toString(), httpMessage)){
	            try {
                    JSONObject json = new JSONObject(httpMessage.toString());
                    // getString throws when a key is missing, so a reply lacking err_msg, err_code
                    // or shortlink ends in the catch and then null.
                    String err_msg = json.getString("err_msg");
                    String err_code = json.getString("err_code");
                    String shortlink = json.getString("shortlink");
                    if("0".equals(err_code)) {
                        return shortlink;
                    }else {
                        LogUtil.d("getShortLink --> err_msg:"+err_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
	        }
		}
		return null;
	}
	
	/**
	 * Gift-card query through the auth-style URL; null if the parser throws.
	 */
	public GiftCardInfo giftCard(){
		GiftCardInfo giftCardInfo = null;
		 String url = getGiftCardUrl();
	        GiftCardInfoParser parser = new GiftCardInfoParser();
	        try {
	             parser.setUrl(url);
	             giftCardInfo= parser.getGiftCardInfo();
	        } catch (Exception e) {
	            LogUtil.d("giftCard----->Exception");
	        }
		return giftCardInfo;
	}

	/**
	 * Gift-card check through the auth-style URL; null on any exception.
	 */
	public CheckGiftCardInfo checkGiftCard() {
		CheckGiftCardInfo checkGiftCardInfo = null;
		 String url = getCheckGiftCardUrl();
	        CheckGiftCardInfoParser parser = new CheckGiftCardInfoParser();
	        try {
	             parser.setUrl(url);
	             checkGiftCardInfo= parser.getCheckGiftCardInfo();
	        } catch (Exception e) {
	            LogUtil.d("checkGiftCard----->Exception");
	        }
		return checkGiftCardInfo;
	}

	/**
	 * The JSON key is spelled versioin here and in getCheckGiftCardUrl, and the server receives it
	 * in that form.
	 */
	private String getGiftCardUrl() {
		StringBuffer param = new StringBuffer();
		param.append("{\"action\":\"giftcard\",");
		param.append("\"versioin\":\"1\"}");
		String request = getAuthUrl(param.toString());
		LogUtil.d("getGiftCardUrl--------->" + request);
		return request;
	}
	
	private String getCheckGiftCardUrl() {
		StringBuffer param = new StringBuffer();
		param.append("{\"action\":\"checkgiftcard\",");
		param.append("\"versioin\":\"1\"}");
		String request = getAuthUrl(param.toString());
		LogUtil.d("getCheckGiftCardUrl--------->" + request);
		return request;
	}
}
