/*
 * Remplacement de sun.audio.AudioPlayer, retiré du JDK depuis Java 9 : start lit le flux avec
 * javax.sound.sampled et le joue sur un Clip. Sans sortie son, l'erreur est affichée et le
 * programme continue.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();

    public void start(InputStream in) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
            clip.start();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
