// Stand-in for the ez08 client's CodedOutputStream: writes values in EzWire's value encoding.
package com.ez08.support.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CodedOutputStream {
    final DataOutputStream out;

    private CodedOutputStream(OutputStream os) {
        out = new DataOutputStream(new BufferedOutputStream(os));
    }

    public static CodedOutputStream newInstance(OutputStream os) {
        return new CodedOutputStream(os);
    }

    /** Flushes and closes the underlying stream. */
    public void close() throws IOException {
        out.close();
    }
}
