/*
 * Wraps a response so that text written through its writer is converted from Simplified to
 * Traditional Chinese with an ICU transliterator before it reaches the real writer.
 */
package snt.common.web.filter;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import com.ibm.icu.text.Transliterator;

public class HttpServletResponseDecorator extends HttpServletResponseWrapper {
    private PrintWriter writer;

    public HttpServletResponseDecorator(HttpServletResponse response) {
        super(response);
    }

    public PrintWriter getWriter() throws IOException {
        // Built once and cached, so repeated calls return the same writer.
        if (writer == null) {
            Transliterator converter = Transliterator.getInstance("Simplified-Traditional");
            writer = new PrintWriter(new FilterWriter(super.getWriter()) {
                public void write(int c) throws IOException {
                    // All three write paths go through the String overload, so every write is
                    // converted. Each call is converted separately.
                    write(String.valueOf((char) c), 0, 1);
                }

                public void write(char[] cbuf, int off, int len) throws IOException {
                    write(new String(cbuf, off, len), 0, len);
                }

                public void write(String str, int off, int len) throws IOException {
                    out.write(converter.transliterate(str.substring(off, off + len)));
                }
            });
        }
        return writer;
    }
}
