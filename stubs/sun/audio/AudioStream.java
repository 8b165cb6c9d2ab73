/*
 * Stand-in for the sun.audio.AudioStream class that older JDKs shipped and later ones dropped.
 * It only wraps the stream for AudioPlayer.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream {

	public AudioStream(InputStream in) throws IOException {
		super(in);
	}
}
