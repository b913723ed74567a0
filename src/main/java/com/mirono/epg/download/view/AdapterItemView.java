/*
 * Shows one download as a horizontal row with its name, progress, speed, total size, state and two
 * action buttons. The children are not built in the constructor. The first notifyDataChange call
 * whose view tag is a VDownLoadItem builds them through initView, and every call then copies the
 * item's fields into them. Callers therefore set the tag and call notifyDataChange before
 * setButtonClickListener, which dereferences the buttons. Both buttons carry the item as their
 * tag, so a shared listener can tell from the tag which download was clicked and from the id which
 * action.
 */
package com.mirono.epg.download.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.downloadlib.R;

public class AdapterItemView extends BaseLinearLayout{

	/**
	 * These fixed ids let one click listener tell the left button (pause, start or play) from the
	 * right delete button; PROGRESSVIEW_ID marks the progress bar.
	 */
	public static final int LEFTBUTTONSTART_ID = 69905;
	public static final int RIGHTBUTTONSTART_ID = 69906;
	public static final int PROGRESSVIEW_ID = 69907;
	/**
	 * Kept because the child views are created later in initView, not in the constructor.
	 */
	private Context context;
	private AlwaysMarqueeTextView filmNameTextView;//影片名
	private DownProgressView progressTextView;//进度条
	private TextView progressText;//已完成
	private TextView percentTextView;//占百分比
	private TextView progressSpeedTextView;//速度
	private TextView sizeTextView;//总文件大小
	private TextView stateTextView;//下载断下载状态比如 下载中，暂停等。
	private Button buttonleft;
	private Button buttonRight;
	
	public AdapterItemView(Context context) {
		super(context);
		this.context=context;
	}
	
	
	/**
	 * Works only after the first notifyDataChange has built the buttons; before that buttonleft is
	 * still null. A null listener leaves any existing listeners in place.
	 */
	public void setButtonClickListener(OnClickListener listener) {
		if (listener != null) {
			buttonleft.setOnClickListener(listener);
			buttonRight.setOnClickListener(listener);
		}
	}
	

