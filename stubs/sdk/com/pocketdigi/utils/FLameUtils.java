/*
 * Stand-in for com.pocketdigi.utils.FLameUtils, a wrapper of the native LAME MP3 encoder: hands
 * the work on to jump3r, a Java port of LAME.
 */
package com.pocketdigi.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class FLameUtils {
	private final int channels;
	private final int sampleRate;
	private final int bitrate;

	/** bitrate in kbit/s */
	public FLameUtils(int channels, int sampleRate, int bitrate) {
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitrate = bitrate;
	}

	/**
	 * Encodes raw 16-bit signed big-endian PCM (as DataOutputStream.writeShort writes it) into an
	 * MP3 file. Returns false when either file cannot be read or written.
	 */
	public boolean raw2mp3(String pcmPath, String mp3Path) {
		LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, true),
				bitrate, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new FileInputStream(pcmPath);
				OutputStream out = new FileOutputStream(mp3Path)) {
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int frame = 2 * channels;
			int count = 0;
			int n;
			while ((n = in.read(pcm, count, pcm.length - count)) > 0) {
				count += n;
				// Only whole sample frames go to the encoder; a part frame waits for the next read.
				int whole = count - count % frame;
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, whole, mp3));
				System.arraycopy(pcm, whole, pcm, 0, count - whole);
				count -= whole;
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			encoder.close();
		}
	}
}
