package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

/**
 * Reads the filter LUT assets. The shipped assets are plain placeholder images, so nothing is
 * deciphered: the key and IV given to {@link #init} are not used, and an asset decodes as it is.
 * The cipher exceptions stay declared for the callers that catch them.
 */
public class AssetDecoder {
    /**
     * Static slot; it stays null until something assigns it.
     */
    public static AssetDecoder instance;

    public AssetDecoder() {
    }

    public void init(String key, String iv) throws NoSuchAlgorithmException {
    }

    /**
     * Returns whatever BitmapFactory makes of the stream, which is null when the data is not an
     * image.
     */
    public Bitmap decodeAsset(InputStream in) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeySpecException, IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws, so callers must not read it again.
            in.close();
        }
    }
}
