/*
 * Plain enum of three constants, with no fields or methods of its own.
 */
package com.zendevik.keyboard.core;

public enum EditAction {

	APPLY,

	REVERT,

	NONE;

}
