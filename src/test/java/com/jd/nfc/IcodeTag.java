/*
 * Simulates an ISO 15693 tag for Robolectric tests. tag() builds a mock Tag and records in the
 * static IN_FIELD map which IcodeTag stands behind it. The Radio shadow of NfcV looks that up by
 * its Tag and passes each transceive command to answer(). A null answer reaches the caller as
 * TagLostException. selected lasts across commands, so an addressed select must come before any
 * request that carries the select flag.
 */
package com.jd.nfc;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.NfcV;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The device for the tests: an ICode (ISO 15693) tag in the field. Its uid is kept least
 * significant byte first, as Tag.getId() and the system-info reply give it. It answers select
 * (0x25, addressed), get system info (0x2B; with the select flag only once selected) and
 * "not supported" to anything else; a command not meant for it gets no answer.
 * Tests that use it name {@link Radio} in @Config(shadows): the phone's NfcV talking to it.
 */
public final class IcodeTag {
    /**
     * The tech number createMockTag takes for NfcV.
     */
    private static final int NFC_V = 5;
    private static final Map<Tag, IcodeTag> IN_FIELD = new HashMap<>();

    private final byte[] uid;
    private boolean selected;
    /** the tag left the field: nothing answers */
    public boolean gone;

    public IcodeTag(byte[] uid) {
        this.uid = uid;
    }

    /** The Tag the system hands to the app in the intent's EXTRA_TAG. */
    public Tag tag() {
        Bundle extras = new Bundle();
        // NfcV reads its response flags and DSFID from these tech extras when it is made, so both
        // must be present.
        extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
        extras.putByte(NfcV.EXTRA_DSFID, (byte) 0);
        Tag tag = Tag.createMockTag(uid, new int[]{NFC_V}, new Bundle[]{extras}, 0L);
        synchronized (IN_FIELD) {
            IN_FIELD.put(tag, this);
        }
        return tag;
    }

    private byte[] answer(byte[] cmd) {
        // Byte 0 holds the request flags: 0x20 is the address flag, with the 8 uid bytes following
        // the command code at bytes 2 to 9 and compared in stored order, and 0x10 is the select
        // flag.
        boolean addressed = (cmd[0] & 0x20) != 0;
        if (gone || addressed && (cmd.length < 10 || !Arrays.equals(uid, Arrays.copyOfRange(cmd, 2, 10)))
                || (cmd[0] & 0x10) != 0 && !selected) {
            return null;
        }
        switch (cmd[1]) {
            case 0x25:
                // A select that is not addressed clears selected and gets no answer.
                selected = addressed;
                return addressed ? new byte[]{0} : null;
            case 0x2B:
                // info flags: DSFID, AFI, memory size (28 blocks of 4 bytes), IC reference
                byte[] info = new byte[]{0, 0x0F, 0, 0, 0, 0, 0, 0, 0, 0, 0x00, 0x00, 0x1B, 0x03, 0x01};
                // Byte 0 is the reply flags and byte 1 the info flags, so the uid goes at 2 to 9.
                // The memory size is stored less one: 0x1B = 27 for 28 blocks, 0x03 = 3 for 4
                // bytes.
                System.arraycopy(uid, 0, info, 2, 8);
                return info;
            default:
                // Error flag set, with error code 0x01: command not supported.
                return new byte[]{0x01, 0x01};
        }
    }

    /**
     * The phone's NfcV radio: Robolectric's ShadowBasicTagTechnology keeps connect/close as a
     * flag; transceive needs it, as on a device, and reaches the tag in the field.
     */
    @Implements(NfcV.class)
    public static class Radio extends ShadowBasicTagTechnology {
        @RealObject
        private NfcV real;

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            if (!isConnected()) {
                throw new IllegalStateException("Call connect() first!");
            }
            IcodeTag device;
            synchronized (IN_FIELD) {
                device = IN_FIELD.get(real.getTag());
            }
            byte[] reply = device.answer(data);
            if (reply == null) {
                throw new TagLostException("Tag was lost.");
            }
            return reply;
        }
    }
}
