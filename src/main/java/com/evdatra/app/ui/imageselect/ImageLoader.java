package com.evdatra.app.ui.imageselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files into ImageViews (the photos picked for a post): each file is
 * decoded on a pool thread, scaled down to the view's size, kept in a memory cache and set on the
 * view if the view still asks for that file (views are recycled; the path is kept as the tag).
 */
public class ImageLoader {

	private static final int DEFAULT_THREADS = 1;

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final ExecutorService pool;
	private final LoadQueueType type;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, LoadQueueType type) {
		this.type = type;
		pool = Executors.newFixedThreadPool(threadCount);
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static ImageLoader getInstance() {
		return getInstance(DEFAULT_THREADS, LoadQueueType.LIFO);
	}

	/** The first call decides the thread count and queue order of the shared loader. */
	public static synchronized ImageLoader getInstance(int threadCount, LoadQueueType type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(null);
		final int width = imageView.getLayoutParams() == null ? 0 : imageView.getLayoutParams().width;
		final int height = imageView.getLayoutParams() == null ? 0 : imageView.getLayoutParams().height;
		synchronized (tasks) {
			tasks.add(new Runnable() {
				public void run() {
					final Bitmap loaded = decode(path, width, height);
					if (loaded == null)
						return;
					cache.put(path, loaded);
					uiHandler.post(new Runnable() {
						public void run() {
							if (path.equals(imageView.getTag()))
								imageView.setImageBitmap(loaded);
						}
					});
				}
			});
		}
		// One worker run per request; each takes the next task in the queue's order.
		pool.execute(new Runnable() {
			public void run() {
				Runnable task;
				synchronized (tasks) {
					if (tasks.isEmpty())
						return;
					task = type == LoadQueueType.LIFO ? tasks.removeLast() : tasks.removeFirst();
				}
				task.run();
			}
		});
	}

	/** Drops the cached pictures and the loads not yet started (the post screen closes). */
	public void release() {
		synchronized (tasks) {
			tasks.clear();
		}
		cache.evictAll();
	}

	static Bitmap decode(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth
					&& options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
