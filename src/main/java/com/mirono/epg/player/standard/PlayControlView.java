/*
 * Builds a full-screen player overlay in code and drives it from play-state changes,
 * remote-control keys and a timed message queue. The view is a vertical stack: a title strip, an
 * empty spacer, a middle area for the pause or seek icon and the buffering panel, and a bottom
 * strip with the progress bar and time labels. Callers report states through showPlayStatus and
 * positions through updatePlayStatus. onKey turns held left/right keys into repeating preview
 * steps on the bar, and the handler later seeks the player to the previewed spot and resumes. A
 * single worker thread polls the download speed about once a second and posts it back for display.
 */
package com.mirono.epg.player.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.epg.player.utils.MironoPlayerUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义播放浮层控制器
 */
public class PlayControlView extends LinearLayout implements View.OnKeyListener
{
	
	/**
	 * Player interface set by initData; the handler, onKey, updatePlayStatus and the speed poller
	 * all dereference it, so none of them may run before initData.
	 */
	private IPlayerFace		playface;
	
	private static final String TAG = "PlayControlView";


	// 跳转时间 10 s
	private static final int FAST_TO_TIME = 10;	
	private PlayProgressbar progressbar;
	/**
	 * Top, middle and bottom rows of the stack; top and bottom start INVISIBLE, are shown by
	 * showVideoInfo and are slid away by startHideBarViewAnim.
	 */
	private RelativeLayout rlBottom, rlMid, rlTop;
	private TextView contentnameTextView,filmnameTextView;
	
	// 进度条id
	public static final int PROGRESSBAR_ID = 18;

	/**
	 * These ids serve only as anchors for RelativeLayout rules inside this overlay, so they must
	 * stay distinct for RIGHT_OF, ALIGN_BOTTOM and ABOVE to resolve to the intended sibling.
	 */
	public static final int PLAYTIME_ID = 19;
	
	public static final int FILENAME_ID = 17;

	public static final int TOTALTIME_ID = 20;
	
	public static final int HINT_ID = 21;
	
	/**
	 * Of seven weight shares, the title gets 1, the spacer 1 (it reuses the title params), the
	 * middle 3 and the bottom 2, e.g. about 309 px of a 1080 px tall view for the bottom strip.
	 */
	private static final int BOTM_WEIGHT = 2;
	private static final int MID_WEIGHT = 3;
	private static final int TOP_WEIGHT = 1;
	/**
	 * Scaled in init: 1.25× (50 dp) before the title, 1× (40 dp) beside the time labels and 2.25×
	 * (90 dp) on both sides of the bar.
	 */
	private static final int BAR_MARGINLEFT = 40;
	private static final int BAR_MARGINBOTTOM = 50;
	private static final int INFO_TEXT_SIZE = 18;
	
	/**
	 * Handler message codes; each what value is distinct so hasMessages and removeMessages can
	 * target one pending action.
	 */
	private static final int SEEK_START_LEFT = 1;

	private static final int SEEK_START_RIGHT = 2;

	private static final int SEEK_END = 3;

	private static final int HIDE_PROGRESSBAR = 4;

	private static final int GET_SPEED_INTERVAL = 1000;

	protected static final int SET_SPEED = 5;
	
	protected static final int HIDE_PLAYSTATUSIMAGEVIEW = 6;

	/**
	 * Current seek step in seconds, shared by every instance because it is static; it grows by 10
	 * per repeat, is capped at 120, and SEEK_END resets it to 0.
	 */
	private static int	seek_time = 0;

	private ImageView	playStatusImageView;

	private LinearLayout bufferLayout;

	private TextView	speedTextView;
	
	/**
	 * Keeps the speed-polling loop running; written by showPlayStatus and read by the worker
	 * thread on each pass.
	 */
	private boolean loop = true;

	/**
	 * Last status given to showPlayStatus; the hide animations leave the strips visible when it is
	 * Pause.
	 */
	private PlayStatus currentStatus;
	
	/**
	 * Set by Prepare and cleared by hideStatusView, which then delays that hide by 2 s instead of
	 * hiding at once.
	 */
	private boolean	isParpare=false;
	
	private TextView	totalTimeTextView;

	private TextView	playTimeTextView;

