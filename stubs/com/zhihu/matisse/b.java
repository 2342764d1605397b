// Stand-in for Matisse (com.zhihu.matisse), which no registry serves.
// Obfuscated name of SelectionCreator: the picker's settings, then forResult opens it. Here the
// system's document picker stands in for the library's own gallery screen.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public class b {
    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    b(Activity activity) {
        this.activity = activity;
    }

    /** choose */
    public b a(Set<MimeType> types) {
        mimeTypes = types;
        return this;
    }

    /** countable */
    public b a(boolean countable) {
        return this;
    }

    /** capture */
    public b b(boolean capture) {
        return this;
    }

    /** maxSelectable */
    public b a(int max) {
        maxSelectable = max;
        return this;
    }

    /** spanCount */
    public b c(int spanCount) {
        return this;
    }

    /** restrictOrientation */
    public b b(int orientation) {
        return this;
    }

    /** thumbnailScale */
    public b a(float scale) {
        return this;
    }

    /** imageEngine */
    public b a(ImageEngine engine) {
        return this;
    }

    /** The text of the confirm button. */
    public b a(String confirmText) {
        return this;
    }

    /** forResult */
    public void d(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) {
                types[i++] = type.toString();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
