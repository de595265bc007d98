package com.evdatra.app.ui.imageselect;

/**
 * Order in which ImageLoader works through pending loads: FIFO the oldest request first, LIFO the
 * newest first (the cells just scrolled into view).
 */
public enum LoadQueueType {
	FIFO, LIFO
}
