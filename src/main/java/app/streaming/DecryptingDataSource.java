package app.streaming;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import datasource.AssetSourceException;
import datasource.ContentSourceException;
import datasource.FileSourceException;
import datasource.MediaDataSource;
import datasource.MediaDataSpec;
import datasource.RawResourceSourceException;
import datasource.SourceOpenException;
import datasource.TransferObserver;
import datasource.UdpSourceException;

import mediacommon.MalformedMediaException;

import streams.SourceInputStream;

/**
 * Media data source that decrypts another source's bytes with AES in CBC mode. open builds a
 * cipher from the fixed key and IV, wraps the upstream in a SourceInputStream and then a
 * CipherInputStream, and opens the upstream straight away. read pulls decrypted bytes from that
 * stream, and close drops the stream and closes the upstream. Headers, URI and transfer listeners
 * pass straight through to the upstream.
 */
public final class DecryptingDataSource implements MediaDataSource {

    public final MediaDataSource upstream;
    public final byte[] key;
    public final byte[] iv;

    /**
     * Set by open before the upstream is opened and cleared by close; read needs it to be set.
     */
    public CipherInputStream cipherStream;

    public DecryptingDataSource(MediaDataSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public final void close() throws AssetSourceException, ContentSourceException, FileSourceException, RawResourceSourceException, UdpSourceException {
        // Does nothing until open has set the stream, so a second close does not close the
        // upstream again.
        if (this.cipherStream != null) {
            this.cipherStream = null;
            this.upstream.close();
        }
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final void addTransferListener(TransferObserver listener) {
        // getClass() works as a null check: a null listener throws NullPointerException before it
        // reaches the upstream.
        listener.getClass();
        this.upstream.addTransferListener(listener);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            CipherInputStream cipherInputStream = this.cipherStream;
            // A read before open throws NullPointerException here.
            cipherInputStream.getClass();
            int read = cipherInputStream.read(buffer, offset, length);
            // Any negative count from the stream is reported as -1, the end-of-input value.
            if (read < 0) {
                return -1;
            }
            return read;
        } catch (Throwable thrown) {
            // Checked exceptions from the stream, such as IOException, escape unchanged even
            // though read declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final long open(MediaDataSpec dataSpec) throws UnsupportedEncodingException, MalformedMediaException, SourceOpenException {
        Cipher instance;
        try {
            // If the algorithm or padding is unavailable, the error is rethrown as an unchecked
            // RuntimeException.
            instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
        byte[] keyBytes = this.key;
        // AES accepts keys of 16, 24 or 32 bytes and CBC needs a 16-byte IV; any other length
        // makes init throw, and that error is rethrown unchecked.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] ivBytes = this.iv;
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        try {
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, secretKeySpec, ivParameterSpec);
            SourceInputStream inputStream = new SourceInputStream(this.upstream, dataSpec);
            this.cipherStream = new CipherInputStream(inputStream, instance);
            // Opens the upstream now, so open failures show up here rather than on the first read;
            // the opened flag prevents a second open.
            if (!inputStream.opened) {
                ((MediaDataSource) inputStream.dataSource).open((MediaDataSpec) inputStream.dataSpec);
                inputStream.opened = true;
            }
            // Always reports -1 as the length, whatever the upstream returned.
            return -1;
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e2) {
            throw new RuntimeException(e2);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
