package com.brilanix.ptalksvc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 통화 녹음: 통화가 시작될 때부터 끝날 때까지 단말의 음성을 8kHz 16비트 모노 WAV 파일로 남긴다.
 * 서비스 핸들러에서 100ms 마다 그동안 쌓인 샘플을 읽어 파일에 붙인다.
 */
final class CallRecorder implements Runnable {
	static final int SAMPLE_RATE = 8000;
	/**
	 * Bytes in 100ms of 16-bit mono: 8000 * 2 / 10 = 1600.
	 */
	static final int CHUNK = SAMPLE_RATE * 2 / 10;	// 100ms

	final Handler handler;
	final byte[] buffer = new byte[CHUNK];
	AudioRecord audioRecord;
	RandomAccessFile out;
	File file;
	long startedAt;

	CallRecorder(Handler handler) {
		this.handler = handler;
	}

	/** 녹음을 시작하고 파일 경로를 돌려준다; 시작하지 못하면 null */
	String start(File folder, String name) {
		// A recording already running is finished, with its header written, before the new file
		// takes its place.
		stop();
		file = new File(folder, name);
		try {
			folder.mkdirs();
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			out.write(new byte[44]);	// WAV 헤더 자리: stop() 에서 채운다
			// The recorder buffers up to one second (16000 bytes) between reads.
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2);
			audioRecord.startRecording();
			startedAt = SystemClock.uptimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
			// stop() has already closed the file, so no partial WAV file is left behind.
			file.delete();
			return null;
		}
		handler.postDelayed(this, 100L);
		return file.getPath();
	}

	@Override
	public void run() {
		try {
			// 시작부터 지금까지 쌓인 샘플을 모두 읽는다: 차례가 100ms 보다 늦어도 밀리지 않게
			long due = (SystemClock.uptimeMillis() - startedAt) * SAMPLE_RATE * 2 / 1000 - (out.length() - 44);
			// A read that returns 0 or an error code ends this round; the next round works out
			// again what is due.
			for (int n; due > 0 && (n = audioRecord.read(buffer, 0, (int) Math.min(CHUNK, due))) > 0; due -= n)
				out.write(buffer, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The task reschedules itself even after an exception, so only stop() ends the loop.
		handler.postDelayed(this, 100L);
	}

	/** 녹음을 마치고 파일 경로를 돌려준다; 녹음 중이 아니면 null */
	String stop() {
		handler.removeCallbacks(this);
		if (audioRecord != null) {
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
		if (out == null)
			return null;
		String path = file.getPath();
		try {
			// For one minute of audio, data is 960000 bytes and the RIFF size is 36 more.
			int data = (int) out.length() - 44;
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
			header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
					.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
			header.put("data".getBytes()).putInt(data);
			out.seek(0);
			out.write(header.array());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			path = null;
		}
		out = null;
		return path;
	}
}