    @SuppressLint("NewApi")
    private void initView(VDownLoadItem item){
    	// With a null item nothing is built and every child field stays null; notifyDataChange
    	// checks for null first, so it never calls this with one.
    	if (item != null) {
			setOrientation(LinearLayout.HORIZONTAL); 
			setVerticalGravity(Gravity.CENTER_VERTICAL);
			//标题名称
			filmNameTextView=new AlwaysMarqueeTextView(context);
			filmNameTextView.setText(item.fileName==null?"":item.fileName);
			filmNameTextView.setGravity(Gravity.CENTER);
			filmNameTextView.setSingleLine(true);
			filmNameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			filmNameTextView.setTextColor(EpgColor.buttonTextColorFocused);
			filmNameTextView.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			// Top-level columns share the width by weight: name 2, progress group 2, speed 1, size
			// 1, state 1, buttons 2. The name therefore takes 2/9 of the row.
			LayoutParams layoutParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 2);
			layoutParams.rightMargin=15;
			filmNameTextView.setLayoutParams(layoutParams);
			addView(filmNameTextView);
			//进度条
			LinearLayout progressLayout=new LinearLayout(context);
			progressLayout.setGravity(Gravity.CENTER);
			LayoutParams progressParams=new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
			progressLayout.setLayoutParams(progressParams);
			progressTextView=new  DownProgressView(context);
			// Inside the progress group the bar and the finished label each weigh 4 and the
			// percent text weighs 1. Only one of bar and label is shown at a time and gone
			// children are skipped, so the shown one takes 4/5 of the group.
			LayoutParams progressViewParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
			progressViewParams.gravity=Gravity.CLIP_VERTICAL;
			progressTextView.setLayoutParams(progressViewParams);
			progressLayout.addView(progressTextView);
			progressTextView.setId(PROGRESSVIEW_ID);
			
			progressText=new TextView(context);
			progressText.setText("已完成");
			progressText.setGravity(Gravity.CENTER);
			progressText.setTextColor(EpgColor.buttonTextColorFocused);
			progressText.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			// Starts gone; notifyDataChange swaps it with the bar once the download is finished.
			progressText.setVisibility(View.GONE);
			LayoutParams progressTextParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
			progressTextParams.gravity=Gravity.CENTER;
			progressText.setLayoutParams(progressTextParams);
			progressLayout.addView(progressText);
			
			percentTextView=new TextView(context);
			percentTextView.setGravity(Gravity.CENTER);
			percentTextView.setSingleLine(true);
			percentTextView.setTextColor(EpgColor.buttonTextColorFocused);
			percentTextView.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			LayoutParams percentTextViewParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			percentTextView.setLayoutParams(percentTextViewParams);
			progressLayout.addView(percentTextView);
			addView(progressLayout);
		
			//速度
			progressSpeedTextView=new TextView (context);
			progressSpeedTextView.setGravity(Gravity.CENTER);
			progressSpeedTextView.setSingleLine(true);
			progressSpeedTextView.setTextColor(EpgColor.buttonTextColorFocused);
			progressSpeedTextView.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			LayoutParams progressSpeedTextViewParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			progressSpeedTextView.setLayoutParams(progressSpeedTextViewParams);
			addView(progressSpeedTextView);
			//总大小
			sizeTextView=new TextView(context);
			sizeTextView.setText(DownloadResourceManager.formetFileSize(item.totalSize));
			sizeTextView.setGravity(Gravity.CENTER);
			sizeTextView.setTextColor(EpgColor.buttonTextColorFocused);
			sizeTextView.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			LayoutParams textParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			sizeTextView.setLayoutParams(textParams);
			addView(sizeTextView);
			//状态
			stateTextView=new TextView(context);
			stateTextView.setGravity(Gravity.CENTER);
			stateTextView.setTextColor(EpgColor.buttonTextColorFocused);
			stateTextView.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
			LayoutParams stateParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			stateTextView.setLayoutParams(stateParams);
			addView(stateTextView);

			LinearLayout btnLayout=new LinearLayout(context);
			btnLayout.setGravity(Gravity.CENTER);
			LayoutParams btnLayoutParams=new LayoutParams(0, LayoutParams.MATCH_PARENT, 2);
			btnLayout.setLayoutParams(btnLayoutParams);
			buttonleft  =new EpgButton (context);
			buttonleft.setId(LEFTBUTTONSTART_ID);
			buttonleft.setTag(item);
			// Sets the initial button text and speed visibility; ERROR falls to default and gets
			// its text from notifyDataChange, which runs right after.
			switch (item.downType) {
			case DOWNLOADING:
			case WAITING:
				buttonleft.setText(R.string.pause);
				progressSpeedTextView.setVisibility(View.VISIBLE);
				break;
			case FINISH:
				// INVISIBLE rather than GONE keeps the speed column's space, so the size, state
				// and button columns do not widen or shift.
				progressSpeedTextView.setVisibility(View.INVISIBLE);
				buttonleft.setText(R.string.play);
				break;
			case PAUSE:
				buttonleft.setText(R.string.start);
				progressSpeedTextView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
				buttonleft.setTextColor(EpgColor.buttonTextColorFocused);
				buttonleft.setGravity(Gravity.CENTER);
				buttonleft.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
				LayoutParams buttonleftViewParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				buttonleft.setLayoutParams(buttonleftViewParams);
				btnLayout.addView(buttonleft);
			
				buttonRight=new EpgButton(context);
				buttonRight.setText(R.string.delete);
				buttonRight.setTag(item);
				buttonRight.setId(RIGHTBUTTONSTART_ID);
				buttonRight.setTextColor(EpgColor.buttonTextColorFocused);
				buttonRight.setTextSize(EpgFontManager.GetInstance().getContentSize()-1);
				LayoutParams buttonRightViewParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				buttonRight.setLayoutParams(buttonRightViewParams);
				btnLayout.addView(buttonRight);
				addView(btnLayout);
		}
    }


