/*
 * Writes a storage file through a DataOutputStream opened in the constructor; opening a
 * FileOutputStream this way replaces any existing content. Writes land in call order, and when the
 * file could not be opened each write does nothing. safeClose releases the file.
 */
package com.renlafen.frame.rx.storage.module.file;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageFileWriter {

    private File mFile;
    private DataOutputStream mOutputStream;

    public StorageFileWriter(File file) {
        this.mFile = file;
        try {
            mOutputStream = new DataOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return mFile;
    }

    public void writeInt(int key) throws IOException {
        if(mOutputStream != null) {
            mOutputStream.writeInt(key);
        }
    }

    public void writeLong(long key) throws IOException {
        if(mOutputStream != null) {
            mOutputStream.writeLong(key);
        }
    }

    /**
     * Writes raw UTF-8 bytes with no length prefix, so the text can only be recovered by reading
     * to the end, as StorageFileReader.readString does.
     */
    public void writeString(String key) throws IOException {
        if(mOutputStream != null)
            mOutputStream.write(key.getBytes("UTF-8"));
    }

    public void write(byte[] key) throws IOException {
        if(mOutputStream != null)
            mOutputStream.write(key);
    }

    public void safeClose() {
        if(mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