	/**
	 * Created lazily with one worker thread, so queued polling tasks run strictly one after
	 * another.
	 */
	private ExecutorService	exec;
	
	/**
	 * Written by the worker thread just before it posts SET_SPEED, which copies it into
	 * speedTextView.
	 */
	private String  speedText="0k/s";
	
	private TextView infoTextView;
	
	private TextView hintTextView;
	
	/**
	 * Built once on the first hide, from the strips' measured heights at that moment.
	 */
	private TranslateAnimation	topHideAnimation;
	private TranslateAnimation	bottomaAnimation;
	
	public PlayControlView(Context context)
	{
		super(context);
		init(context);
	}
	
	public PlayControlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	int qihoo_seek=40;
	
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the view; the speed worker posts here so only that thread touches the TextView.
	 */
	private Handler	handler	= new Handler()
							{
								
								public void handleMessage(Message msg)
								{
									switch (msg.what)
									{
									// Applies the previewed position: the bar holds milliseconds,
									// so its progress goes straight to seekTo, then playback
									// resumes. It arrives 1 s after SEEK_END, and any new seek
									// step in that second cancels it, so only the final position
									// is sought.
									case HIDE_PLAYSTATUSIMAGEVIEW:
										playface.getMediaPlayer().seekTo(
												(int) progressbar.getProgress());
										playface.getMironoMediaController().doPlay();
										playStatusImageView.setVisibility(View.GONE);
										handler.removeMessages(msg.what);
										break;
									// Each step moves from the bar's already-moved position.
									// Starting at 100 s, holding gives 110, 130, 160, 200 s
									// because the offset passed is 10, 20, 30, 40; once seek_time
									// hits 120 the offset stays at 130 per 200 ms step.
									case SEEK_START_LEFT:
										if(handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW))
											handler.removeMessages(HIDE_PLAYSTATUSIMAGEVIEW);
										setSeekDiaplayTime(seek_time + FAST_TO_TIME, msg.what);
										seek_time += FAST_TO_TIME;
										if (seek_time >= 120)
										{
											seek_time = 120;
										}
										handler.sendEmptyMessageDelayed(
												msg.what, 200);
										
										break;
									// Same stepping as the left case; setSeekDiaplayTime applies
									// the direction.
									case SEEK_START_RIGHT:
										if(handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW))
											handler.removeMessages(HIDE_PLAYSTATUSIMAGEVIEW);
										setSeekDiaplayTime(seek_time + FAST_TO_TIME, msg.what);
										seek_time += FAST_TO_TIME;
										if (seek_time >= 120)
										{
											seek_time = 120;
										}
										handler.sendEmptyMessageDelayed(
												msg.what, 200);
										break;
									// Resetting the step makes the next hold start again at 10 s;
									// the player seek itself waits one second for
									// HIDE_PLAYSTATUSIMAGEVIEW.
									case SEEK_END:
										seek_time = 0;
										if(handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW))
											handler.removeMessages(HIDE_PLAYSTATUSIMAGEVIEW);
										handler.sendEmptyMessageDelayed(	HIDE_PLAYSTATUSIMAGEVIEW, 1000);
										handler.removeMessages(msg.what);
										break;
									// Removing a pending step ends the repeat without posting
									// SEEK_END, so no player seek follows from it.
									case HIDE_PROGRESSBAR:
										startHideBarViewAnim();
										if (handler
												.hasMessages(SEEK_START_LEFT))
										{
											handler.removeMessages(SEEK_START_LEFT);
											playStatusImageView
													.setVisibility(View.GONE);
										}
										if (handler
												.hasMessages(SEEK_START_RIGHT))
										{
											handler.removeMessages(SEEK_START_RIGHT);
											playStatusImageView
													.setVisibility(View.GONE);
										}
										handler.removeMessages(msg.what);
										break;
									case SET_SPEED:
										speedTextView.setText(speedText);
										Log.d(TAG, "speed---> " + speedText);
										break;

