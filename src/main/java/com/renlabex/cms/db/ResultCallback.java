/*
 * Reports a database request's result together with its operation code.
 */
package com.renlabex.cms.db;

public interface ResultCallback<T> {
	void onResult(int operation, T data);
}
