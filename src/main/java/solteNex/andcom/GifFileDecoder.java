package solteNex.andcom;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.IntBuffer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Reads a GIF file frame by frame. Each frame is width × height ints in the layout that
 * Bitmap.copyPixelsFromBuffer reads back.
 */
public class GifFileDecoder {

	private final File file;
	private GifDrawable gif;
	private int frame;

	public GifFileDecoder(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		this.file = file;
	}

	public void start() throws IOException {
		gif = new GifDrawable(file);
		frame = 0;
	}

	public int getWidth() {
		return gif.getIntrinsicWidth();
	}

	public int getHeight() {
		return gif.getIntrinsicHeight();
	}

	public boolean hasFrame() {
		return gif != null && frame < gif.getNumberOfFrames();
	}

	/**
	 * The next full frame, or null after the last.
	 */
	public int[] readFrame() {
		if (!hasFrame()) {
			return null;
		}
		Bitmap bitmap = gif.seekToFrameAndGet(frame++);
		IntBuffer pixels = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
		bitmap.copyPixelsToBuffer(pixels);
		return pixels.array();
	}

	public void stop() {
		gif = null;
	}
}
