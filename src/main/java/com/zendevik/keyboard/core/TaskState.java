/*
 * Mutable holder for a worker thread, its name and retry count.
 */
package com.zendevik.keyboard.core;

public final class TaskState {

	public Thread worker;

	public String name;

	public int retries;

	public final int capacity = 512;
}
