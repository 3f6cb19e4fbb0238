/*
 * Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves. The picker
 * shows nothing: it returns the image that the setting "matisse.pick" names (a file path or a URI),
 * or a cancelled pick when the setting is unset.
 */
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String PICK_SETTING = "matisse.pick";
    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        // The MIME types are ignored; Matisse's choose limits the gallery to them.
        return new SelectionCreator(this);
    }

    /** The picked images of a picker result. */
    public static List<Uri> obtainResult(Intent data) {
        return data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    static Intent result(String picked) {
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(picked.contains("://") ? Uri.parse(picked) : Uri.fromFile(new java.io.File(picked)));
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection);
    }
}
