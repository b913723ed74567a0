/*
 * A Serializable entity with no fields; only its fixed serialVersionUID is declared.
 */
package com.mirono.android.client.data.model.common;

import java.io.Serializable;

/**
 * Mirono API 视频摘要信息实体类
 */
public class VideoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;
}
