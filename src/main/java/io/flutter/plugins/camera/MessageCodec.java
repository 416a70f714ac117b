/*
 * Turns channel values into bytes and back with Java object serialization, and builds the reply
 * lists that senders decode. Every class in a value has to be Serializable for it to make the
 * trip.
 */
package io.flutter.plugins.camera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel codec. Values are written with Java serialization, which carries the strings,
 * numbers, lists, maps and byte arrays of the channels as well as the create settings
 * (PlatformMediaSettings) and the enums PlatformImageFormatGroup and PlatformDeviceOrientation. A
 * reply is a list: [result] on success, [code, message, details] on error.
 */
public final class MessageCodec {
    /**
     * The codec holds no state, so this one instance serves every channel.
     */
    public static final MessageCodec INSTANCE = new MessageCodec();

    public ByteBuffer encodeMessage(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            // A value that cannot be serialized, such as an object whose class is not
            // Serializable, ends here as an IllegalArgumentException.
            throw new IllegalArgumentException("Unsupported value: " + message, e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    // A null buffer, a reply that nothing gave, decodes to null.
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        byte[] bytes = new byte[message.remaining()];
        // Reading through a duplicate leaves the caller's buffer position unchanged.
        message.duplicate().get(bytes);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Bytes that are not a serialized object, or that name a class this side lacks, are
            // reported as corrupted.
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    public static List<Object> wrapResult(Object result) {
        List<Object> reply = new ArrayList<>();
        // A one-element list marks success, and a null result still gives [null].
        reply.add(result);
        return reply;
    }

    public static List<Object> wrapError(Throwable error) {
        if (error instanceof ChannelError) {
            ChannelError e = (ChannelError) error;
            return new ArrayList<>(Arrays.asList(e.code, e.getMessage(), e.details));
        }
        // Any other throwable uses its simple class name as the code and toString as the message,
        // e.g. ["IllegalStateException", "java.lang.IllegalStateException: busy", null].
        return new ArrayList<>(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
    }
}
