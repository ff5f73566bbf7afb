// Stand-in for libgdx gdx-audio's com.badlogic.gdx.audio.analysis.AudioTools (only the member this app
// calls): a direct, native-order buffer for 16-bit samples.
package com.badlogic.gdx.audio.analysis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioTools {
    public static ShortBuffer allocateShortBuffer(int numSamples, int numChannels) {
        return ByteBuffer.allocateDirect(numSamples * numChannels * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }
}
