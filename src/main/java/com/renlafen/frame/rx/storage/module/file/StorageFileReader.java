/*
 * Reads back a storage file through a DataInputStream opened once in the constructor, offering
 * big-endian int and long reads plus reads of the whole remainder as text. Reads consume the
 * stream in order, so fixed-size fields are read before the text, and safeClose is called at the
 * end. When the file cannot be opened the stream stays null and every public read returns -1 or
 * null instead of throwing.
 */
package com.renlafen.frame.rx.storage.module.file;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StorageFileReader {

    private static final int BUFFER = 1024;
    private File mFile;
    private DataInputStream mInputStream;

    public StorageFileReader(File file) {
        this.mFile = file;
        try  {
            mInputStream = new DataInputStream(new FileInputStream(mFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return mFile;
    }

    private int read() {
        if(mInputStream == null)
            return -1;

        int res = 0 ;
        try {
            res = mInputStream.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reads four bytes as a big-endian int; returns -1 when no stream is open and when reading
     * fails, including when fewer than four bytes are left.
     */
    public int readInt() {
        if(mInputStream == null)
            return -1;

        int res = 0;
        try {
            res = mInputStream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Same as readInt but reads eight bytes.
     */
    public long readLong() {
        if(mInputStream == null)
            return -1;

        long res = 0 ;
        try {
            res = mInputStream.readLong();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Reads everything left in the stream in 4096-byte chunks and decodes it with the platform
     * default charset; an empty remainder gives an empty string and an I/O error gives null.
     */
    public String readString() {
        if(mInputStream == null)
            return null;

        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();

            int len;
            byte[] buf = new byte[4096];
            while ((len = mInputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String (out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns how many bytes were copied into buffer, or -1 at end of stream, on error or with no
     * stream.
     */
    public int read(byte[] buffer) {
        if(mInputStream == null)
            return -1;

        int res = 0;
        try {
            res = mInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }



    /**
     * Like readString but copies in 1024-byte chunks.
     */
    public String readContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] temp = new byte[1024];
        int size;

        try {
            if(mInputStream == null)
                return null;

            while ((size = mInputStream.read(temp, 0, 1024)) != -1) {
                out.write(temp, 0, size);
            }
            byte[] data = out.toByteArray();
            return new String(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loops because a single read may return fewer bytes than asked: for size 10, reads of 6 then
     * 4 fill the array. If the stream ends early the mismatch is only printed and the array comes
     * back with its unread tail left as zeros.
     */
    private byte[] streamToBytes(int size) {
        int read = 0 ;
        byte[] bytes = new byte[size];
        try {
            if(mInputStream == null)
                return bytes;
            while (read < size) {
                int offset = mInputStream.read(bytes, read, size - read);
                if (offset == -1) {
                    break;
                }
                read += offset;
            }
            if (read != size) {
                throw new IOException("Expected " + size + " bytes, read " + read + " bytes");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Closing the DataInputStream also closes the FileInputStream opened in the constructor.
     */
    public void safeClose() {
        if(mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
