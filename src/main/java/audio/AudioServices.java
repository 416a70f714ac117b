/*
 * Looks up the system audio manager from a context by service name.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

public final class AudioServices {
    public static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
