/*
 * A plain Dialog subclass that adds nothing; both constructors pass the context and optional theme
 * straight to Dialog.
 */
package com.mirono.epg.corelib.ui.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
