/*
 * Wraps an InputStream so that skip keeps calling the wrapped stream's skip until n bytes are
 * skipped or one call skips nothing.
 */
package com.cyvotia.app356595.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Subclass of FilterInputStream that has a correct skip method.
 *
 */
public final class SkippingInputStream
    extends FilterInputStream
{
    public SkippingInputStream(InputStream stream)
    {
        super(stream);
    }

    @Override
    public final long skip(long n) throws IOException
    {
        long total = 0;
        long cur = 0;
        // Stops when n is reached or a call returns 0; e.g. n=10 with inner skips of 4, 4, 2
        // returns 10, while 4 then 0 returns 4; zero or negative n returns 0.
        while ((total < n) && ((cur = in.skip(n - total)) != 0))
        {
            total += cur;
        }
        return total;
    }
}
