/*
 * Remplacement de sun.audio.AudioStream, retiré du JDK depuis Java 9 : un flux de son que
 * AudioPlayer.player.start fait jouer. Seul le constructeur appelé par CalculMental existe.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.InputStream;

public class AudioStream extends FilterInputStream {

    public AudioStream(InputStream in) {
        super(in);
    }
}
