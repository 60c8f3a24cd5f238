/*
 * A black full-screen overlay that pages through image URLs in a ViewPager, added on top of the
 * activity's content view. The static Manager holds the only overlay: show replaces any existing
 * one and dismiss removes it from its parent. Each page downloads its image on a worker thread and
 * sets it on the main thread, and tapping a page closes the overlay.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.utils.thread.ThreadPools;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Full-screen image preview over the activity, the images in a pager; a tap or back closes it.
public class PreviewImageView extends FrameLayout {
    /**
     * Shared by all overlays, so page taps reach the same Manager that showed the overlay.
     */
    public static final Manager manager = new Manager();
    /**
     * One client for all downloads, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static class Manager {
        private PreviewImageView current;

        public boolean isShowing() {
            return current != null;
        }

        public void show(Activity activity, List<String> images, View parent) {
            // Removing the old overlay first keeps only one preview in the content view.
            dismiss();
            current = new PreviewImageView(activity, images);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(current);
        }

        public void dismiss() {
            // Detaches the overlay from whatever parent it was added to, then forgets it.
            if (current != null) ((ViewGroup) current.getParent()).removeView(current);
            current = null;
        }
    }

    private PreviewImageView(Context context, List<String> images) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Every page closes the whole preview through the static manager.
                imageView.setOnClickListener(v -> manager.dismiss());
                loadImage(imageView, images.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager);
    }

    // Downloads the image off the main thread and shows it.
    public static void loadImage(ImageView imageView, String url) {
        ThreadPools.getInstance().execute(() -> {
            // try-with-resources closes the response; network, HTTP body or decode failures are
            // only logged, leaving the page blank.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                byte[] bytes = response.body().bytes();
                // BitmapFactory returns null for bytes it cannot decode, which clears the image
                // view.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Views may only be touched on the UI thread, so the bitmap is handed back through
                // post.
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
