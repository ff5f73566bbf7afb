// Stand-in for libgdx gdx-audio's com.badlogic.gdx.audio.io.VorbisDecoder (a JNI decoder whose native
// library cannot load here). Own code, only the members this app calls: decodes the file to 16-bit PCM
// with the platform's MediaExtractor and MediaCodec.
package com.badlogic.gdx.audio.io;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Unlike the library's native decoder, which reads only Ogg Vorbis, this one decodes the file's
 * first track in any format MediaExtractor and MediaCodec accept. getLength is 0 when the track
 * format gives no duration. readSamples returns with the buffer flipped, so its limit equals the
 * count returned.
 */
public class VorbisDecoder {
    private final MediaExtractor extractor = new MediaExtractor();
    private final MediaCodec codec;
    private final int channels;
    private final int rate;
    private final float length;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private ShortBuffer pending = ShortBuffer.allocate(0);
    private boolean inputDone, outputDone;

    public VorbisDecoder(String file) {
        try {
            extractor.setDataSource(file);
            extractor.selectTrack(0);
            MediaFormat format = extractor.getTrackFormat(0);
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            length = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1e6f : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (IOException e) {
            extractor.release();
            throw new RuntimeException("Couldn't open file '" + file + "'", e);
        }
    }

    /** Fills samples with interleaved PCM; returns how many samples were read (0 at the end). */
    public int readSamples(ShortBuffer samples) {
        samples.clear();
        while (samples.hasRemaining() && (pending.hasRemaining() || decodeMore())) {
            int n = Math.min(samples.remaining(), pending.remaining());
            ShortBuffer part = pending.duplicate();
            part.limit(part.position() + n);
            samples.put(part);
            pending.position(pending.position() + n);
        }
        samples.flip();
        return samples.limit();
    }

    private boolean decodeMore() {
        while (!outputDone) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                ByteBuffer data = codec.getOutputBuffer(out);
                data.position(info.offset).limit(info.offset + info.size);
                pending = ShortBuffer.allocate(info.size / 2);
                pending.put(data.order(ByteOrder.nativeOrder()).asShortBuffer()).flip();
                codec.releaseOutputBuffer(out, false);
                if (pending.hasRemaining()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getNumChannels() {
        return channels;
    }

    public int getRate() {
        return rate;
    }

    /** Length in seconds. */
    public float getLength() {
        return length;
    }

    public void dispose() {
        codec.stop();
        codec.release();
        extractor.release();
    }
}
