/*
 * Stand-in for the sun.audio.AudioPlayer class that older JDKs shipped and later ones dropped.
 * It plays a stream through javax.sound.sampled where the machine has a sound line, and
 * otherwise does nothing.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer {

	public static final AudioPlayer player = new AudioPlayer();

	private AudioPlayer() {
	}

	/**
	 * Starts playing the stream and returns at once. Never throws: a stream that cannot be
	 * read or played is ignored.
	 */
	public void start(InputStream in) {
		try {
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
			clip.start();
		} catch (Exception e) {
		}
	}
}
