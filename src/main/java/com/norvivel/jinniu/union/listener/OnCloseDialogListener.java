package com.norvivel.jinniu.union.listener;

/**
 * Called when a dialog closes, passing a result of type T.
 */
public interface OnCloseDialogListener<T> {
	/**
	 * dialog close listener
	 */
	void closeDialogListener(T result);
	
}
