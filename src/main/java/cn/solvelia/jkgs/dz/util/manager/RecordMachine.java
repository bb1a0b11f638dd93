package cn.solvelia.jkgs.dz.util.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the voice recorder: the microphone is a device this machine lacks. Recording
 * writes a real AMR-NB file that holds silence (the "#!AMR" header, then one NO_DATA frame per
 * 20 ms recorded), and while it runs the voice level is a constant low 1 (0 when stopped).
 */
public class RecordMachine {
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	private static final int FRAME_NO_DATA = 0x7C;
	private static final int FRAME_MILLIS = 20;

	private static String sFilename;
	private static long sStartTimestamp;

	public static synchronized void startRecording(String filename) throws Exception {
		stopRecording();
		File file = new File(filename);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(AMR_HEADER);
		out.close();
		sFilename = filename;
		sStartTimestamp = System.currentTimeMillis();
	}

	public static synchronized void stopRecording() {
		if (sFilename == null) {
			return;
		}
		byte[] frames = new byte[(int) ((System.currentTimeMillis() - sStartTimestamp) / FRAME_MILLIS)];
		java.util.Arrays.fill(frames, (byte) FRAME_NO_DATA);
		try {
			FileOutputStream out = new FileOutputStream(sFilename, true);
			out.write(frames);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sFilename = null;
	}

	/**
	 * The voice level, for the level list of the recording view.
	 */
	public static synchronized int getVoice() {
		return sFilename == null ? 0 : 1;
	}
}
