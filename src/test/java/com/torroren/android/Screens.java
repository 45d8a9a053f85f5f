/*
 * Renders a decor view off screen into a fixed 480 by 800 bitmap, writes it out and walks the same
 * tree for visible text. Before it draws, save idles the main looper and strips the children that
 * fragment removals left disappearing. texts and save share the recursive collect walk. collect
 * stops at any view that is not VISIBLE, so nothing inside a gone or invisible container is
 * reported.
 */
package com.torroren.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Saves what an activity shows as a PNG under target/screens and returns the texts shown on it.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Depth-first and in child order, so a parent's text comes before its children's. A root that
     * is not visible gives an empty list.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are skipped, so blank labels add no empty entries to the printed
        // line.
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

    /**
     * Recurses into every child, visible or not, because a disappearing view can sit anywhere in
     * the tree.
     */
    private static void clearDisappearing(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                clearDisappearing(group.getChildAt(i));
            }
        }
    }

    /**
     * Draws the activity's window into target/screens/NAME.png and prints its texts.
     */
    public static List<String> save(Activity activity, String name) {
        // lets running animations settle
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // The size is fixed, not taken from the activity, so every screenshot is 480 by 800.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Views that a fragment transaction removed with an animation stay drawn until the
        // animation ends on a frame, which Robolectric does not draw.
        clearDisappearing(root);
        // The second pass measures and draws again after the 500 ms idle, so changes posted by the
        // first draw or by the idle are in the saved image. eraseColor(0) clears the bitmap to
        // transparent, so nothing from the first pass is left.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        File dir = new File("target/screens");
        // The result of mkdirs is not checked. If the directory cannot be made, opening the file
        // throws, and that becomes the IllegalStateException.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> texts = texts(root);
        // The name in brackets, then the texts joined with " | ".
        System.out.println("[" + name + "] " + String.join(" | ", texts));
        return texts;
    }
}
