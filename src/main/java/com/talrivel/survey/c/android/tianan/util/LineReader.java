/*
 * Reads one text line from a pushback byte stream and casts each byte straight to a char, so only
 * single-byte text comes out as written.
 */
package com.talrivel.survey.c.android.tianan.util;

import java.io.IOException;
import java.io.PushbackInputStream;

public class LineReader
{

    public LineReader()
    {
    }

    // Reads one line ending in \n, \r or \r\n; returns null at end of stream with nothing read
    public static String readLine(PushbackInputStream stream)
        throws IOException
    {
        char buffer[] = new char[128];
        int remaining = buffer.length;
        int count = 0;
        int c;
        while(true)
        {
            c = stream.read();
            if(c == -1 || c == 10)
                break;
            // After a carriage return, a following newline is consumed as part of the same line
            // ending, and any other byte is pushed back for the next call.
            if(c == 13)
            {
                int next = stream.read();
                if(next != 10 && next != -1)
                    stream.unread(next);
                break;
            }
            // The buffer grows by 128 chars once full. At count 128 the new array holds 256 chars
            // and remaining becomes 256 - 128 - 1 = 127, because the current char takes one slot.
            if(--remaining < 0)
            {
                char newBuffer[] = new char[count + 128];
                remaining = (newBuffer.length - count) - 1;
                System.arraycopy(buffer, 0, newBuffer, 0, count);
                buffer = newBuffer;
            }
            buffer[count] = (char)c;
            count++;
        }
        // An empty line yields an empty string. Null comes back only when the stream ends before
        // any byte is read.
        return c != -1 || count != 0 ? String.copyValueOf(buffer, 0, count) : null;
    }
}
