/*
 * Reads back what a Robolectric-hosted screen shows so a run can print it: texts walks a view tree
 * depth-first, parents before children and children by index, gathering the text of visible
 * TextViews, and qr decodes the bitmap an ImageView shows with ZXing. Both are static and share no
 * state.
 */
package standin;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a screen or dialog shows: the texts of its visible text views, in layout order. */
public final class Screen {

    private Screen() {
    }

    /**
     * Returns an empty list, never null, when nothing visible has text.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The text of the QR code an image view shows, or null when it shows none. */
    public static String qr(ImageView view) throws Exception {
        // A null or non-bitmap drawable gives null; a bitmap with no readable code makes decode
        // throw instead.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, rows packed with a stride equal to the width: a 200 by 200 image
        // takes 40000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // a drawn code, read as it is: no searching, which misreads some codes
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static void collect(View view, List<String> texts) {
        // Stopping here skips the whole subtree, so a child of an invisible or gone parent is
        // never read, whatever its own flag.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their text counts too; empty text is
        // skipped, so the list holds no empty strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