	@SuppressLint("NewApi")
	public void notifyDataChange() {
		// A tag that is not a VDownLoadItem, null included, hides the row but keeps its space.
		if (getTag() instanceof VDownLoadItem) {
			setVisibility(View.VISIBLE);
			VDownLoadItem downLoadItem = (VDownLoadItem) getTag();
			if (downLoadItem != null) {
				// progressSpeedTextView serves as the built flag: it stays null until initView has
				// run once with a non-null item.
				if (progressSpeedTextView == null) {
					initView(downLoadItem);
				}
				// Retagging on every call keeps button clicks pointing at the current item when
				// the row's tag is changed to another download.
				buttonleft.setTag(downLoadItem);
				buttonRight.setTag(downLoadItem);
				filmNameTextView.setText(downLoadItem.fileName);
				 progressTextView.setMax(downLoadItem.totalSize);
				 progressTextView.setProgress(downLoadItem.currentSize);
				 percentTextView.setText(downLoadItem.currentSize+"");
				 // Replaces the raw byte count set on the line before; the percent text is set
				 // once more below.
				 percentTextView.setText(progressTextView.getCurrentPercent());
				 // Rounds the speed to one decimal: realSpeed 12.345 becomes 123.45, rounds to
				 // 123, then divides back to 12.3, shown as 12.3KB/S.
				 progressSpeedTextView.setText(Math.round(downLoadItem.realSpeed*10.0)/10.0+"KB/S");
				 progressTextView.setVisibility(View.VISIBLE);
				 progressText.setVisibility(View.VISIBLE);
				// Decides between bar and finished label from the bar's own state, which is why
				// max and progress must be set first.
				if(progressTextView.isFinisth()){
				     progressText.setVisibility(View.VISIBLE);
				     progressTextView.setVisibility(View.GONE);
				}else{
				     progressText.setVisibility(View.GONE);
				     progressTextView.setVisibility(View.VISIBLE);
				}
				 sizeTextView.setText(DownloadResourceManager.formetFileSize(downLoadItem.totalSize));
				 percentTextView.setText(progressTextView.getCurrentPercent());
				 // This last assignment wins over the one two lines up and leaves the size empty
				 // when totalSize is zero or less.
				 sizeTextView.setText(downLoadItem.totalSize>0?DownloadResourceManager.formetFileSize(downLoadItem.totalSize):"");
				 switch (downLoadItem.downType) {
					case DOWNLOADING:
						stateTextView.setText("下载中");
					    buttonleft.setText(R.string.pause);
						progressSpeedTextView.setVisibility(View.VISIBLE);
						// A zero visibleSpeed clears the speed text computed above while keeping
						// its column visible.
						if (downLoadItem.visibleSpeed == 0) {
							progressSpeedTextView.setText("");
						}
						break;
					case WAITING:
						stateTextView.setText("等待");
					    buttonleft.setText(R.string.pause);
					    progressSpeedTextView.setVisibility(View.VISIBLE);
						if (downLoadItem.visibleSpeed == 0) {
							progressSpeedTextView.setText("");
						}
						break;
					case FINISH:
						stateTextView.setText("完成");
					    buttonleft.setText(R.string.play);
					    // Finished rows drop the percentage and force the bar to full, whatever
					    // the bar's own check decided above.
					    percentTextView.setText("");
						progressTextView.setVisibility(View.GONE);
						progressText.setVisibility(View.VISIBLE);
						progressTextView.setProgress(downLoadItem.totalSize);
						progressSpeedTextView.setVisibility(View.INVISIBLE);
						break;
					case PAUSE:
						stateTextView.setText("暂停");
					    buttonleft.setText(R.string.start);
						progressSpeedTextView.setText("");
						progressSpeedTextView.setVisibility(View.INVISIBLE);
						break;
					// An errored download offers start again and keeps the speed column visible
					// but blank.
					case ERROR:
						stateTextView.setText("出错");
					    buttonleft.setText(R.string.start);
						progressSpeedTextView.setVisibility(View.VISIBLE);
						progressSpeedTextView.setText("");
						break;
					default:
						break;
					}
			}
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void execGc() {
	}
	
	
}
