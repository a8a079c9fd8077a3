/*
 * Extends the multipart entity so that writing it reports progress. writeTo wraps the output
 * stream in ProgressOutputStream, which forwards each write and then calls the listener with the
 * running total of bytes written.
 */
package utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressUploadEntity extends org.apache.http.entity.mime.MultipartEntity
{
    private final ProgressListener listener;
   
    public ProgressUploadEntity(ProgressListener listener)
    {
        this.listener = listener;
    }
   
   @Override
    public void writeTo(OutputStream out) throws IOException
    {
        super.writeTo(new ProgressOutputStream(out, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream
    {
        private final ProgressListener listener;
        private long bytesWritten;
        public ProgressOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            bytesWritten = 0; 
        }
        @Override
        public void write(byte[] buffer, int off, int len) throws IOException {
            out.write(buffer, off, len);
            // The count is cumulative: writes of 4096 and then 1000 bytes report 4096 and then
            // 5096. Each writeTo call makes a new stream, so the count restarts from 0.
            bytesWritten += len;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }    
    }    
   
    public interface ProgressListener
    {
        void onProgress(long progress);
    }
}
