package com.mirono.epg.player;

/**
 * Playback states passed to IPlayerFace.showStatusView.
 */
public enum PlayStatus {

	// 准备工作
	Prepare,

	// 缓冲中
	Buffering,

	// 暂停中
	Pause,

	// 播放中
	Play,

	// 停止播放
	Stop,

	// 下一个
	Next,

	// 超时或错误
	Timeout,
	
	//视频文件错误
	Error

}
