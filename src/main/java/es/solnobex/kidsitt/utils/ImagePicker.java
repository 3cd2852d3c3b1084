package es.solnobex.kidsitt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a profile picture from the gallery or the camera and hands it back as a bitmap and a file
 * in the app's cache.
 */
public class ImagePicker {

    private ImagePicker() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * A chooser between the gallery and the camera. The camera gives its small preview bitmap in
     * the result, so no file has to be shared with it.
     */
    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooser = Intent.createChooser(pickIntent, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});
        return chooser;
    }

    /**
     * Reads the picked image: a gallery uri is copied to a new cache file, a camera bitmap is
     * written to one as JPEG.
     *
     * @return {Bitmap, File}; both null when cancelled or unreadable
     */
    public static Object[] getImageFromResult(Context context, int resultCode, Intent data) {
        Object[] result = new Object[]{null, null};
        if (resultCode != Activity.RESULT_OK || data == null) {
            return result;
        }
        try {
            File file = File.createTempFile("picked_", ".jpg", context.getCacheDir());
            if (data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                result[0] = BitmapFactory.decodeFile(file.getPath());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result[0] = bitmap;
            } else {
                return result;
            }
            result[1] = file;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns the bitmap upright following the EXIF orientation of the file at path.
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
