package com.valnemex.d9.usersurfacedisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Frame animations loaded from assets. Each queue is a chain of Squares, one a step, and the
 * linker shows one Square at a time. Bitmaps are decoded by addActiveQueue or on the update
 * thread by update, never while drawing; a frame not loaded yet gives a null bitmap.
 */
public class U_surfaceSquareLinker
{
	/** One step of a queue. */
	public static class Square
	{
		/** The following step, null after the last. */
		public Square next;
		/** Index of the frame image that this step shows. */
		private int image;
	}

	private Context context;
	/** Asset path and bitmap of every frame image, by image index. */
	private String[] paths;
	private Bitmap[] bitmaps;
	/** First step, loop flag and image indices of every queue, by queue number. */
	private ArrayList<Square> queues = new ArrayList<Square>();
	private ArrayList<Boolean> loops = new ArrayList<Boolean>();
	private ArrayList<int[]> queueImages = new ArrayList<int[]>();

	/** Current queue. */
	public int posQ;
	private Square current;

	/**
	 * counts are read in threes (index in res, frame count, loop 1/0); each three makes the next
	 * queue, of the frames res[index] + n + ".png" with n from 0.
	 */
	public U_surfaceSquareLinker(Context context, String[] res, int[] counts)
	{
		this.context = context;
		int total = 0;
		for (int i = 1; i < counts.length; i += 3)
		{
			total += counts[i];
		}
		paths = new String[total];
		bitmaps = new Bitmap[total];
		int image = 0;
		for (int i = 0; i + 2 < counts.length; i += 3)
		{
			int[] images = new int[counts[i + 1]];
			for (int n = 0; n < images.length; n++)
			{
				paths[image] = res[counts[i]] + n + ".png";
				images[n] = image++;
			}
			addQueue(counts[i + 2] == 1, images);
		}
		showFrame(0, 0);
	}

	private void addQueue(boolean loop, int[] images)
	{
		Square first = null, last = null;
		for (int image : images)
		{
			Square square = new Square();
			square.image = image;
			if (first == null)
			{
				first = square;
			} else
			{
				last.next = square;
			}
			last = square;
		}
		queues.add(first);
		loops.add(loop);
		queueImages.add(images);
	}

	/**
	 * Appends a queue that shows the listed frames of queue, one entry a step; its number follows
	 * the queues made before it.
	 */
	public void addVirtualQueue(String name, boolean loop, int queue, int[] frames)
	{
		int[] source = queueImages.get(queue);
		int[] images = new int[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			images[i] = source[frames[i]];
		}
		addQueue(loop, images);
	}

	public int getQueuesSize()
	{
		return queues.size();
	}

	public void showFrame(int queue)
	{
		showFrame(queue, 0);
	}

	public void showFrame(int queue, int frame)
	{
		Square square = queues.get(queue);
		for (int i = 0; i < frame; i++)
		{
			square = square.next;
		}
		posQ = queue;
		current = square;
	}

	public Square getCurrentFrame()
	{
		return current;
	}

	/**
	 * Steps on and returns true. At the end of the queue a looping queue starts again and returns
	 * true; any other stays on its last frame and returns false.
	 */
	public boolean nextFrame()
	{
		if (current.next != null)
		{
			current = current.next;
			return true;
		}
		if (loops.get(posQ))
		{
			current = queues.get(posQ);
			return true;
		}
		return false;
	}

	public Bitmap getBitmap()
	{
		return bitmaps[current.image];
	}

	/** Loads the queue's bitmaps at once, so it shows from its first frame. */
	public void addActiveQueue(int queue)
	{
		load(queue);
	}

	/** Called on the update thread: loads the current queue's bitmaps not loaded yet. */
	public void update()
	{
		load(posQ);
	}

	private void load(int queue)
	{
		for (int image : queueImages.get(queue))
		{
			if (bitmaps[image] == null)
			{
				try
				{
					InputStream in = context.getAssets().open(paths[image]);
					bitmaps[image] = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void destroy()
	{
		for (int i = 0; i < bitmaps.length; i++)
		{
			if (bitmaps[i] != null)
			{
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}
}
