/*
 * A Serializable entity with no fields; only its fixed serialVersionUID is declared.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API 视频在线状态实体类
 */
public class VideoState implements Serializable {

	private static final long serialVersionUID = 1L;
}
