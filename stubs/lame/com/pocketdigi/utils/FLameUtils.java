// Stand-in for the LAME MP3 encoder wrapper com.pocketdigi.utils.FLameUtils (see the class comment).
package com.pocketdigi.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Stand-in for com.pocketdigi.utils.FLameUtils, a JNI wrapper over the native LAME MP3 encoder
 * that no package registry serves. It has only the members the app calls
 * (other/multimedia/Capture001Activity.stopRecordVoice): new FLameUtils(1, 16000, 96) and
 * raw2mp3(raw, mp3), whose true result makes the caller switch to the MP3 file.
 *
 * The encoding is done by the pure-Java LAME port de.sciss:jump3r (its de.sciss.jump3r.mp3 core
 * only; its lowlevel.LameEncoder needs javax.sound.sampled, which Android lacks).
 *
 * Input format: headerless 16-bit PCM, interleaved when there are two channels, in the byte order
 * Capture001Activity writes it: DataOutputStream.writeShort, i.e. BIG-endian (high byte first).
 */
public class FLameUtils
{
	// Samples per channel handed to the encoder at a time
	private static final int SAMPLES = 8192;

	private int channels = 1;
	private int sampleRate = 16000;
	private int bitrate = 96;

	/**
	 * @param channels   1 (mono) or 2 (interleaved stereo)
	 * @param sampleRate sample rate of the raw file in Hz; the MP3 keeps the same rate
	 * @param bitrate    constant MP3 bitrate in kbit/s
	 */
	public FLameUtils(int channels, int sampleRate, int bitrate)
	{
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitrate = bitrate;
	}

	/**
	 * Encodes the raw PCM file raw into the MP3 file mp3 (created or overwritten). Returns true
	 * only when the whole file was read and encoded and the MP3 was written; false when the raw
	 * file is missing or holds no sample, the settings are not encodable or any read, encode or
	 * write step fails. A partly written MP3 is deleted on failure. The raw file is left as it is.
	 */
	public boolean raw2mp3(String raw, String mp3)
	{
		boolean result = false;
		Lame lame = null;
		LameGlobalFlags gfp = null;
		InputStream input = null;
		OutputStream output = null;

		try
		{
			if (channels < 1 || channels > 2)
			{
				return false;
			}

			lame = createLame();
			gfp = lame.lame_init();
			gfp.num_channels = channels;
			gfp.in_samplerate = sampleRate;
			gfp.out_samplerate = sampleRate;
			gfp.mode = (channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO);
			gfp.VBR = VbrMode.vbr_off;
			gfp.brate = bitrate;
			// A plain CBR stream: no Xing/Info frame (it would have to be written back into the
			// file head afterwards), no ID3 tag, no ReplayGain analysis.
			gfp.bWriteVbrTag = false;
			gfp.write_id3tag_automatic = false;
			gfp.findReplayGain = false;
			if (lame.lame_init_params(gfp) < 0)
			{
				return false;
			}

			input = new BufferedInputStream(new FileInputStream(raw));
			output = new BufferedOutputStream(new FileOutputStream(mp3));

			byte[] bytes = new byte[SAMPLES * channels * 2];
			int[] left = new int[SAMPLES];
			int[] right = (channels == 2 ? new int[SAMPLES] : left);
			// Worst case size given for LAME's output buffer: 1.25 * samples + 7200
			byte[] buffer = new byte[SAMPLES * 5 / 4 + 7200];
			long total = 0;

			int count;
			while ((count = fill(input, bytes)) > 0)
			{
				// A trailing incomplete sample (odd byte) is dropped.
				int samples = count / (channels * 2);
				if (samples == 0)
				{
					break;
				}

				for (int i = 0; i < samples; i++)
				{
					int pos = i * channels * 2;
					// Big-endian 16-bit sample, scaled to the full int range the encoder takes
					left[i] = ((bytes[pos] << 8) | (bytes[pos + 1] & 0xff)) << 16;
					if (channels == 2)
					{
						right[i] = ((bytes[pos + 2] << 8) | (bytes[pos + 3] & 0xff)) << 16;
					}
				}

				int size = lame.lame_encode_buffer_int(gfp, left, right, samples, buffer, 0, buffer.length);
				if (size < 0)
				{
					return false;
				}
				output.write(buffer, 0, size);
				total += samples;
			}

			if (total == 0)
			{
				return false;
			}

			int size = lame.lame_encode_flush(gfp, buffer, 0, buffer.length);
			if (size < 0)
			{
				return false;
			}
			output.write(buffer, 0, size);
			output.flush();

			result = true;
		}
		catch (Exception ex)
		{
			result = false;
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException ex)
				{
				}
			}
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException ex)
				{
					result = false;
				}
			}
			if (lame != null && gfp != null)
			{
				try
				{
					lame.lame_close(gfp);
				}
				catch (Exception ex)
				{
				}
			}
			if (!result && output != null)
			{
				new File(mp3).delete();
			}
		}

		return result;
	}

	/**
	 * Reads until bytes is full or the stream ends; returns the number of bytes read.
	 */
	private static int fill(InputStream input, byte[] bytes) throws IOException
	{
		int count = 0;
		while (count < bytes.length)
		{
			int read = input.read(bytes, count, bytes.length - count);
			if (read < 0)
			{
				break;
			}
			count += read;
		}
		return count;
	}

	/**
	 * Builds the encoder and joins its modules to each other.
	 */
	private static Lame createLame()
	{
		Lame lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();

		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);

		return lame;
	}
}