									default:
										break;
									}
								}
								
							};

	/**
	 * True while the bottom slide runs; onKey consumes every key meanwhile.
	 */
	boolean	isExecAnim	= false;

	/**
	 * Moves the bar, not the player, by i seconds from its current position and shows the
	 * direction icon. The result is clamped to 0..max-5 seconds, e.g. with a 600 000 ms duration a
	 * forward step stops at 595 s. Any other whichView treats i as an absolute second count with
	 * the forward icon.
	 */
	protected void setSeekDiaplayTime(int i, int whichView)
	{
		boolean forward = true;
		int max = (int) progressbar.getMax() / 1000;
		System.out.println(i);
		System.out.println("max " + max);
		double current = progressbar.getProgress() / 1000;
		switch (whichView)
		{
		case SEEK_START_RIGHT:
			forward = true;
			i = (int) (current + i);
			if (i >= max - 5)
			{
				i = max - 5;
			}
			System.out.println("seekTime SEEK_START_RIGHT " + i);
			break;

		case SEEK_START_LEFT:
			forward = false;
			i = (int) (current - i);
			if (i <= 0)
			{
				i = 0;
			}
			System.out.println("seekTime SEEK_START_LEFT " + i);
			break;
		}
		progressbar.setProgress(i * 1000, forward);
		if (forward)
		{
			playStatusImageView.setImageResource(R.drawable.play_forward);
		}
		else
		{
			playStatusImageView.setImageResource(R.drawable.play_reverse);
		}
		// The buffering panel shares the icon's centred spot, so it is hidden to keep the two from
		// overlapping.
		rlMid.setVisibility(View.VISIBLE);
		playStatusImageView.setVisibility(View.VISIBLE);
		bufferLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Every field the other methods use is assigned here, so both constructors call it first.
	 */
	@SuppressLint("NewApi")
	private void init(Context context)
	{
		
		setOrientation(VERTICAL);
		
		// ---------------------------------顶框------------------------------------------------------------------
		rlTop = new RelativeLayout(getContext());
		filmnameTextView = new TextView(getContext());
		filmnameTextView.setText("");
		filmnameTextView.setId(FILENAME_ID);
		RelativeLayout.LayoutParams rlFilmnameTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlFilmnameTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlFilmnameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		int leftMargininPx = (int) DisplayUtil.dip2px(BAR_MARGINLEFT * 1.25f, density);
		rlFilmnameTextViewParams.leftMargin = leftMargininPx;
		filmnameTextView.setTextColor(Color.parseColor("#f1f1f1"));
		filmnameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(30, density));
		rlTop.addView(filmnameTextView, rlFilmnameTextViewParams);  
		
		contentnameTextView = new TextView(getContext()); 
		contentnameTextView.setText("");
		contentnameTextView.setTextColor(Color.parseColor("#f1f1f1"));
		contentnameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(30, density));
		
		RelativeLayout.LayoutParams rlContentnameTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlContentnameTextViewParams.addRule(RelativeLayout.RIGHT_OF, FILENAME_ID);
		rlContentnameTextViewParams.leftMargin = (int) DisplayUtil.dip2px(10, density);
		rlContentnameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rlTop.addView(contentnameTextView,rlContentnameTextViewParams);
		
		
		LinearLayout.LayoutParams topParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				0, TOP_WEIGHT);
		
		// Invisible spacer taking an equal weight-1 share below the title, keeping the middle area
		// off the top.
		View view= new View(getContext());
		view.setVisibility(View.INVISIBLE);
		view.setBackgroundColor(Color.TRANSPARENT);
		
		addView(rlTop, topParams);
		addView(view, topParams);
		
		// Opaque black fading to transparent downward darkens only the top edge; the bottom strip
		// uses the reverse direction.
		int[] topGradColors = { Color.parseColor("#ff000000"),
				Color.parseColor("#00000000") };
		GradientDrawable topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				topGradColors);
		
		rlTop.setBackgroundDrawable(topDrawable);
		// INVISIBLE keeps the row's share of the height, so the other rows do not shift when it
		// appears.
		rlTop.setVisibility(View.INVISIBLE);

		// ---------------------------------中间框------------------------------------------------------------------
		rlMid = new RelativeLayout(getContext());
		LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, MID_WEIGHT);
		addView(rlMid, midParams);
		
		RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		playStatusImageView = new ImageView(context);
		// The icon and bufferLayout share these centred params, so callers show one and hide the
		// other.
		rpl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlMid.addView(playStatusImageView, rpl);

		bufferLayout = new LinearLayout(context);
		bufferLayout.setBackgroundResource(R.drawable.bg_play_buffer);
		bufferLayout.setOrientation(LinearLayout.VERTICAL);
		bufferLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		ProgressBar pb = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		bufferLayout.addView(pb);

		speedTextView = new TextView(context);
		speedTextView.setTextColor(Color.parseColor("#f1f1f1"));
		speedTextView.setText("0KB/s");
		speedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE, getContext()));
		
		speedTextView.setGravity(Gravity.CENTER);
		bufferLayout.addView(speedTextView);
		
		 infoTextView = new TextView(context);
		 infoTextView.setGravity(Gravity.CENTER);
		 infoTextView.setTextColor(Color.parseColor("#f1f1f1"));
		 infoTextView.setText("正在缓冲...");
		 infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE, getContext()));
		bufferLayout.addView(infoTextView);
		 
		rlMid.addView(bufferLayout, rpl);
		

		// ---------------------------------进度条框------------------------------------------------------------------
		rlBottom = new RelativeLayout(getContext() ); 
		LinearLayout.LayoutParams bottomParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				0, BOTM_WEIGHT);
		addView(rlBottom, bottomParams);
		
		
		int[] bottomGradColors = { Color.parseColor("#ff000000"),
				Color.parseColor("#00000000") };
		GradientDrawable bottomDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				bottomGradColors);
		
		rlBottom.setBackgroundDrawable(bottomDrawable);
		rlBottom.setVisibility(View.INVISIBLE);
		
		playTimeTextView = new TextView(getContext());
		playTimeTextView.setText("00:00:00");
		playTimeTextView.setId(PLAYTIME_ID);
		playTimeTextView.setTextColor(Color.parseColor("#f1f1f1"));
		playTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE, getContext()));
		
		RelativeLayout.LayoutParams rlPlayTimeTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlPlayTimeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlPlayTimeTextViewParams.leftMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT, getContext());
		// Aligning with the bar's bottom through its id keeps both labels level with it at either
		// end.
		rlPlayTimeTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, PROGRESSBAR_ID);
		rlBottom.addView(playTimeTextView,rlPlayTimeTextViewParams);
		
		totalTimeTextView = new TextView(getContext());
		totalTimeTextView.setText("00:00:00");
		totalTimeTextView.setId(TOTALTIME_ID);
		totalTimeTextView.setTextColor(Color.parseColor("#f1f1f1"));
		totalTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE, getContext()));
		
		RelativeLayout.LayoutParams rlTotalTimeTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlTotalTimeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlTotalTimeTextViewParams.rightMargin = (int) DisplayUtil.dip2px(BAR_MARGINLEFT, getContext());
		rlTotalTimeTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, PROGRESSBAR_ID);
		rlBottom.addView(totalTimeTextView,rlTotalTimeTextViewParams);
		
		
		progressbar = new PlayProgressbar(getContext());
		// Passes this view, which implements View.OnKeyListener, to the bar and gives the bar
		// focus for remote keys.
		progressbar.setSeekOnkeyListener(this);
		progressbar.setId(PROGRESSBAR_ID);
		progressbar.requestFocus();
		// set Progress Param
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ABOVE,HINT_ID);
		// 40 × 2.25 = 90 dp on each side, against 40 dp for the time labels at the same ends.
		int marinLeft = (int) DisplayUtil.dip2px(BAR_MARGINLEFT*2.25f, getContext());
		rl.leftMargin = marinLeft;
		rl.rightMargin=marinLeft;
		progressbar.setPadding(progressbar.getPaddingLeft(), progressbar.getPaddingTop(), progressbar.getPaddingRight(), progressbar.getPaddingBottom()+6);
		rlBottom.addView(progressbar, rl);

		hintTextView=new TextView(getContext());
		hintTextView.setId(HINT_ID);
		// Starts GONE; showHintMsg reveals it below the bar.
		hintTextView.setVisibility(View.GONE);
		hintTextView.setTextColor(Color.parseColor("#f1f1f1"));
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(INFO_TEXT_SIZE, getContext()));
		
		RelativeLayout.LayoutParams hintTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		hintTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintTextViewParams.bottomMargin=(int) DisplayUtil.dip2px(BAR_MARGINBOTTOM, getContext());
		
		rlBottom.addView(hintTextView,hintTextViewParams);
	}

	/**
	 * The episode name is shown only when the controller holds more than one play item. Bar max
	 * and progress restart at 0 until updatePlayStatus reports the duration.
	 */
	public void initData(IPlayerFace playerface)
	{
		this.playface=playerface;
		filmnameTextView.setText(playerface.getMironoMediaController().getCurrentPlayItem().getFilmName());
		if (playerface.getMironoMediaController().getPlayItems().size()>1) {
			contentnameTextView.setText(playerface.getMironoMediaController().getCurrentPlayItem().getContentName());
		}		
		progressbar.setMax(0L);
		progressbar.setProgress(0L);
	}
	
	/**
	 * Records the status, shows the overlay, hides the status icon, then sets panels per status.
	 * startGetDownspeed runs after every call, so each call that leaves loop true queues another
	 * polling task. Always returns true.
	 */
	public boolean showPlayStatus(PlayStatus status)
	{
		currentStatus=status;
		Log.e(TAG, "status "+status.toString());
		setVisibility(View.VISIBLE);
		playStatusImageView.setVisibility(View.GONE);
		switch (status)
		{
		case Play:
			loop=true;
			rlMid.setVisibility(View.INVISIBLE);
			infoTextView.setVisibility(View.INVISIBLE);
			speedTextView.setVisibility(View.INVISIBLE);
			break;
		case Pause:
			// Cancels any pending or running hide so both strips stay up with the pause icon.
			loop=false;
			if (handler.hasMessages(HIDE_PROGRESSBAR))
			{
				handler.removeMessages(HIDE_PROGRESSBAR);
			}
			clearHideBarViewAnim();
			showVideoInfo();
			rlMid.setVisibility(View.VISIBLE);
			progressbar.showSeekInfo(View.INVISIBLE);
			playStatusImageView.setVisibility(View.VISIBLE);
			playStatusImageView.setImageResource(R.drawable.play_pause);
			break;
		case Prepare:
			isParpare=true;
			loop=true;
			rlMid.setVisibility(View.VISIBLE);
			progressbar.showSeekInfo(View.INVISIBLE);
			bufferLayout.setVisibility(View.VISIBLE);
			infoTextView.setText(R.string.buffering);
			infoTextView.setVisibility(View.VISIBLE);
			speedTextView.setVisibility(View.VISIBLE);
			showVideoInfo();
			break;
		case Stop:
			loop=false;
			// Shutting the executor down is permanent here, since startGetDownspeed never replaces
			// a non-null exec.
			setVisibility(View.GONE);
			stopSpeedThreadPool();
			break;
		case Buffering:
			loop=true;
			// While a seek preview is pending, the buffering panel stays hidden so it does not
			// cover the direction icon.
			if (!isSeek())
			{
				rlMid.setVisibility(View.VISIBLE);
				bufferLayout.setVisibility(View.VISIBLE);
				infoTextView.setText(R.string.buffering);
				infoTextView.setVisibility(VISIBLE);
				speedTextView.setVisibility(VISIBLE);
			}
			break;
		case Timeout:
			loop=false;
			setVisibility(View.GONE);
			playface.getMironoMediaController().showDialog(R.string.buffering_timeout);
			break;
		case Error:
			loop=false;
			setVisibility(View.GONE);
			playface.getMironoMediaController().showDialog(R.string.buffering_error);
			break;
			
		// With no break this falls into default, which does nothing more.
		case Next:
			loop=false;
			
			infoTextView.setText("节目即将播放，请稍候...");
			speedTextView.setVisibility(GONE);
			
			
		default:
			break;
		}
		
		startGetDownspeed();
		return true;
	}
	
	private void showVideoInfo()
	{
		rlTop.setVisibility(View.VISIBLE);
		rlBottom.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Cancels a pending hide but schedules none, so the strips stay until a key release,
	 * hideStatusView or another path posts HIDE_PROGRESSBAR.
	 */
	public void showPlayerSeekbar()
	{
		if (handler.hasMessages(HIDE_PROGRESSBAR))
		{
			clearHideBarViewAnim();
			handler.removeMessages(HIDE_PROGRESSBAR);
		}
		setVisibility(View.VISIBLE);
		progressbar.showSeekInfo(View.VISIBLE);
		showVideoInfo();
	}
	
	
	/**
	 * Player positions are milliseconds: labels get whole seconds, e.g. 90 500 ms becomes 90,
	 * while the bar takes raw milliseconds.
	 */
	public void updatePlayStatus()
	{
		String currentTime = MironoPlayerUtil.secondToString(playface.getMediaPlayer().getCurrentPosition() / 1000);
		String totalTime = MironoPlayerUtil.secondToString(playface.getMediaPlayer().getDuration() / 1000);
		
		playTimeTextView.setText(currentTime);
		totalTimeTextView.setText(totalTime);
		
		progressbar.setMax(playface.getMediaPlayer().getDuration());
		
		// During a preview, including the second before the deferred seek, the bar keeps the
		// previewed position instead of snapping back.
		if (!isSeek())
		{
			progressbar.setProgress(playface.getMediaPlayer().getCurrentPosition());
		}
		
	}
	
	public void hidePlayerSeekbar()
	{
		rlBottom.setVisibility(View.INVISIBLE);
		setVisibility(View.GONE);
		Log.i(TAG, "hidePlayerSeekbar");
	}
	
	
	/**
	 * Posts the slide-out only if none is pending: 2 s late right after a prepare, otherwise at
	 * once. The buffering panel is hidden immediately either way.
	 */
	public void hideStatusView()
	{
		Log.i(TAG, "hideStatusView");
		if (isParpare) {
			isParpare=false;

			if (!handler.hasMessages(HIDE_PROGRESSBAR))
			{
				handler.sendEmptyMessageDelayed(HIDE_PROGRESSBAR, 2000);
			}

		}else{

			if (!handler.hasMessages(HIDE_PROGRESSBAR))
			{
				handler.sendEmptyMessage(HIDE_PROGRESSBAR);
			}

		}
		bufferLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Checks this view and bufferLayout's own flag only; rlMid being INVISIBLE does not make this
	 * false.
	 */
	public boolean isBufferViewVisible()
	{
		return this.getVisibility()==View.VISIBLE && bufferLayout.getVisibility()==View.VISIBLE;
	}

	/**
	 * Returns false so keys continue to other handlers, except a Back release and any key during
	 * the hide animation, which return true.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean flag=true;
		Log.i(getClass().getName(),"keycode"+keyCode+"  event"+event);
		if (!isExecAnim)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{

				// Any press stops the slide-out and its pending trigger, keeping the strips on
				// screen.
				clearHideBarViewAnim();
				handler.removeMessages(HIDE_PROGRESSBAR);
				// Seeking and toggling work only while playing or paused; otherwise a press just
				// cancels the hide.
				if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play
						|| playface.getMironoMediaController()
								.getCurrentPlayStatus() == PlayStatus.Pause)
				{
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Holding a key repeats ACTION_DOWN; this check keeps a single
						// self-rescheduling step loop per direction.
						if (!handler.hasMessages(SEEK_START_LEFT))
						{
							handler.sendEmptyMessage(SEEK_START_LEFT);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (!handler.hasMessages(SEEK_START_RIGHT))
						{
							handler.sendEmptyMessage(SEEK_START_RIGHT);
						}
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						PlayStatus currPlayStatus = playface.getMironoMediaController().getCurrentPlayStatus();
						if (currPlayStatus == PlayStatus.Play || currPlayStatus == PlayStatus.Pause) {
							playface.getMironoMediaController().switchPlayState(keyCode, event);
						}
						break;
					default:
						break;
					}
				}
			}
			else if (event.getAction() == KeyEvent.ACTION_UP)
			{
				switch (keyCode)
				{
				
				// Returns at once, skipping the 5 s countdown below.
				case KeyEvent.KEYCODE_BACK:
				    handler.sendEmptyMessage(HIDE_PROGRESSBAR);
				    return flag;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// only a seek that the key started ends in the deferred seek
					boolean seeking = handler.hasMessages(SEEK_START_LEFT)
							|| handler.hasMessages(SEEK_START_RIGHT);
					// Releasing either direction key stops both step loops and any pending hide,
					// so the strips stay while SEEK_END runs.
					if (seeking
							|| handler.hasMessages(HIDE_PROGRESSBAR))
					{
						handler.removeMessages(SEEK_START_LEFT);
						handler.removeMessages(SEEK_START_RIGHT);
						clearHideBarViewAnim();
						handler.removeMessages(HIDE_PROGRESSBAR);
					}
					if (seeking)
					{
						handler.sendEmptyMessage(SEEK_END);
					}
					break;

				default:
					break;
				}
				// While playing, each release restarts a 5 s countdown to the slide-out; when
				// paused none is scheduled.
				if (playface.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play)
				{
					if (handler.hasMessages(HIDE_PROGRESSBAR))
					{
						clearHideBarViewAnim();
						handler.removeMessages(HIDE_PROGRESSBAR);
					}
					handler.sendEmptyMessageDelayed(HIDE_PROGRESSBAR, 5000);
				}
			}
			flag=false;
		}

		return flag;
	}
	/**
	 * True from the first step until the deferred seek has run, while any step, SEEK_END or the
	 * delayed apply message is queued.
	 */
	public boolean isSeek()
	{
		return	(	handler.hasMessages(SEEK_START_RIGHT) ||		
				handler.hasMessages(SEEK_START_LEFT)	||
				handler.hasMessages(SEEK_END)	||
				handler.hasMessages(HIDE_PLAYSTATUSIMAGEVIEW));
	}
	
	/**
	 * Stop clears loop before calling this, so the running poll exits after its current sleep;
	 * shutdown does not interrupt it.
	 */
	private void stopSpeedThreadPool(){
		if (exec!=null) {
			exec.shutdown();
		}
	}
	
	private synchronized void startGetDownspeed()
	{
		if (exec==null) {
			exec = Executors.newSingleThreadExecutor();
		}

		if (loop)
		{
			Runnable r = new Runnable()
			{
				
				@Override
				public void run()
				{
					// Each pass fetches, sleeps 1 s, then posts, so the shown value is about a
					// second old and clearing loop ends the task within about a second.
					while (loop)
					{
						speedText=playface.getMironoMediaController().getSpeedText();
						SystemClock.sleep(GET_SPEED_INTERVAL);
						handler.sendEmptyMessage(SET_SPEED);
					}
				}
			};
			// a shut-down executor rejects new tasks
			if (!exec.isShutdown()) {
				exec.execute(r);
			}
		}
	}
	
	/**
	 * Slides the title up and the bottom strip down by their own heights over 1 s; skipped when
	 * the title is already INVISIBLE, e.g. after an earlier hide finished.
	 */
	public void startHideBarViewAnim(){
		if (rlTop.getVisibility()!=View.INVISIBLE) {
			
			if (topHideAnimation==null) {
				topHideAnimation = new TranslateAnimation(
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,-rlTop.getMeasuredHeight());
				topHideAnimation.setDuration(1000);
				topHideAnimation.setFillBefore(true);
				topHideAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}
					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}
					@Override
					public void onAnimationEnd(Animation animation)
					{
						// A pause arriving mid-slide keeps the title visible.
						if (currentStatus!=PlayStatus.Pause) {
							rlTop.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
			
			
			if (bottomaAnimation==null) {
				bottomaAnimation = new TranslateAnimation(
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,0,
						Animation.ABSOLUTE,rlBottom.getMeasuredHeight());
				bottomaAnimation.setDuration(1000);
				topHideAnimation.setFillBefore(true);
				
				bottomaAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
						// Blocks onKey for the length of the slide; cleared in onAnimationEnd.
						isExecAnim = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}
					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (currentStatus!=PlayStatus.Pause) {
							rlBottom.setVisibility(View.INVISIBLE);
						}
						isExecAnim = false;
					}
				});
			}
			
			rlTop.startAnimation(topHideAnimation);
			rlBottom.startAnimation(bottomaAnimation);
		}

	}
	
	/**
	 * Detaching both animations returns the strips to their normal place; key presses and pause
	 * call this before showing them again.
	 */
	public void clearHideBarViewAnim()
	{
		if (topHideAnimation!=null) {
			topHideAnimation.cancel();
		}
		if (bottomaAnimation!=null) {
			bottomaAnimation.cancel();
		}
		rlTop.clearAnimation();
		rlBottom.clearAnimation();
	}
	
	public void showHintMsg(String msg)
	{
		hintTextView.setText(msg);
		hintTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE, unlike the initial GONE, keeps the hint's space in the layout.
	 */
	public void hideHintMsg()
	{
		hintTextView.setVisibility(View.INVISIBLE);
	}
}
