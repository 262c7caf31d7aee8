// Stand-in for the ez08 client's CodedInputStream: reads values in EzWire's value encoding.
package com.ez08.support.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class CodedInputStream {
    final DataInputStream in;

    private CodedInputStream(InputStream is) {
        in = new DataInputStream(new BufferedInputStream(is));
    }

    public static CodedInputStream newInstance(InputStream is) {
        return new CodedInputStream(is);
    }
}
